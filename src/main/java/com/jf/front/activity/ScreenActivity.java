/*
 * Shows a filter screen from the activity_screen layout: initViewsAndEvents() first binds three
 * segmented groups of radio buttons and four rows with their value texts, then sets the title
 * bar's right text to the done string. The other hooks return fixed values (false or null) or are
 * empty, so the screen reads no extras and binds no event bus.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.widget.SegmentedGroup;

public class ScreenActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Rows and the value texts paired with them by name; in bindViews() only the rows are passed
     * to setViewClick().
     */
    private RelativeLayout mLayoutAge, mLayoutStature, mLayoutProfession, mLayoutConstellation;
    private TextView mTvAge, mTvStature, mTvProfession, mTvConstellation;
    private SegmentedGroup mSgSex, mSgTime, mSgMarriage;
    private RadioButton mRbtnMan, mRbtnWomen, mRbtnUnmilitedSex;
    private RadioButton mRbtnMinutes, mRbtnHours, mRbtnDay, mRbtnDays, mRbtnUnmilitedTime;
    private RadioButton mRbtnAffair, mRbtnSpinsterhood, mRbtnBemarried, mRbtnUnmilitedLove;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Returns null, which matches toggleOverridePendingTransition() returning false, so no
     * transition mode is supplied.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_screen;
    }


    @Override
    protected String setMyTitle() {
        return getString(R.string.cutom);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Also set at creation in initViewsAndEvents, since no event is delivered while the bus is unbound.
        setTvRight(R.string.done);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Runs first because every field used later is null until bindViews() assigns it.
        bindViews();
        setTvRight(R.string.done);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void nextActivity() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Looks up each field by id and casts it. A missing id leaves the field null, and a view of
     * another type throws ClassCastException at its cast.
     */
    private void bindViews() {

        mSgSex = (SegmentedGroup) findViewById(R.id.sgSex);
        mRbtnMan = (RadioButton) findViewById(R.id.rbtnMan);
        mRbtnWomen = (RadioButton) findViewById(R.id.rbtnWomen);
        mRbtnUnmilitedSex = (RadioButton) findViewById(R.id.rbtnUnmilitedSex);

        mSgTime = (SegmentedGroup) findViewById(R.id.sgTime);
        mRbtnMinutes = (RadioButton) findViewById(R.id.rbtnMinutes);
        mRbtnHours = (RadioButton) findViewById(R.id.rbtnHours);
        mRbtnDay = (RadioButton) findViewById(R.id.rbtnDay);
        mRbtnDays = (RadioButton) findViewById(R.id.rbtnDays);
        mRbtnUnmilitedTime = (RadioButton) findViewById(R.id.rbtnUnmilitedTime);

        mSgMarriage = (SegmentedGroup) findViewById(R.id.sgMarriage);
        mRbtnAffair = (RadioButton) findViewById(R.id.rbtnAffair);
        mRbtnSpinsterhood = (RadioButton) findViewById(R.id.rbtnSpinsterhood);
        mRbtnBemarried = (RadioButton) findViewById(R.id.rbtnBemarried);
        mRbtnUnmilitedLove = (RadioButton) findViewById(R.id.rbtnUnmilitedLove);


        // Only the four rows are handed to setViewClick(); the radio buttons and value texts are
        // looked up but receive no listener here.
        mLayoutAge = (RelativeLayout) findViewById(R.id.layoutAge);
        setViewClick(mLayoutAge);
        mTvAge = (TextView) findViewById(R.id.tvAge);

        mLayoutStature = (RelativeLayout) findViewById(R.id.layoutStature);
        setViewClick(mLayoutStature);
        mTvStature = (TextView) findViewById(R.id.tvStature);

        mLayoutProfession = (RelativeLayout) findViewById(R.id.layoutProfession);
        setViewClick(mLayoutProfession);
        mTvProfession = (TextView) findViewById(R.id.tvProfession);

        mLayoutConstellation = (RelativeLayout) findViewById(R.id.layoutConstellation);
        setViewClick(mLayoutConstellation);

        mTvConstellation = (TextView) findViewById(R.id.tvConstellation);

    }

}
