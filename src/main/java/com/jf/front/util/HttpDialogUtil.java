/*
 * Shows either a loading dialog or, when the network is down, a hint dialog that offers to open
 * the wireless settings. All state is static and shared by every caller. The network manager is
 * created and initialized on the first showDialog call and reused after that. Callers pair
 * showDialog with dismissDialog, and cancelable can mark the current loading dialog as not
 * cancelable. When the device is offline no loading dialog is created, so a later dismissDialog or
 * cancelable call finds none showing and does nothing.
 */
package com.jf.front.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.jf.front.mylibrary.net.util.DialogUtil;
import com.jf.front.mylibrary.net.util.NetWorkStateManager;
import com.jf.front.mylibrary.widgets.HnitDialog;

public class HttpDialogUtil {
    private static NetWorkStateManager stateManager;
    private static Dialog mloadingDialog;
    private static HnitDialog hnitDialog;

    public static void showDialog(final Activity activity) {
        // Only the activity from the first call is passed to init. Later activities reuse the
        // manager as it was set up then.
        if (stateManager == null) {
            stateManager = NetWorkStateManager.getInstance();
            stateManager.init(activity);
        }

        if (stateManager.isNetWorkNoConnected()) {
            showHnitDialog(activity);
        } else {
            // Each call builds a new loading dialog into the field, so dismissDialog and
            // cancelable reach only the most recent one: a dialog still showing is closed first.
            dismissDialog();
            mloadingDialog = DialogUtil.createLoadingDialog(activity);
            mloadingDialog.show();
        }
    }


    /**
     * 对话框隐藏
     */
    public static void dismissDialog() {
        // The field is cleared only when the dialog was showing. A dialog that exists but is
        // hidden stays in the field.
        if (mloadingDialog != null && mloadingDialog.isShowing()) {
            mloadingDialog.dismiss();
            mloadingDialog = null;
        }
    }

    public static void cancelable() {
        if (mloadingDialog != null && mloadingDialog.isShowing()) {
            // This changes only a dialog that is showing at the moment of the call. Each new
            // dialog from showDialog starts with its own default.
            mloadingDialog.setCancelable(false);
        }
    }


    private static void showHnitDialog(final Activity activity) {
        // The hint dialog is built once for each activity. Its listeners are rebound on every show, so
        // the negative button always finishes the activity from the latest call.
        if (hnitDialog == null || hnitDialog.getOwnerActivity() != activity) {
            hnitDialog = new HnitDialog(activity, "提示", new String[]{"当前无网络连接，是否设置？"});
            hnitDialog.setOwnerActivity(activity);
        }

        hnitDialog.positive.setText("设置");
        hnitDialog.negative.setText("取消");

        hnitDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // GINGERBREAD_MR1 is API 10. Newer versions use the system wireless-settings
                // action, and older ones name the settings component directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                    intent.setAction(Intent.ACTION_VIEW);
                }

                hnitDialog.dismiss();
                activity.startActivity(intent);
            }
        });

        hnitDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hnitDialog.dismiss();
                activity.finish();
            }
        });
        hnitDialog.show();
    }
}
