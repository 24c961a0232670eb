/*
 * Computes the MD5 of a string's UTF-8 bytes as lowercase hex, and sorts the characters of a
 * string with a recursive merge sort. The public sort creates one scratch buffer the size of the
 * array and passes it down to every call. Each call sorts its two halves, and merge then puts them
 * together through that buffer and writes the result back in place.
 */
package com.zalritix.videoplus.client.screensdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 *
 * Descp: 所有的MD5加密都是经过UTF-8编码转成byte[]之后计算的
 */
public class ZalritixMd5Utils {

    public static String getMd5(String src) {

        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(src.getBytes("UTF-8")); // 使用 UTF-8 将此 String 编码为 byte 序列
            byte[] md5Bytes = md.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // The mask 0xFF turns the signed byte into 0..255, so -1 becomes "ff". A byte like
                // 0x0A gives "a" and is padded to "0a", which keeps two digits per byte and 32
                // characters in all.
                if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1) {
                    hexValue.append("0").append(
                            Integer.toHexString(0xFF & md5Bytes[i]));
                } else {
                    hexValue.append(Integer.toHexString(0xFF & md5Bytes[i]));
                }
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked failures return an empty string instead of throwing. A null src is not
            // caught and throws NullPointerException.
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 按 ASCII 码对字符排序
     * @param src
     * @return
     */
    public static String sortByAscii(String src) {
        char[] array = src.toCharArray();
        sort(array);
        // The result is in Arrays.toString form and ordered by char code, so "cab" becomes "[a, b,
        // c]".
        return Arrays.toString(array);
    }

    public static void sort(char[] array) {
        char[] temp = new char[array.length];
        sort(array, 0, array.length - 1, temp);
    }

    /**
     * 归并排序的核心:分治
     *
     * @param array
     * @param left
     * @param right
     * @param temp
     */
    private static void sort(char[] array, int left, int right, char[] temp) {
        // A range of one element is already sorted. An empty array arrives with right = -1 and
        // nothing happens.
        if (left < right) {
            int mid = (left + right) / 2;
            sort(array, left, mid, temp); // 左边归并排序
            sort(array, mid + 1, right, temp); // 右边归并排序
            // 左右归并
            merge(array, left, mid, right, temp);
        }
    }

    private static void merge(char[] array, int left, int mid, int right,
                              char[] temp) {
        int i = left;
        int j = mid + 1;
        int t = 0;
        while (i <= mid && j <= right) {
            // Using <= takes the left element on ties, so equal chars keep their original order.
            if (array[i] <= array[j]) {
                temp[t++] = array[i++];
            } else {
                temp[t++] = array[j++];
            }
        }
        while (i <= mid) {
            temp[t++] = array[i++];
        }
        while (j <= right) {
            temp[t++] = array[j++];
        }
        t = 0;
        while (left <= right) {
            array[left++] = temp[t++];
        }
    }
}
