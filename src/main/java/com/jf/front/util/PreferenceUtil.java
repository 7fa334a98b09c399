/*
 * Reads and writes single values in one private preferences file named by Constiant.PRE_HCR_APP.
 * It reaches the file through the application context from MyApplication, so callers need no
 * Context of their own. Every method opens the file anew. Writes use commit, which saves
 * synchronously and blocks the calling thread until the write finishes.
 */
package com.jf.front.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jf.front.MyApplication;

//SharedPreferences工具类
public class PreferenceUtil {
    public static void write(String key, String value) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static void write(String key, int value) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static void write(String key, Boolean value) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static String readString(String key) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        // A missing key reads as the empty string, 0 or false. An absent key therefore looks the
        // same as a stored default.
        return sharedPreferences.getString(key, "");
    }

    public static int readInt(String key) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }


    public static Boolean readBoolean(String key) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void remove(String key) {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constiant.PRE_HCR_APP, Context.MODE_PRIVATE);
        // Removing a key that is not present still commits without error.
        sharedPreferences.edit().remove(key).commit();
    }
}
