/*
 * Shows the stored sound and vibration reminder settings as two switches, with a master switch
 * kept in step with them, and saves each change back to preferences. The stored flags are
 * negative: true means that channel is silenced, so each child switch shows the inverse of its
 * flag. The master switch is turned on whenever either child goes on, and off only when both are
 * off. Flipping the master forces both children and both flags to match it.
 */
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
 * Reminder settings screen with a master switch (tbRemind) over sound (tbVoice) and vibration
 * (tbShake) switches, all backed by preferences.
 */
public class MessageRemindActivity extends BaseActivity{

    private ToggleButton tbRemind;
    private ToggleButton tbVoice;
    private ToggleButton tbShake;


    /**
     * Preference keys whose stored true means "no sound" or "no vibration"; every write below
     * stores the opposite of the switch state.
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
        // All three switches get the same on colour.
        tbRemind = (ToggleButton) findViewById(R.id.tbButton1);
        tbRemind.setOnColor(Color.parseColor("#009CE6"));
        tbVoice = (ToggleButton) findViewById(R.id.tbButton2);
        tbVoice.setOnColor(Color.parseColor("#009CE6"));
        tbShake = (ToggleButton) findViewById(R.id.tbButton3);
        tbShake.setOnColor(Color.parseColor("#009CE6"));
        // Each child switch starts as the inverse of its flag, so a false flag shows the switch
        // on.
        if(!PreferenceUtil.readBoolean(Extra.remind_voice)){
            tbVoice.setToggleOn();
        }else{
            tbVoice.setToggleOff();
        }
        if(!PreferenceUtil.readBoolean(Extra.remind_shake)){
            tbShake.setToggleOn();
        }else{
            tbShake.setToggleOff();
        }

        /**
         * 设置监听
         */
        tbVoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning sound on clears its flag and lifts the master if it is off. Turning it
                // off drops the master only when vibration is also off, so the master keeps
                // meaning "at least one channel is on".
                if (on) {
                    PreferenceUtil.write(Extra.remind_voice, false);
                    Trace.i("info","设置需要通知的声音");
                    if(!tbRemind.isToggleOn()){
                        tbRemind.setToggleOn();
                    }
                } else {
                    Trace.i("info","设置不需要通知的声音");
                    if(!tbShake.isToggleOn()){
                        if(tbRemind.isToggleOn()){
                            tbRemind.setToggleOff();
                        }
                    }
                    // The flag is written after the master has been adjusted, in both branches.
                    PreferenceUtil.write(Extra.remind_voice, true);
                }
            }
        });

        tbShake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Mirrors the sound listener with the roles swapped: vibration on lifts the
                // master, and vibration off drops it only when sound is already off.
                if (on) {
                    PreferenceUtil.write(Extra.remind_shake, false);
                    Trace.i("info","设置需要通知的震动");
                    if(!tbRemind.isToggleOn()){
                        tbRemind.setToggleOn();
                    }
                } else {
                    Trace.i("info","设置不需要通知的震动");
                    if(!tbVoice.isToggleOn()){
                        if(tbRemind.isToggleOn()){
                            tbRemind.setToggleOff();
                        }
                    }
                    PreferenceUtil.write(Extra.remind_shake, true);
                }
            }
        });

        tbRemind.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The master overrides both children. On writes both flags false and switches both
                // on; off writes both true and switches both off. So the next start shows the same
                // state.
                if (on) {
                    PreferenceUtil.write(Extra.remind_voice, false);
                    PreferenceUtil.write(Extra.remind_shake, false);
                    tbVoice.setToggleOn();
                    tbShake.setToggleOn();
                } else {
                    PreferenceUtil.write(Extra.remind_voice, true);
                    PreferenceUtil.write(Extra.remind_shake, true);
                    tbVoice.setToggleOff();
                    tbShake.setToggleOff();
                }
            }
        });
        // Runs after all listeners are attached and only ever turns the master on. For example, a
        // stored sound flag of true and a vibration flag of false leave vibration on, so the
        // master starts on. With both flags true, the master keeps its layout state.
        if(tbVoice.isToggleOn() || tbShake.isToggleOn()){
            tbRemind.setToggleOn();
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
