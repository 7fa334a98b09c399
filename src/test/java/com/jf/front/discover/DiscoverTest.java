/*
 * Exercises the friend circle and square feeds against the server held by rule. Users,
 * friendships, posts and deletions are set up directly in server state or through call(). Screens
 * are started, or followed from the Discover tab, as a user would reach them. Each check reads the
 * list adapter and the server's State. The tests cover paging, likes, comments and replies,
 * failure toasts with the server stopped, and publishing a post with one picture.
 */
package com.jf.front.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jf.front.R;
import com.jf.front.activity.DisconverActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.PublishingActivity;
import com.jf.front.bean.response.DiscoverResponse;
import com.jf.front.widget.MineListView;
import com.mine.localimage.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import appserver.State;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends DiscoverTestBase {

    /**
     * Adds a user at longitude 116.41, latitude 39.91 and puts each user in the other's friend map
     * on the server.
     */
    private String friend(String phone, String nickname) {
        String other = rule.addUser(phone, "pw12345", nickname, 116.41, 39.91);
        rule.server.state.users.get(uid).friends.put(other, "0");
        rule.server.state.users.get(other).friends.put(uid, "0");
        return other;
    }

    private String post(String author, String text) {
        // Pulls the new post id out of the server's JSON reply, so a reply containing "id":"17"
        // gives "17"; a reply without that field comes back whole.
        return call("discover", "add", "uid", author, "text", text).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
    }

    private static DisconverActivity circle() {
        return start(DisconverActivity.class, new Intent().putExtra("com.jf.front.discover", 193));
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.rv_recyclerview_data);
    }

    /** Row i of the feed as the list draws it. */
    private static View row(Activity screen, int i) {
        ListView list = list(screen);
        // Builds a fresh row with no view to recycle, so it reflects the data the adapter holds
        // now, not the view drawn on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String contents(Activity screen, int i) {
        return ((DiscoverResponse) list(screen).getAdapter().getItem(i)).getContents();
    }

    @Test
    public void circleAndSquareListPostsFromTheDiscoverTabAndLoadTheNextPage() throws Exception {
        String hong = friend("13900000081", "小红");
        String stranger = rule.addUser("13900000082", "pw12345", "小刚", 116.42, 39.92);
        // Twelve friend posts make a full first page of 10 and a short second page of 2.
        for (int i = 1; i <= 12; i++) {
            post(hong, "红的第" + i + "条");
        }
        // A non-friend's post, made last, which must not appear in the circle's 12.
        post(stranger, "陌生人的动态");
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.rbHomeTab2).performClick();
        waitFor(() -> home.findViewById(R.id.discover_qz) != null);

        home.findViewById(R.id.discover_qz).performClick();
        DisconverActivity circle = follow(home, DisconverActivity.class);
        assertEquals("朋友圈", text(circle, R.id.tvTitleName));
        waitFor(() -> list(circle).getCount() == 10);
        // Newest first: the last post made is row 0.
        assertEquals("红的第12条", contents(circle, 0));
        assertEquals("小红", text(row(circle, 0), R.id.tvnickname));
        BGARefreshLayout refresh = circle.findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginLoadingMore();
        waitFor(() -> list(circle).getCount() == 12);
        // The second page appends the two oldest posts, so index 11 holds the first post made.
        assertEquals("红的第1条", contents(circle, 11));
        // the second page was short, so it was the last: scrolling down again asks for nothing
        refresh.beginLoadingMore();
        // Allows time for any stray request to go out and come back before the count is checked.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(12, list(circle).getCount());

        home.findViewById(R.id.discover_gc_gc).performClick();
        DisconverActivity square = follow(home, DisconverActivity.class);
        assertEquals("广场", text(square, R.id.tvTitleName));
        // The square includes the stranger's post, first because it is the newest, and still loads
        // a page of 10.
        waitFor(() -> list(square).getCount() == 10);
        assertEquals("陌生人的动态", contents(square, 0));
        // only the square offers an anonymous comment
        row(square, 0).findViewById(R.id.layoutPL).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.layoutGuest).getVisibility());
    }

    @Test
    public void likingAndUnlikingAPost() throws Exception {
        String id = post(friend("13900000081", "小红"), "一条动态");
        String gone = post(uid, "要删的动态");
        DisconverActivity circle = circle();
        waitFor(() -> list(circle).getCount() == 2);
        // The server's record of the friend's post, checked after each tap.
        State.Post p = rule.server.state.posts.get(id);

        // Row 1 is the friend's post: it was made before the user's own, and newer posts sort
        // first.
        View row = row(circle, 1);
        row.findViewById(R.id.layoutThumb).performClick();
        waitFor(() -> text(row(circle, 1), R.id.tvCircleDZ).equals("1"));
        // The +1 text lands on the tapped view itself, while the count is read from a freshly
        // built row.
        assertEquals("+1", text(row, R.id.tvAddOne));
        assertTrue(p.likes.contains(uid));

        row.findViewById(R.id.layoutThumb).performClick();
        waitFor(() -> text(row(circle, 1), R.id.tvCircleDZ).equals("0"));
        assertEquals("-1", text(row, R.id.tvAddOne));
        assertTrue(p.likes.isEmpty());

        // a post deleted meanwhile: the server refuses the like and the count stays
        call("circle", "delete_circle", "id", gone);
        // Row 0 is the user's own post, now deleted on the server but still listed.
        View deleted = row(circle, 0);
        deleted.findViewById(R.id.layoutThumb).performClick();
        Thread.sleep(300);
        waitFor(() -> true);
        // The count stays 0, and no +1 or -1 text is set on the tapped row.
        assertEquals("0", text(row(circle, 0), R.id.tvCircleDZ));
        assertEquals("", text(deleted, R.id.tvAddOne));
    }

    @Test
    public void commentingAndReplying() throws Exception {
        String hong = friend("13900000081", "小红");
        String id = post(uid, "我的动态");
        // The friend's comment is already on the post with an empty to_uid, so the list starts at
        // one comment.
        call("discover", "comment_add", "post_id", id, "uid", hong, "to_uid", "", "hidename", "0", "content", "沙发");
        DisconverActivity circle = circle();
        waitFor(() -> list(circle).getCount() == 1);
        State.Post p = rule.server.state.posts.get(id);

        row(circle, 0).findViewById(R.id.layoutPL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The circle's dialog hides the anonymous option that the square's dialog shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutGuest).getVisibility());
        dialog.findViewById(R.id.btnComment).performClick();
        waitForToast("评论内容不能为空！");
        // The text box lives in the dialog's window, so its root view is searched rather than the
        // activity's.
        type(dialog.findViewById(R.id.etComment).getRootView(), R.id.etComment, "不错");
        dialog.findViewById(R.id.btnComment).performClick();
        waitFor(() -> text(row(circle, 0), R.id.tvCirclePL).equals("2"));
        assertEquals("不错", p.comments.get(1).content);
        assertEquals("", p.comments.get(1).to);

        // tapping one's own comment is refused; tapping 小红's replies to her
        MineListView comments = row(circle, 0).findViewById(R.id.lvMinecomment);
        // Position 1 is the user's own comment just added; position 0 is the friend's.
        comments.performItemClick(null, 1, 1);
        waitForToast("自己不能回复自己");
        comments.performItemClick(null, 0, 0);
        type(dialog.findViewById(R.id.etComment).getRootView(), R.id.etComment, "谢谢");
        dialog.findViewById(R.id.btnComment).performClick();
        waitFor(() -> text(row(circle, 0), R.id.tvCirclePL).equals("3"));
        // The reply is addressed to the friend's uid.
        assertEquals(hong, p.comments.get(2).to);
        MineListView shown = row(circle, 0).findViewById(R.id.lvMinecomment);
        View reply = shown.getAdapter().getView(2, null, shown);
        // Reply rows show the reply block with the addressee's nickname followed by a full-width
        // colon.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.layouthuifu).getVisibility());
        assertEquals("小红：", text(reply, R.id.tvtouid));
        assertEquals("谢谢", text(reply, R.id.tvUserCommentContent));
    }

    @Test
    public void withNoNetworkACommentAndARefreshSaySo() throws Exception {
        post(uid, "我的动态");
        DisconverActivity circle = circle();
        waitFor(() -> list(circle).getCount() == 1);
        // Stopping the server makes every later request fail, as if the network were down.
        rule.server.stop();

        row(circle, 0).findViewById(R.id.layoutPL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.etComment).getRootView(), R.id.etComment, "不错");
        dialog.findViewById(R.id.btnComment).performClick();
        waitForToast("评论失败！");

        BGARefreshLayout refresh = circle.findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginRefreshing();
        waitForToast("网络连接异常...");
        // The refresh layout returns to IDLE after the failure instead of staying in its
        // refreshing state.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    }

    @Test
    public void publishingAPostWithAPictureShowsItInTheList() throws Exception {
        DisconverActivity circle = circle();
        waitFor(() -> true);
        circle.findViewById(R.id.tvTitleRight).performClick();
        // The publish screen is started for a result and given the feed type and the signed-in
        // user's nickname.
        ShadowActivity.IntentForResult publish = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(PublishingActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals("circle", publish.intent.getStringExtra("type"));
        assertEquals("小明", publish.intent.getStringExtra("nickname"));
        PublishingActivity screen = Robolectric.buildActivity(PublishingActivity.class, publish.intent).setup().get();

        screen.findViewById(R.id.tvTitleRight).performClick();
        waitForToast("内容不能为空！");
        // An empty post sends nothing to the server.
        assertTrue(rule.server.state.posts.isEmpty());

        RecyclerView pictures = screen.findViewById(R.id.rvPublishImg);
        // RecyclerView creates no view holders until it is laid out, so layout() has to run before
        // position 0 can be found.
        layout(pictures);
        // Cell 0 opens the photo picker, which allows up to 9 pictures.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutAddImg).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        // A 40x30 PNG is written to the cache directory and returned as the picker's selection.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The grid now has two cells, with the chosen picture among them.
        assertEquals(2, pictures.getAdapter().getItemCount());

        type(screen.getWindow().getDecorView(), R.id.etPublishContent, "今天天气好");
        screen.findViewById(R.id.tvTitleRight).performClick();
        waitFor(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());
        State.Post p = rule.server.state.posts.values().iterator().next();
        assertEquals("今天天气好", p.text);
        assertEquals(1, p.pics.size());

        // Delivering result 100 makes the circle load again and show the new post with its one
        // picture URL.
        shadowOf(circle).receiveResult(publish.intent, 100, null);
        waitFor(() -> list(circle).getCount() == 1);
        assertEquals("今天天气好", contents(circle, 0));
        assertEquals(1, ((DiscoverResponse) list(circle).getAdapter().getItem(0)).getPic_news_url().size());
    }
}
