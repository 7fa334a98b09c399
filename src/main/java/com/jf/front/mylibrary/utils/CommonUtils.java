package com.jf.front.mylibrary.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 字符串为 null 或 "" 时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
