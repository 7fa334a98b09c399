package com.jf.front.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.MineCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's own moments, opened from the "me" tab: the list, commenting, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest extends MeTestBase {

    private static View row(MineCircleActivity screen, int id) {
        ListView list = screen.findViewById(R.id.rv_recyclerview_data);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    @Test
    public void theUsersMomentsListAndOneIsDeleted() throws Exception {
        call("discover", "add", "uid", uid, "text", "周末去爬山");
        call("discover", "add", "uid", uid, "text", "新开了一家店");
        HomeActivity home = openMineTab();
        TextView moments = mine(home, R.id.tvMineMoment);
        waitFor(() -> "2".equals(moments.getText().toString()));
        mine(home, R.id.layoutMineDynamic).performClick();
        MineCircleActivity circle = follow(home, MineCircleActivity.class);
        ListView list = circle.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("我的圈子", text(circle, R.id.tvTitleName));
        assertEquals("新开了一家店", ((TextView) row(circle, R.id.tvMineDynamicContent)).getText().toString());

        // an empty comment is refused
        row(circle, R.id.layoutPL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComment).performClick();
        waitForToast("评论内容不能为空！");
        ShadowDialog.getLatestDialog().dismiss();

        row(circle, R.id.tvCircleDistance).performClick();
        tapDialogButton("确定");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, rule.server.state.posts.size());
        assertEquals("周末去爬山", rule.server.state.posts.values().iterator().next().text);
        // the tab hears of it and counts again
        waitFor(() -> "1".equals(moments.getText().toString()));
    }
}
