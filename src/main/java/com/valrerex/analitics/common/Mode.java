/*
 * Four constants, pro, pre, test and dev, with no fields or methods.
 */
package com.valrerex.analitics.common;

public enum Mode {
    pro,
    pre,
    test,
    dev
}
