/*
 * Checks a string against the mobile-number pattern: null gives false, "13800138000" passes and
 * "12800138000" fails on its second digit.
 */
package com.jf.front.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是手机号：1 开头、第二位 3 到 9 的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
