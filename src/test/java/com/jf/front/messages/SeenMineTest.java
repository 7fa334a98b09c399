package com.jf.front.messages;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.SeenMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.robolectric.Shadows.shadowOf;

/** 谁看过我: the users who opened the signed-in user's profile, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class SeenMineTest extends MessagesTestBase {

    @Test
    public void visitorsListPagesAndOpensAProfile() throws Exception {
        String me = signIn("13800004001", "我");
        String first = null;
        for (int i = 1; i <= 21; i++) {
            String visitor = rule.addUser("139000040" + String.format("%02d", i), "secret", "访客" + i, 116.40, 39.90);
            call("me", "get", Map.of("uid", me, "myuid", visitor));
            if (i == 21) {
                first = visitor;
            }
        }
        // started as the messages tab's header row starts it, with no extras
        SeenMineActivity seen = Robolectric.buildActivity(SeenMineActivity.class).setup().get();
        RecyclerView list = (RecyclerView) seen.findViewById(R.id.recyclerSeen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertRow(list, R.id.tvNeadPeopleNickName, "访客21");
        row(list, R.id.tvNeadPeopleNickName, "访客21").performClick();
        assertEquals(first, started(seen, FriendInfoActivity.class).getStringExtra(FriendInfoActivity.KEY_FRIEND_TAG));

        BGARefreshLayout refresh = (BGARefreshLayout) seen.findViewById(R.id.rl_recyclerview_refresh);
        // no answer: the indicator ends with a notice, and the next load-more asks for the same page
        rule.server.down.add("me&browse_list");
        refresh.beginLoadingMore();
        waitFor(() -> "网络连接异常...".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !refresh.isLoadingMore());
        rule.server.down.remove("me&browse_list");
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // past the last page: an empty page, nothing more is added
        refresh.beginLoadingMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
