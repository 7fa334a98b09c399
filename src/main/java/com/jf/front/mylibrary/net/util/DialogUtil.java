/*
 * Builds, in code, a horizontal row holding a spinner and a fixed loading label, inside a Dialog
 * with no title. A new dialog is returned on each call, and the caller shows and dismisses it.
 */
package com.jf.front.mylibrary.net.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogUtil {

    /**
     * 每次新建一个加载对话框（不显示）
     */
    public static Dialog createLoadingDialog(Context context) {
        // Converts 16dp to pixels; for example, density 2.0 gives 32px. The result pads the row
        // and separates the label from the spinner.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
