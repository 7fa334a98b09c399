/*
 * Exercises MineCircleActivity, the list of the user's own posts, reached from the "me" tab or
 * started directly with a uid and the isMine flag. Posts and comments are seeded through the
 * discover module. Rows are read either by asking the adapter for position 0 or from the list's
 * laid-out children, and images are checked by the resource id Robolectric records for each
 * drawable. The first test covers comments, a like, a delete and the tab's recount; the second
 * covers paging past ten posts, row recycling, and a refresh with the server stopped.
 */
package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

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

    /**
     * Builds row 0 from the adapter with no convert view, so it reflects the adapter's current
     * first item even before the list has laid out any children.
     */
    private static View row(MineCircleActivity screen, int id) {
        ListView list = screen.findViewById(R.id.rv_recyclerview_data);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /**
     * The resource id that the ImageView's drawable was created from, which lets the test compare
     * it with R.drawable values.
     */
    private static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theUsersMomentsListAndOneIsDeleted() throws Exception {
        call("discover", "add", "uid", uid, "text", "周末去爬山");
        // Pulls the new post's id out of the JSON reply. The leading greedy .* drops everything
        // before the last "id":"…" pair, and only the captured value is kept.
        String shop = call("discover", "add", "uid", uid, "text", "新开了一家店").replaceAll(".*\"id\":\"([^\"]*)\".*", "$1");
        // hidename 1 posts the comment under the anonymous name, which is the case whose picture
        // is checked below.
        call("discover", "comment_add", "post_id", shop, "uid", uid, "hidename", "1", "content", "欢迎光临");
        HomeActivity home = openMineTab();
        TextView moments = mine(home, R.id.tvMineMoment);
        waitFor(() -> "2".equals(moments.getText().toString()));
        mine(home, R.id.layoutMineDynamic).performClick();
        MineCircleActivity circle = follow(home, MineCircleActivity.class);
        ListView list = circle.findViewById(R.id.rv_recyclerview_data);
        // Row 0 holds the post added second, so the list shows the newest post first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("我的圈子", text(circle, R.id.tvTitleName));
        assertEquals("新开了一家店", ((TextView) row(circle, R.id.tvMineDynamicContent)).getText().toString());
        // a comment under the anonymous name keeps its fixed picture
        ListView comments = (ListView) row(circle, R.id.lvMinecomment);
        assertEquals(R.drawable.niming_side, picture(comments.getAdapter().getView(0, null, comments), R.id.ivUserPhoto));

        // an empty comment is refused
        row(circle, R.id.layoutPL).performClick();
        // The dialog opened by the comment entry is submitted with nothing typed into it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComment).performClick();
        waitForToast("评论内容不能为空！");
        ShadowDialog.getLatestDialog().dismiss();

        // liked, then deleted: the row it leaves shows the next post, not liked
        list.getChildAt(0).findViewById(R.id.layoutThumb).performClick();
        waitFor(() -> picture(list.getChildAt(0), R.id.ivThumbUp) == R.drawable.liked);
        // Tapping this view on one of the user's own rows brings up the dialog whose confirm
        // button deletes the post.
        row(circle, R.id.tvCircleDistance).performClick();
        tapDialogButton("确定");
        // Waits until both the adapter and the laid-out children are down to one, so the child
        // read next is the row that remains.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        // The remaining row reuses the view of the deleted, liked post; it must show the unliked
        // picture of the other post.
        assertEquals(R.drawable.like, picture(list.getChildAt(0), R.id.ivThumbUp));
        assertEquals(1, rule.server.state.posts.size());
        assertEquals("周末去爬山", rule.server.state.posts.values().iterator().next().text);
        // the tab hears of it and counts again
        waitFor(() -> "1".equals(moments.getText().toString()));
    }

    @Test
    public void rowsFollowTheirPostsAcrossPagesAndARefreshWithNoNetworkEnds() throws Exception {
        // Gives the user the anonymous nickname before any post exists, so every row carries it.
        call("me", "set", "uid", uid, "user_nickname", "匿名用户");
        // Eleven posts against a page of ten: the first load shows posts 11 down to 2, and loading
        // more adds post 1.
        for (int i = 1; i <= 11; i++) {
            call("discover", "add", "uid", uid, "text", "第" + i + "条");
        }
        MineCircleActivity circle = start(MineCircleActivity.class, new Intent().putExtra("uid", uid).putExtra("isMine", true));
        ListView list = circle.findViewById(R.id.rv_recyclerview_data);
        BGARefreshLayout refresh = circle.findViewById(R.id.rl_recyclerview_refresh);
        waitFor(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        // the anonymous name keeps its fixed picture
        assertEquals(R.drawable.niming_photo, picture(list.getChildAt(0), R.id.ivMineUserPhoto));
        // With no sex set, the badge is hidden but keeps its space in the layout.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.viewSex_layout).getVisibility());

        // the user sets a sex; the next page's row, recycled from one without, shows it
        call("me", "set", "uid", uid, "user_sex", "1");
        // Scrolling to the tenth row makes loading more reachable, and the rows now laid out are
        // the ones that get recycled.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        refresh.beginLoadingMore();
        // Eleven items with loading finished means the second page's single post has been
        // appended.
        waitFor(() -> list.getAdapter().getCount() == 11 && !refresh.isLoadingMore());
        list.setSelection(10);
        waitFor(() -> list.getLastVisiblePosition() == 10);
        // The last child is the row at position 10, the oldest post.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("第1条", ((TextView) last.findViewById(R.id.tvMineDynamicContent)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.viewSex_layout).getVisibility());

        // With the server stopped the refresh request fails, and the header must still come back
        // to IDLE.
        rule.server.stop();
        refresh.beginRefreshing();
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }
}
