/*
 * Drives a fixed onCreate sequence for every screen: optional enter animation, super.onCreate,
 * extras, status bar flag, registration with BaseAppManager, layout with view injection, a
 * connectivity receiver, and last initViewsAndEvents. Subclasses supply each step's details
 * through the abstract methods. The activity is removed from BaseAppManager in both finish and
 * onDestroy, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.jf.front.mylibrary.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.jf.front.R;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：取参数、设置布局、注入控件，然后初始化界面
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * 界面切换动画
     */
    public enum TransitionMode {
        RIGHT
    }

    private BroadcastReceiver mNetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is chosen before super.onCreate; only TransitionMode.RIGHT sets one,
        // and any other mode, null included, leaves the default.
        if (toggleOverridePendingTransition()) {
            overrideTransitionIn();
        }
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getBundleExtras runs only when the intent has extras, so a subclass's fields keep their
        // defaults when started without any.
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isApplyKitKatTranslucency() || isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        BaseAppManager.getInstance().addActivity(this);
        // A layout id of 0 skips setContentView and with it the ButterKnife injection.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getAPNType(context);
                // Each connectivity broadcast maps to exactly one callback: NONE to
                // onNetworkDisConnected, any other type to onNetworkConnected with that type.
                if (type == NetUtils.NetType.NONE) {
                    onNetworkDisConnected();
                } else {
                    onNetworkConnected(type);
                }
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs last, so it can rely on the extras, the layout and the injected views already being
        // in place.
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection follows every setContentView, so annotated fields bind to the views of the
        // layout just set.
        ButterKnife.inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        BaseAppManager.getInstance().removeActivity(this);
        // The exit animation is applied after super.finish and only when the subclass enables
        // transitions.
        if (toggleOverridePendingTransition()) {
            overrideTransitionOut();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
    }

    private void overrideTransitionIn() {
        if (getOverridePendingTransitionMode() == TransitionMode.RIGHT) {
            // 0 means no animation for the other screen; the same holds in overrideTransitionOut.
            overridePendingTransition(R.anim.right_in, 0);
        }
    }

    private void overrideTransitionOut() {
        if (getOverridePendingTransitionMode() == TransitionMode.RIGHT) {
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    /**
     * Starts the new activity first, then finishes this one, which also removes it from
     * BaseAppManager.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    /** 启动参数 */
    protected abstract void getBundleExtras(Bundle extras);

    /** 布局 id */
    protected abstract int getContentViewLayoutID();

    /** 事件总线的事件 */
    protected abstract void onEventComming(EventCenter eventCenter);

    /** 加载提示所覆盖的控件，可为 null */
    protected abstract View getLoadingTargetView();

    /** 布局设置好之后初始化控件和事件 */
    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean isApplyKitKatTranslucency();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean isBindEventBusHere();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();
}
