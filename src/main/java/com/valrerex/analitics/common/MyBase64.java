/*
 * Encodes bytes to standard Base64 with '=' padding and decodes it through a reverse table built
 * once in the static initializer. Both decoders size the output from the text length and trailing
 * padding, then turn each four-char group into up to three bytes.
 */
package com.valrerex.analitics.common;

public class MyBase64 {
	private final static char[] ALPHABET = 
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray(); 
	
	/**
	 * Indexed by char code, so any char at or above 128 throws ArrayIndexOutOfBoundsException;
	 * chars below 128 outside the alphabet, '=' included, map to 0.
	 */
	private static int[]  toInt   = new int[128];
	
	static{ 
        for(int i = 0; i < ALPHABET.length; i++){ 
            toInt[ALPHABET[i]]= i; 
        } 
	}
	
    public static String encode(byte[] data) { 
        // Each started group of three bytes yields four chars, and empty input gives an empty
        // string.
        char[] out = new char[((data.length + 2) / 3) * 4]; 
        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) { 
            boolean quad = false; 
            boolean trip = false; 
            int val = (0xFF & (int) data[i]); 
            val <<= 8; 
            if ((i + 1) < data.length) { 
                val |= (0xFF & (int) data[i + 1]); 
                trip = true; 
            } 
            val <<= 8; 
            if ((i + 2) < data.length) { 
                val |= (0xFF & (int) data[i + 2]); 
                quad = true; 
            } 
            // Missing bytes become '=': for "Ma" (0x4D, 0x61) val is 0x4D6100, the last char is
            // '=', and the result is "TWE=".
            out[index + 3] = quad ? ALPHABET[val & 0x3F] : '='; 
            val >>= 6; 
            out[index + 2] = trip ? ALPHABET[val & 0x3F] : '='; 
            val >>= 6; 
            out[index + 1] = ALPHABET[val & 0x3F]; 
            val >>= 6; 
            out[index + 0] = ALPHABET[val & 0x3F]; 
        } 
        return new String(out); 
    } 

    public static byte[] decode(String str) {  
        
        // "TWE=" gives 4*3/4 - 1 = 2 bytes; the loop writes 0x4D and 0x61, then breaks before it
        // reads the padding char.
        byte[] out = new byte[(str.length() * 3) / 4 - (str.endsWith("==") ? 2 : (str.endsWith("=") ? 1 : 0))];
        
        for (int i = 0, index = 0; i < str.length(); i += 4, index += 3) { 
            int quad = toInt[str.charAt(i)]; 
            int trip = toInt[str.charAt(i + 1)]; 

            out[index]    = (byte) ((quad << 2 | trip >> 4) & 0xFF);
            if (index + 1 >= out.length) 
            	break;
            quad = toInt[str.charAt(i + 2)]; 
            out[index + 1] = (byte)  ((trip << 4 | quad >> 2)  & 0xFF);
            if (index + 2 >= out.length) 
            	break;
	    	trip = toInt[str.charAt(i + 3)];
	    	out[index + 2] = (byte)((quad << 6 | trip) & 0xFF);
        } 
        return out;  
    } 
   
    public static String decodeToString(String str) {  
        byte[] out = new byte[(str.length() * 3) / 4 - (str.endsWith("==") ? 2 : (str.endsWith("=") ? 1 : 0))];
        
        for (int i = 0, index = 0; i < str.length(); i += 4, index += 3) { 
            int quad = toInt[str.charAt(i)]; 
            int trip = toInt[str.charAt(i + 1)]; 

            out[index]    = (byte) ((quad << 2 | trip >> 4) & 0xFF);
            if (index + 1 >= out.length) 
            	break;
            quad = toInt[str.charAt(i + 2)]; 
            out[index + 1] = (byte)  ((trip << 4 | quad >> 2)  & 0xFF);
            if (index + 2 >= out.length) 
            	break;
	    	trip = toInt[str.charAt(i + 3)];
	    	out[index + 2] = (byte)((quad << 6 | trip) & 0xFF);
        } 

        // Bytes become a String in the platform default charset.
        return new String(out);  
    } 
}
