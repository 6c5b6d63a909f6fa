/*
 * True for null or zero length; a string of spaces counts as not empty.
 */
package com.ralnoren.khbnew.utils;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
