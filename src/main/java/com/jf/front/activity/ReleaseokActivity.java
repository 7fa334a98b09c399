/*
 * Confirms that a skill was published and offers to share its name through the system share sheet.
 * When isFromeDetail is set, it shares at once and then closes, which leaves the chooser over the
 * calling screen.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;

/**
 * 技能发布成功；从技能详情的分享图标进入时直接分享技能名称
 */
public class ReleaseokActivity extends BaseActivity {

    private String skillName;
    private boolean isFromeDetail;

    @Override
    protected void nextActivity() {
        // The right-hand Done button just closes this screen.
        finish();
    }

    @Override
    protected String setMyTitle() {
        // isFromeDetail chooses the title. A missing extra reads as false, which gives the release
        // title.
        return getString(isFromeDetail ? R.string.share_skill : R.string.release_ok);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        skillName = extras.getString("skillName");
        isFromeDetail = extras.getBoolean("isFromeDetail");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_releaseok;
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
        setTvRight(R.string.done);
        ((TextView) findViewById(R.id.tvReleaseSkill)).setText(skillName);
        setClickView(findViewById(R.id.btnShareSkill));
        if (isFromeDetail) {
            // 从技能详情的分享图标进入：直接分享，分享完回到详情
            shareSkill();
            // Calling finish() right after starting the chooser removes this screen, so backing
            // out of the chooser returns to the caller.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShareSkill) {
            shareSkill();
        }
    }

    private void shareSkill() {
        // A plain-text send intent carries the skill name as its text, plus a share subject.
        // createChooser always shows the app picker instead of opening a default app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_skill));
        intent.putExtra(Intent.EXTRA_TEXT, skillName);
        startActivity(Intent.createChooser(intent, getString(R.string.share_skill)));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
