/*
 * Passes an info-level message straight to Android Log under the given tag.
 */
package com.jf.front.mylibrary.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class TLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
