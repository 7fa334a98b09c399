/*
 * Shows a web page in a WebView, with the screen title taken from the extras. getBundleExtras
 * stores the URL and the title, and setMyTitle returns that title. initViewsAndEvents loads the
 * URL if one was given. The back key steps back through the page history before it closes the
 * screen.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;

/**
 * 网页：在 WebView 中显示 BUNDLE_KEY_URL，标题为 BUNDLE_KEY_TITLE（注册协议、首页横幅）
 */
public class OtherWebActivity extends BaseActivity {
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";

    private String url;
    private String title;
    private WebView webOther;

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return title;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Either key may be missing, which leaves url or title null. A null url leaves the page
        // blank.
        url = extras.getString(BUNDLE_KEY_URL);
        title = extras.getString(BUNDLE_KEY_TITLE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_other_web;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setNoNext();
        webOther = (WebView) findViewById(R.id.webOther);
        // JavaScript is turned on so that script-driven pages run.
        webOther.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webOther.setWebViewClient(new WebViewClient());
        if (url != null) {
            webOther.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView. The activity closes only when
        // there is no history left.
        if (webOther.canGoBack()) {
            webOther.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
