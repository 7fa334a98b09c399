/*
 * Robolectric tests of the friend list, an expandable list of groups with counts in their headers.
 * openList makes 小李 and 小王 friends of the signed-in user through server calls and waits for both
 * headers; friendRow opens the groups and finds a friend's row; longPressMenu drives the row's
 * long-press menu. The tests cover opening a profile, a cached entry with no sex or age, moving a
 * friend between groups, and deleting a friend both from the list and from the profile, checking
 * the headers, the server's friend map and the app's cached group list.
 */
package com.jf.front.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.FriendListActivity;
import com.jf.front.bean.response.FriendGroupResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * A 900dp-tall screen has room for both groups open, so the rows exist when searched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // room for both groups open
public class FriendListTest extends FriendsTestBase {
    String me, li, wang;

    /** 小李 in my group 特别关注, 小王 in 未分组. */
    private FriendListActivity openList() throws Exception {
        me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        wang = rule.addUser("13800003333", "secret3", "小王", 116.42, 39.92);
        call("indexfriends", "addfriend", "uid", me, "to_uid", li, "content", "hi", "groupid", "-1");
        call("indexfriends", "receivefriend", "uid", li, "to_uid", me);
        // 小王 sends the request and the signed-in user accepts it.
        call("indexfriends", "addfriend", "uid", wang, "to_uid", me, "content", "hi", "groupid", "0");
        call("indexfriends", "receivefriend", "uid", me, "to_uid", wang);
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.aelList);
        waitFor(() -> findText(list, "特别关注（1）") != null && findText(list, "未分组（1）") != null);
        return screen;
    }

    /** Taps each group header open; returns the row of the friend with this name. */
    private View friendRow(FriendListActivity screen, String name) throws Exception {
        ExpandableListView list = screen.findViewById(R.id.aelList);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            if (!list.isGroupExpanded(group)) {
                // Flat positions are recomputed for each group after the earlier ones are
                // expanded: with 特别关注 open and one friend in it, 未分组's header sits at flat
                // position 2, not 1.
                int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
                list.performItemClick(null, position, group);
            }
        }
        waitFor(() -> findText(list, name) != null);
        View row = findText(list, name);
        // Climbs from the matched name text to the enclosing friend row, which holds the click and
        // long-click handlers.
        while (row.getId() != R.id.layoutUpFriend) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Long-presses the friend and taps the menu entry (0 move, 1 delete). */
    private void longPressMenu(FriendListActivity screen, String name, int entry) throws Exception {
        friendRow(screen, name).performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView menu = find(dialog, ListView.class);
        // The menu row's view is built from its own adapter so the click handler receives a real
        // view.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
    }

    @Test
    public void showsGroupsAndFriendsAndOpensAProfile() throws Exception {
        FriendListActivity screen = openList();
        friendRow(screen, "小李").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(li, next.getStringExtra(FriendInfoActivity.KEY_FRIEND_TAG));
    }

    @Test
    public void aFriendWithNoSexOrAgeShowsTheMaleStyleAndDots() throws Exception {
        me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        // the list kept from sign-in, whose entry has no sex and no age; the refresh fails
        MyApplication.setGroupResponseList(new Gson().fromJson(
                "[{\"id\":\"0\",\"name\":\"未分组\",\"members\":[{\"id\":\"7\",\"nickname\":\"小李\"}]}]",
                new TypeToken<List<FriendGroupResponse>>() {}.getType()));
        // The refresh of the group list fails, so the screen has only the cached list to show.
        rule.server.down.add("indexfenzu&fenzhusuoyouxinxi");
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        View row = friendRow(screen, "小李");
        assertEquals("...", ((android.widget.TextView) row.findViewById(R.id.tvNeadPeople_Age)).getText().toString());
        // With no sex given, the row shows the nan_22 icon, and "..." in place of the age.
        assertEquals(R.drawable.nan_22, shadowOf(((ImageView) row.findViewById(R.id.ivFriend_Sex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moveAFriendToAnotherGroup() throws Exception {
        FriendListActivity screen = openList();
        longPressMenu(screen, "小王", 0);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picker value 1 chooses 特别关注, the group stored as "-1" below.
        find(picker, NumberPicker.class).setValue(1);
        findText(picker, "确定").performClick();

        ExpandableListView list = screen.findViewById(R.id.aelList);
        waitFor(() -> findText(list, "特别关注（2）") != null);
        assertNotNull(findText(list, "未分组（0）"));
        // The server now files 小王 under group "-1", and the headers show 特别关注 with two and 未分组
        // with none.
        assertEquals("-1", rule.server.state.users.get(me).friends.get(wang));
    }

    @Test
    public void deleteAFriendFromTheListAndFromTheProfile() throws Exception {
        FriendListActivity screen = openList();
        longPressMenu(screen, "小李", 1);
        ExpandableListView list = screen.findViewById(R.id.aelList);
        waitFor(() -> findText(list, "特别关注（0）") != null);
        Map<String, String> friends = rule.server.state.users.get(me).friends;
        // The delete reaches the server: 小李 is gone from the signed-in user's friends.
        assertFalse(friends.containsKey(li));

        // 小王's profile: "删除好友", confirmed
        Intent intent = new Intent(screen, FriendInfoActivity.class).putExtra(FriendInfoActivity.KEY_FRIEND_TAG, wang);
        FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        android.widget.TextView button = profile.findViewById(R.id.tvAddFriend);
        // 小王 is still a friend, so the profile button offers deletion, which asks for confirmation
        // first.
        assertEquals(string(R.string.delete_friend), button.getText().toString());
        profile.findViewById(R.id.layoutSeMakeFriend).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitForToast("删除好友成功");
        // After the delete the same button switches back to offering a friend request.
        assertEquals("加好友", button.getText().toString());
        assertFalse(friends.containsKey(wang));
        // The app's cached group list is updated too: its first group no longer holds 小王.
        assertEquals(0, com.jf.front.MyApplication.getGroupResponseList().get(0).getMembers().size());
    }
}
