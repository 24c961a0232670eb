/*
 * Loads a native library by name and may throw UnsatisfiedLinkError or SecurityException.
 */
package com.ixvevik.player;

public interface LibraryLoader{
	void loadLibrary(String libraryName) throws java.lang.UnsatisfiedLinkError, SecurityException;
}
