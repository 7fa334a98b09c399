package com.jf.front.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.hfart.togglebutton.ToggleButton;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.PreferenceUtil;

/**
 * Reminder settings screen with a master switch (tbButton1) over sound (tbButton2) and vibration
 * (tbButton3) switches, all backed by preferences.
 */
public class MessageRemindActivity extends BaseActivity{

    private ToggleButton tbButton1;
    private ToggleButton tbButton2;
    private ToggleButton tbButton3;


    /**
     * Preference keys hold inverted flags: true means the sound or vibration reminder is off, so
     * each switch shows the negation of its stored value.
     */
    public interface Extra {
        /**
         * 没有通知声音
         */
         static final String remind_voice = "remind_voice_no";
        /** 没有通知振动
         */
         static final String remind_shake = "remind_shake_no";
    }


    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.msg_remind);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_remind;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
        tbButton1 = (ToggleButton) findViewById(R.id.tbButton1);
        tbButton1.setOnColor(Color.parseColor("#009CE6"));
        tbButton2 = (ToggleButton) findViewById(R.id.tbButton2);
        tbButton2.setOnColor(Color.parseColor("#009CE6"));
        tbButton3 = (ToggleButton) findViewById(R.id.tbButton3);
        tbButton3.setOnColor(Color.parseColor("#009CE6"));
        // A stored false shows the sound switch on and true shows it off; vibration below follows
        // the same rule.
        if(!PreferenceUtil.readBoolean(Extra.remind_voice)){
            tbButton2.setToggleOn();
        }else{
            tbButton2.setToggleOff();
        }
        if(!PreferenceUtil.readBoolean(Extra.remind_shake)){
            tbButton3.setToggleOn();
        }else{
            tbButton3.setToggleOff();
        }

        /**
         * 设置监听
         */
        tbButton2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning sound on also makes sure the master switch is on, since at least one
                // reminder is now active.
                if (on) {
                    PreferenceUtil.write(Extra.remind_voice, false);
                    Trace.i("info","设置需要通知的声音");
                    if(!tbButton1.isToggleOn()){
                        tbButton1.setToggleOn();
                    }
                } else {
                    Trace.i("info","设置不需要通知的声音");
                    // The master switch goes off only when vibration is already off too, so it
                    // stays on while any reminder remains.
                    if(!tbButton3.isToggleOn()){
                        if(tbButton1.isToggleOn()){
                            tbButton1.setToggleOff();
                        }
                    }
                    PreferenceUtil.write(Extra.remind_voice, true);
                }
            }
        });

        tbButton3.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    PreferenceUtil.write(Extra.remind_shake, false);
                    Trace.i("info","设置需要通知的震动");
                    if(!tbButton1.isToggleOn()){
                        tbButton1.setToggleOn();
                    }
                } else {
                    Trace.i("info","设置不需要通知的震动");
                    // Same rule as for sound: the master switch goes off only once sound is also
                    // off.
                    if(!tbButton2.isToggleOn()){
                        if(tbButton1.isToggleOn()){
                            tbButton1.setToggleOff();
                        }
                    }
                    PreferenceUtil.write(Extra.remind_shake, true);
                }
            }
        });

        // Master switch: on clears both "no" flags and turns both children on; off sets both flags
        // and turns both children off.
        tbButton1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    PreferenceUtil.write(Extra.remind_voice, false);
                    PreferenceUtil.write(Extra.remind_shake, false);
                    tbButton2.setToggleOn();
                    tbButton3.setToggleOn();
                } else {
                    PreferenceUtil.write(Extra.remind_voice, true);
                    PreferenceUtil.write(Extra.remind_shake, true);
                    tbButton2.setToggleOff();
                    tbButton3.setToggleOff();
                }
            }
        });
        // The master switch has no stored key of its own; it starts on when at least one child is
        // on, and otherwise keeps its layout state.
        if(tbButton2.isToggleOn() || tbButton3.isToggleOn()){
            tbButton1.setToggleOn();
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
