package com.app.classera.util;

/**
 * Array helpers.
 */
public class ArrayUtil {

    /**
     * The items of first followed by the items of second.
     */
    public static String[] connectTwoArrayTogther(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
