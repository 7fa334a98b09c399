/*
 * Hosts the four bottom-tab pages of the logged-in main screen in one container, and switches
 * between them by hiding and showing instead of replacing. onCreate builds the fragments, and
 * initFragments swaps in any that the fragment manager restored under the tab tags. Checking the
 * first radio button then makes the listener call showTab(0). showTab adds a fragment only the
 * first time its tab is shown, and it remembers the current tab so that selecting it again does
 * nothing.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jf.front.R;
import com.jf.front.mylibrary.base.BaseAppManager;

/**
 * 首页：登录后的主界面，底部四个标签（首页、消息、发现、我的）
 */
public class HomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 首页横幅类型"3"打开网页时带的标记
     */
    public static final String DEVICE_FLAG = "device";

    /**
     * 完善资料的请求码
     */
    private static final int REQUESTCODE_UPDATE = 44033;
    /**
     * Prefix of each fragment's tag. Tab 2's fragment is added as "home.tab.2", and initFragments
     * finds it again under that tag after recreation.
     */
    private static final String TAG_TAB = "home.tab.";
    /**
     * Radio button ids in tab order. An id's index here is also its index in mFragments and its
     * tag suffix.
     */
    private static final int[] TAB_IDS = {R.id.rbHomeTab0, R.id.rbHomeTab1, R.id.rbHomeTab2, R.id.rbHomeTab3};

    /**
     * 四个标签的碎片，按标签顺序；为 null 的标签不显示内容
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet. Every real index is 0 or more, so the first showTab call is
     * never skipped.
     */
    private int mCurrentTab = -1;

    private OnHomeUpdateInfoCallBack onHomeUpdateInfoCallBack;

    /**
     * 用户资料更新后通知"我的"页面刷新
     */
    public interface OnHomeUpdateInfoCallBack {
        void onCallback();
    }

    public void setOnHomeUpdateInfoCallBack(OnHomeUpdateInfoCallBack onHomeUpdateInfoCallBack) {
        this.onHomeUpdateInfoCallBack = onHomeUpdateInfoCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        BaseAppManager.getInstance().addActivity(this);
        initFragments();
        RadioGroup rgHomeTabs = (RadioGroup) findViewById(R.id.rgHomeTabs);
        // The listener is set before the first button is checked, so checking it runs showTab for
        // tab 0.
        rgHomeTabs.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(TAB_IDS[0])).setChecked(true);
        // 资料不完整（has_null 为"1"）时先去完善资料
        if (savedInstanceState == null && "1".equals(getIntent().getStringExtra("has_null"))) {
            startActivityForResult(new Intent(this, UpdateUserInfoActivity.class), REQUESTCODE_UPDATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the profile screen notifies the callback. Any other result, or
        // no registered callback, does nothing.
        if (requestCode == REQUESTCODE_UPDATE && resultCode == 100 && onHomeUpdateInfoCallBack != null) {
            onHomeUpdateInfoCallBack.onCallback();
        }
    }

    private void initFragments() {
        mFragments[0] = new com.jf.front.activity.fragment.HomeFragment();
        mFragments[1] = new com.jf.front.activity.fragment.ConvertsationListFragment();
        mFragments[2] = new com.jf.front.activity.fragment.DiscoverFragment();
        mFragments[3] = new com.jf.front.activity.fragment.MineFragment();
        // 界面重建时沿用系统恢复的碎片
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            // These tags match the ones given in showTab. A fragment restored by the system
            // replaces the fresh instance, so it is not added a second time.
            Fragment saved = fm.findFragmentByTag(TAG_TAB + i);
            if (saved != null) {
                mFragments[i] = saved;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第 index 个标签的碎片，隐藏其他的；碎片第一次显示时才加入
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                // After recreation the restored fragments are already added, so they are shown
                // rather than added again.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                    fragment.setUserVisibleHint(true);
                } else {
                    ft.add(R.id.homeContent, fragment, TAG_TAB + i);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
                // The visibility hint tells a hidden fragment it is off screen, because hide()
                // alone does not pause it.
                fragment.setUserVisibleHint(false);
            }
        }
        ft.commit();
        mCurrentTab = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }
}
