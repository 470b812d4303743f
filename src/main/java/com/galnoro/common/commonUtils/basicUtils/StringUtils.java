package com.galnoro.common.commonUtils.basicUtils;

public class StringUtils {
    /**
     * True for null, "" and a string of only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
