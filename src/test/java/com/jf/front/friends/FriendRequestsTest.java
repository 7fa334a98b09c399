/*
 * Drives the friend-request screens under Robolectric against the server state held by the base
 * class's rule. Each test signs one user in, adds others with rule.addUser and files their
 * requests through call(), as another user's app would, before any screen is built, so each
 * screen's first load already sees them. The first test opens the request list from the friend
 * list, agrees to one request and refuses the other, checking the rows, the friend list's count
 * and the server's users and requests after each step. The second answers the request elsewhere
 * first and expects agreeing to fail with the row left in place.
 */
package com.jf.front.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.FriendListActivity;
import com.jf.front.activity.FriendNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FriendRequestsTest extends FriendsTestBase {

    @Test
    public void agreeAndRefuseFriendRequests() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        String wang = rule.addUser("13800003333", "secret3", "小王", 116.42, 39.92);
        // Both requests reach the server before the friend list is built, so its first fetch
        // counts two; they are filed in this order, and the rows are asserted in the same order.
        call("indexfriends", "addfriend", "uid", li, "to_uid", me, "content", "我是小李", "groupid", "-1");
        call("indexfriends", "addfriend", "uid", wang, "to_uid", me, "content", "我是小王", "groupid", "0");

        // from My friends' "新的朋友" entry; its count follows the requests
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        TextView count = friends.findViewById(R.id.tvNewFriendContent);
        ExpandableListView groups = friends.findViewById(R.id.aelList);
        // Waiting for the group header proves the friend list's own load has finished before the
        // "新的朋友" entry is clicked.
        waitFor(() -> findText(groups, "未分组（0）") != null);
        friends.findViewById(R.id.layoutFriendNew).performClick();
        // follow takes the intent the click started and builds that screen, so the friend list
        // stays alive beneath it and its count can still be read.
        FriendNewActivity screen = follow(friends, FriendNewActivity.class);
        ListView list = screen.findViewById(R.id.lvNewFriend);
        // One row per request; the list is filled asynchronously, so the test polls instead of
        // asserting at once.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("2", count.getText().toString());
        assertEquals("小李", ((TextView) list.getChildAt(0).findViewById(R.id.tvNewFriendNickName)).getText().toString());
        assertEquals("我是小王", ((TextView) list.getChildAt(1).findViewById(R.id.tvNewFriendContent)).getText().toString());

        // agree to 小李: now friends on the server, the row goes
        list.getChildAt(0).findViewById(R.id.btnFriendNewAgree).performClick();
        // waitForToast polls until the latest toast shows exactly this text, and otherwise fails
        // naming the toast that was shown.
        waitForToast("已添加 小李 为好友");
        waitFor(() -> list.getChildCount() == 1);
        // The same State.User object is read again after the refusal, so both checks see the
        // server's current friends map.
        State.User user = rule.server.state.users.get(me);
        assertTrue(user.friends.containsKey(li));
        // The friend list underneath updates too: one member in the ungrouped header, and the
        // request count drops from 2 to 1.
        waitFor(() -> findText(groups, "未分组（1）") != null);
        assertEquals("1", count.getText().toString());

        // refuse 小王 with the row's swipe action
        list.getChildAt(0).findViewById(R.id.tv_item_swipe_delete).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertFalse(user.friends.containsKey(wang));
        // An empty request list shows that agreeing and refusing each removed their request on the
        // server.
        assertTrue(rule.server.state.requests.isEmpty());
        // With no requests left the count view is hidden as INVISIBLE, not GONE.
        waitFor(() -> count.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void agreeingToARequestAnsweredElsewhereFails() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        call("indexfriends", "addfriend", "uid", li, "to_uid", me, "content", "我是小李", "groupid", "0");

        // Built directly, without the friend list, since only the request row is needed here.
        FriendNewActivity screen = Robolectric.buildActivity(FriendNewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvNewFriend);
        waitFor(() -> list.getChildCount() == 1);
        call("indexfriends", "refusefriend", "uid", me, "to_uid", li); // answered on another device

        // The screen has not reloaded, so the row for the already refused request is still there
        // to click.
        list.getChildAt(0).findViewById(R.id.btnFriendNewAgree).performClick();
        waitForToast("添加好友失败！");
        // A failed agree keeps the row, and the server records no friendship.
        assertEquals(1, list.getChildCount());
        assertFalse(rule.server.state.users.get(me).friends.containsKey(li));
    }
}
