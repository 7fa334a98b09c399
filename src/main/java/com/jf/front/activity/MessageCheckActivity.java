package com.jf.front.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.CheckUser;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows, for one message, which users have read it and which have not, as two tabs whose titles
 * carry the counts.
 */
public class MessageCheckActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager vpCheck;

    private List<CheckUser> readMsgList = new ArrayList<>();
    private List<CheckUser> unreadMsgList = new ArrayList<>();

    private String msgid;//查看消息的id

    private CheckPagerAdapter checkPagerAdapter;


    /**
     * Index 0 is the read list and index 1 the unread list, the same order as the tab titles. Any
     * other index gives null.
     */
    public List<CheckUser> getDatas(int index) {
        if (index == 0) {
            return readMsgList;
        } else if (index == 1) {
            return unreadMsgList;
        }
        return null;
    }

    class CheckPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public CheckPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // The tab position goes in as "currentIndex" so the fragment can fetch its list
            // through getDatas.
            MsgCheckFragment msgCheckFragment = new MsgCheckFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("currentIndex", position);
            msgCheckFragment.setArguments(bundle);
            return msgCheckFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return "查看";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Sent to the readlist request as "messageid".
        msgid = extras.getString("msgid");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.msg_check;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setNoNext();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpCheck = (ViewPager) findViewById(R.id.vpCheck);

        // The pager gets no adapter until this request answers, so both tabs stay absent until
        // then.
        getMessageStatus();
    }

    private void getMessageStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("messageid", msgid);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=readlist", map, new OkHttpClientManager.ResultCallback<List<CheckUser>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(List<CheckUser> response) {
                for (CheckUser checkUser : response) {
                    // Only the exact string "0" counts as unread. Any other value lands in the
                    // read list.
                    if (checkUser.getIsread().equals("0")) {
                        unreadMsgList.add(checkUser);
                    } else {
                        readMsgList.add(checkUser);
                    }
                }
                // Counts are taken after sorting, e.g. 3 read and 2 unread give "已读（3）" and
                // "未读（2）".
                String[] titles = {"已读（" + readMsgList.size() + "）", "未读（" + unreadMsgList.size() + "）"};
                checkPagerAdapter = new CheckPagerAdapter(getSupportFragmentManager(), titles);
                vpCheck.setAdapter(checkPagerAdapter);
                // This runs after setAdapter so the tabs take their titles from the adapter.
                tabLayout.setupWithViewPager(vpCheck);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
