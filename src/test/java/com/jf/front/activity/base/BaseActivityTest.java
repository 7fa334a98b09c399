/*
 * Checks BaseActivity's title bar through a minimal subclass. The title text comes from
 * setMyTitle(), the title views are bound by the time initViewsAndEvents() runs, tapping the
 * right-hand view calls nextActivity(), and setNoNext() hides that view.
 */
package com.jf.front.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jf.front.R;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the activities on the JVM; setup() drives each one from create through resume
 * before the checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen like the register screens: its title comes from an extra, and its onClick skips super. */
    public static class TitleScreen extends BaseActivity {
        /**
         * Filled from the "phone" extra and returned as the title.
         */
        String phone;
        int nextCount;
        /**
         * Records whether tvTitle and tvRight were already bound when initViewsAndEvents() ran.
         */
        boolean titleBarReadyInInit;

        @Override protected void getBundleExtras(Bundle extras) { phone = extras.getString("phone"); }
        @Override protected int getContentViewLayoutID() { return R.layout.title_bar; }
        @Override protected String setMyTitle() { return phone; }
        @Override protected void initViewsAndEvents() { titleBarReadyInInit = tvTitle != null && tvRight != null; }
        @Override protected void nextActivity() { nextCount++; }
        /**
         * Left empty: the right view still reaching nextActivity() shows that this tap does not
         * pass through the subclass's onClick.
         */
        @Override public void onClick(View v) { }
        @Override protected void onEventComming(EventCenter eventCenter) { }
        @Override protected View getLoadingTargetView() { return null; }
        @Override protected void onNetworkConnected(NetUtils.NetType type) { }
        @Override protected void onNetworkDisConnected() { }
        @Override protected boolean isApplyKitKatTranslucency() { return false; }
        @Override protected boolean isApplyStatusBarTranslucency() { return false; }
        @Override protected boolean isBindEventBusHere() { return false; }
        @Override protected boolean toggleOverridePendingTransition() { return false; }
        @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() { return null; }
    }

    @Test
    public void titleFromExtrasAndRightViewRunsNextActivity() {
        Intent intent = new Intent().putExtra("phone", "13800138000");
        TitleScreen screen = Robolectric.buildActivity(TitleScreen.class, intent).setup().get();

        assertTrue(screen.titleBarReadyInInit);
        assertEquals("13800138000", screen.tvTitle.getText().toString());
        // One tap gives exactly one nextActivity() call.
        screen.tvRight.performClick();
        assertEquals(1, screen.nextCount);

        screen.setNoNext();
        // INVISIBLE rather than GONE, so the view keeps its space in the bar.
        assertEquals(View.INVISIBLE, screen.tvRight.getVisibility());
    }

    @Test
    public void startedWithoutExtrasShowsNoTitle() {
        // No intent extras: phone stays null, and the title shows empty text rather than "null".
        TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).setup().get();

        assertEquals(null, screen.phone);
        assertEquals("", screen.tvTitle.getText().toString());
    }
}
