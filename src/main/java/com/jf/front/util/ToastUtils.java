/*
 * Shows short or long toasts from text or a string resource, from any thread, with the application
 * context; show() runs the toast directly on the main thread and posts it to the main looper from
 * any other thread.
 */
package com.jf.front.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jf.front.MyApplication;

/**
 * 提示工具，可在任意线程调用，提示总在主线程显示
 */
public class ToastUtils {

    public static void showToastShort(int resId) {
        show(MyApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            // A worker thread may have no looper, and Toast needs one to show.
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
