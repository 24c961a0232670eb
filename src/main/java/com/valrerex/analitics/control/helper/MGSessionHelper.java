/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.valrerex.analitics.control.helper;

public class MGSessionHelper {
}
