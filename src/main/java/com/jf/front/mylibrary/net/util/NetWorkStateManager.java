/*
 * Holds the application context in a lazily created singleton and answers whether there is no
 * connected active network. init must be called before isNetWorkNoConnected, which uses the stored
 * context.
 */
package com.jf.front.mylibrary.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetWorkStateManager {

    private static NetWorkStateManager mInstance;
    private Context mContext;

    public static synchronized NetWorkStateManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetWorkStateManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so no Activity passed in is retained.
        mContext = context.getApplicationContext();
    }

    /**
     * 当前没有可用的网络连接时返回 true
     */
    public boolean isNetWorkNoConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
