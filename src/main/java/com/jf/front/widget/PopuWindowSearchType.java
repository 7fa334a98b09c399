/*
 * A drop-down popup that lets the user pick a search type from five text options. A pick writes a
 * fixed type key into the static MyApplication.type, closes the popup, and then passes the
 * option's visible text to the registered listener. The popup is built once in the constructor.
 * show and dismiss check isShowing first, so repeated calls have no extra effect. Without a
 * listener, a pick only changes the type key.
 */
package com.jf.front.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jf.front.MyApplication;
import com.jf.front.R;

public class PopuWindowSearchType implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private PopupWindow popupWindow = null;//弹窗
    private TextView tvSearchTypeAll;
    private TextView tvSearchTypePer;
    private TextView tvSearchTypeNeed;
    private TextView tvSearchTypeNickName;
    private TextView tvSearchTypeCompany;
    private OnSearchTypeClickListener onSearchTypeClickListener;

    public void setOnSearchTypeClickListener(OnSearchTypeClickListener onSearchTypeClickListener) {
        this.onSearchTypeClickListener = onSearchTypeClickListener;
    }

    public PopuWindowSearchType(Context context) {
        layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.layout_searchtype, null);
        tvSearchTypeAll = (TextView) contentView.findViewById(R.id.tvSearchTypeAll);
        tvSearchTypeAll.setOnClickListener(this);

        tvSearchTypePer = (TextView) contentView.findViewById(R.id.tvSearchTypePer);
        tvSearchTypePer.setOnClickListener(this);

        tvSearchTypeNeed = (TextView) contentView.findViewById(R.id.tvSearchTypeNeed);
        tvSearchTypeNeed.setOnClickListener(this);

        tvSearchTypeNickName = (TextView) contentView.findViewById(R.id.tvSearchTypeNickName);
        tvSearchTypeNickName.setOnClickListener(this);

        tvSearchTypeCompany = (TextView) contentView.findViewById(R.id.tvSearchTypeCompany);
        tvSearchTypeCompany.setOnClickListener(this);

        // The final true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, touches outside the popup and the back key close it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 取消对话框
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void show(View v) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * 判断对话框是否显示
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    @Override
    public void onClick(View v) {

        // Views are matched by resource id, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tvSearchTypeAll:
                // The stored key differs from what the listener gets. For example, the
                // tvSearchTypePer option stores "user_service" but reports its own label text.
                MyApplication.type = "all";
                onCallBack(tvSearchTypeAll);
                break;
            case R.id.tvSearchTypePer:
                MyApplication.type = "user_service";
                onCallBack(tvSearchTypePer);
                break;
            case R.id.tvSearchTypeNeed:
                MyApplication.type = "user_demand";
                onCallBack(tvSearchTypeNeed);
                break;
            case R.id.tvSearchTypeNickName:
                MyApplication.type = "user_nickname";
                onCallBack(tvSearchTypeNickName);
                break;
            case R.id.tvSearchTypeCompany:
                MyApplication.type = "user_company";
                onCallBack(tvSearchTypeCompany);
                break;
        }
    }

    private void onCallBack(TextView tv){
        // The popup closes before the callback runs, so the listener sees it already dismissed.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if(onSearchTypeClickListener!=null){
            // The label is read from the view at click time, so it is the layout's text and not
            // the type key.
            onSearchTypeClickListener.onSearchType(tv.getText().toString());
        }
    }

    public interface OnSearchTypeClickListener{
        void onSearchType(String typeName);
    }
}
