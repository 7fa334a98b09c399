/*
 * Robolectric tests of the store screens as the signed-in user from the base class: the nearby
 * store list with its paging and its detail screen (photo album, phone dialog, back), the comment
 * list with paging, posting and a lost network, and the error report form. Each test waits on
 * asynchronous loads with waitFor or waitForToast, then checks both what the screens show and what
 * the rule's server state recorded.
 */
package com.jf.front.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.DebugActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.LifeActivity;
import com.jf.front.activity.StoreCommentActivity;
import com.jf.front.activity.StoreDetailActivity;
import com.jf.front.activity.ViewPicAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends DiscoverTestBase {

    /** The detail of store 1 as the store list opens it. */
    private static StoreDetailActivity detail() throws Exception {
        // Starts the detail directly with the two extras the store list passes, id "1" and a
        // distance string, instead of going through the list.
        StoreDetailActivity screen = start(StoreDetailActivity.class,
                new Intent().putExtra("ui.storedetail.id", "1").putExtra("distance", "1.2 km"));
        // The name is filled only when the asynchronous load answers, so the test polls until
        // store 1's expected name appears.
        waitFor(() -> text(screen, R.id.tvStoreName).equals("老街咖啡"));
        return screen;
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals the given string;
     * it is used on dialog decor views, where the wanted text can sit at any depth.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // ends the loop at once and falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nearbyStoresListAndATapOpensTheStoresDetail() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.rbHomeTab2).performClick();
        // The discover tab's content may not exist right after the tab click, so the store entry
        // is polled for before it is tapped.
        waitFor(() -> home.findViewById(R.id.discover_Store) != null);
        home.findViewById(R.id.discover_Store).performClick();
        LifeActivity life = follow(home, LifeActivity.class);
        RecyclerView stores = life.findViewById(R.id.storeRecycler);
        // Three stores are expected on the first page.
        waitFor(() -> stores.getAdapter().getItemCount() == 3);
        // the first page held all three: the next one is empty and ends the list
        BGARefreshLayout refresh = life.findViewById(R.id.storeRefreshLayout);
        refresh.beginLoadingMore();
        waitFor(() -> !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        // Checked at once, with no wait: once the list is known to have ended, a further load-more
        // request does not enter the loading state at all.
        assertFalse(refresh.isLoadingMore());
        assertEquals(3, stores.getAdapter().getItemCount());

        // Without a measure and layout pass the RecyclerView has bound no rows and
        // findViewHolderForAdapterPosition would return null.
        layout(stores);
        View first = stores.findViewHolderForAdapterPosition(0).itemView;
        String distance = text(first, R.id.tvStoreDistance);
        String name = text(first, R.id.tvStoreName);
        first.performClick();
        StoreDetailActivity screen = follow(life, StoreDetailActivity.class);
        waitFor(() -> text(screen, R.id.tvStoreName).equals(name));
        // The detail must show the same distance the tapped row showed.
        assertEquals(distance, text(screen, R.id.tvStoreDistance));
        assertEquals("中央大街12号", text(screen, R.id.tvStoreDeatilAddress));
        // The photo count "2" matches the two picture paths the album intent carries below.
        waitFor(() -> text(screen, R.id.tvStoreAtlas).equals("2"));

        screen.findViewById(R.id.ivStorePic).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPicAvtivity.class.getName(), album.getComponent().getClassName());
        assertEquals(Arrays.asList("data/seed/store1a.png", "data/seed/store1b.png"),
                album.getStringArrayListExtra("genqianer.ui.photocheck.pageCount"));
        screen.findViewById(R.id.ivTel).performClick();
        // Tapping the phone icon must raise a dialog containing the store's number.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "010-84001234"));

        life.findViewById(R.id.ivBack).performClick();
        assertTrue(life.isFinishing());
    }

    @Test
    public void aStoresCommentsListAndAddingOne() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven comments on object 1 give exactly one full page of ten plus one on the second
            // page.
            call("index", "comment", "uid", uid, "objectid", "1", "text", "评论" + i, "toid", "0");
        }
        StoreDetailActivity store = detail();
        store.findViewById(R.id.tvStoreComment).performClick();
        StoreCommentActivity screen = follow(store, StoreCommentActivity.class);
        // The comment screen receives the store id through this extra.
        assertEquals("1", screen.getIntent().getStringExtra("ui.StoreCommentActivity.storeid"));
        RecyclerView list = screen.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        BGARefreshLayout refresh = screen.findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginLoadingMore();
        // The second page adds the eleventh comment; the wait also covers the indicator stopping.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        // A third load finds nothing more and reports the last page with this toast.
        waitForToast("已经最后一页了，没有更多评论了！");

        screen.findViewById(R.id.btnComment_business).performClick();
        // Tapping send before any text is typed is refused with this toast.
        waitForToast("评论不能为空！");
        type(screen.getWindow().getDecorView(), R.id.etComment_business, "咖啡很好");
        screen.findViewById(R.id.btnComment_business).performClick();
        waitForToast("评论成功！");
        // After a successful post the list reloads from its first page, so the count drops back to
        // ten with the newest comment first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        layout(list);
        assertEquals("咖啡很好", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvCommentContent));
        assertEquals("小明", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvUserName));
        // 12 is the eleven seeded comments plus the one just posted.
        assertEquals(12, rule.server.state.stores.get("1").comments.size());

        // with no network the next page fails: the indicator ends and says so
        rule.server.stop();
        refresh.beginLoadingMore();
        waitForToast("网络连接异常...");
        waitFor(() -> !refresh.isLoadingMore());
    }

    @Test
    public void reportingAnErrorOnAStore() throws Exception {
        StoreDetailActivity store = detail();
        store.findViewById(R.id.debug_shangjia).performClick();
        DebugActivity screen = follow(store, DebugActivity.class);

        // An empty report is refused before any option or text is given.
        screen.findViewById(R.id.debug_ok).performClick();
        waitForToast("内容不能为空！");
        // This option is stored as "2" in the report checked below.
        screen.findViewById(R.id.errorphone).performClick();
        type(screen.getWindow().getDecorView(), R.id.debug_text, "电话打不通");
        screen.findViewById(R.id.debug_ok).performClick();
        waitForToast("提交成功！");
        // A successful submit also closes the report screen.
        assertTrue(screen.isFinishing());
        // The first recorded report is the one just sent; its cid is store 1 and its uid the
        // signed-in user.
        Map<String, String> report = rule.server.state.errorReports.get(0);
        assertEquals("2", report.get("option"));
        assertEquals("1", report.get("cid"));
        assertEquals(uid, report.get("uid"));
        assertEquals("电话打不通", report.get("text"));
    }
}
