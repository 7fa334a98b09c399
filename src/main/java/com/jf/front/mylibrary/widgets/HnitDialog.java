/*
 * Builds, in code, a dialog with a title, one line of text per message, and a row with cancel and
 * confirm buttons. The buttons are public fields, so the caller attaches click listeners and
 * decides when to dismiss.
 */
package com.jf.front.mylibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、若干行信息和确定/取消两个按钮，按钮由调用方设置并自行关闭对话框
 */
public class HnitDialog extends Dialog {

    public Button positive;
    public Button negative;

    public HnitDialog(Context context, String title, String[] messages) {
        super(context);
        // The no-title feature must be requested before setContentView at the end of the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp is converted to pixels and used for the outer padding, the gap below the title, and
        // half of it below each message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        tvTitle.setPadding(0, 0, 0, pad);
        layout.addView(tvTitle);

        // The messages array must be non-null. An empty array leaves only the title and the
        // buttons.
        for (String message : messages) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(message);
            tvMsg.setPadding(0, 0, 0, pad / 2);
            layout.addView(tvMsg);
        }

        LinearLayout buttons = new LinearLayout(context);
        // The button row aligns to the end side. The negative button is added first, so it sits
        // before the positive one.
        buttons.setGravity(Gravity.END);
        negative = new Button(context);
        negative.setText("取消");
        buttons.addView(negative);
        positive = new Button(context);
        positive.setText("确定");
        buttons.addView(positive);
        layout.addView(buttons);

        setContentView(layout);
    }

    /**
     * A callback that receives the text of a chosen message item.
     */
    public interface OnDialogMsgItemClickListener {
        void onMsgItemClick(String text);
    }
}
