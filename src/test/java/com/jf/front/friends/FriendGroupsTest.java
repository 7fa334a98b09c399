/*
 * Robolectric tests of the friend-group screens: adding, renaming and deleting a custom group, and
 * the refusals for blank names, taken names, the two default groups and a group that still holds
 * friends. Each test first makes two users friends through server calls, so that 特别关注 holds one
 * friend, then walks from the friend list into the group list and its edit screen. Device-side
 * refusals are checked with an immediate toast assertion, server-side results with waitForToast
 * and the server's stored group map.
 */
package com.jf.front.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.jf.front.R;
import com.jf.front.activity.EditGroupActivity;
import com.jf.front.activity.FriendGroupActivity;
import com.jf.front.activity.FriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A 900dp-tall screen gives the group list room to lay out its rows, so findText can reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FriendGroupsTest extends FriendsTestBase {

    /**
     * Fills the name field and taps the title-bar action, which saves; returns the same screen so
     * a refused save can be retried on it.
     */
    private EditGroupActivity save(EditGroupActivity edit, String name) {
        ((EditText) edit.findViewById(R.id.etGroupName)).setText(name);
        edit.findViewById(R.id.tvTitleRight).performClick();
        return edit;
    }

    @Test
    public void addRenameAndDeleteAGroup() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        // The friend request files 小李 under group "-1"; after the acceptance, the friend list
        // shows 特别关注 with one member.
        call("indexfriends", "addfriend", "uid", me, "to_uid", li, "content", "hi", "groupid", "-1");
        call("indexfriends", "receivefriend", "uid", li, "to_uid", me);
        // This map is read once and checked again after the renames and the delete, so those
        // checks rely on the server updating this same map.
        Map<String, String> groups = rule.server.state.users.get(me).groups;

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        waitFor(() -> findText(friends.findViewById(R.id.aelList), "特别关注（1）") != null);
        friends.findViewById(R.id.layoutFriendGroup).performClick();
        FriendGroupActivity screen = follow(friends, FriendGroupActivity.class);
        ListView list = screen.findViewById(R.id.lvGFriend);

        // add: an empty name is refused on the device
        screen.findViewById(R.id.tvAddGroup).performClick();
        EditGroupActivity add = follow(screen, EditGroupActivity.class);
        save(add, " ");
        // Checked with no wait: a blank name (a single space) is refused on the device before any
        // request is made.
        assertEquals(string(R.string.please_input_groupname), ShadowToast.getTextOfLatestToast());
        save(add, "同事");
        waitForToast(string(R.string.addfriend_group_success));
        assertTrue(add.isFinishing());
        waitFor(() -> findText(list, "同事") != null);

        // rename: not to a name that another group has
        findText(list, "同事").performClick();
        EditGroupActivity edit = follow(screen, EditGroupActivity.class);
        assertEquals("同事", ((EditText) edit.findViewById(R.id.etGroupName)).getText().toString());
        // 特别关注 is already taken by a default group, so this rename is refused with the server's
        // message.
        save(edit, "特别关注");
        waitForToast("修改分组失败！“未分组”“特别关注”不可以修改！");
        save(edit, "老同事");
        waitForToast(string(R.string.editfriend_group_success));
        waitFor(() -> findText(list, "老同事") != null);
        assertTrue(groups.containsValue("老同事"));

        // delete the empty group
        findText(list, "老同事").performClick();
        EditGroupActivity delete = follow(screen, EditGroupActivity.class);
        // 老同事 has no friends in it, so this delete goes through.
        delete.findViewById(R.id.btnDeleteGroup).performClick();
        waitFor(() -> findText(list, "老同事") == null);
        assertFalse(groups.containsValue("老同事"));
    }

    @Test
    public void theDefaultGroupsAndAGroupWithFriendsStay() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        call("indexfriends", "addfriend", "uid", me, "to_uid", li, "content", "hi", "groupid", "-1");
        call("indexfriends", "receivefriend", "uid", li, "to_uid", me);
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        waitFor(() -> findText(friends.findViewById(R.id.aelList), "特别关注（1）") != null);
        friends.findViewById(R.id.layoutFriendGroup).performClick();
        FriendGroupActivity screen = follow(friends, FriendGroupActivity.class);
        ListView list = screen.findViewById(R.id.lvGFriend);

        findText(list, "特别关注").performClick();
        EditGroupActivity delete = follow(screen, EditGroupActivity.class);
        delete.findViewById(R.id.btnDeleteGroup).performClick();
        assertEquals("该分组下有好友，不可以删除！", ShadowToast.getTextOfLatestToast());
        // The refusal neither removes the group nor opens another screen.
        assertNull(shadowOf(delete).getNextStartedActivity());

        findText(list, "未分组").performClick();
        save(follow(screen, EditGroupActivity.class), "家人");
        waitForToast("修改分组失败！“未分组”“特别关注”不可以修改！");
        // The default group stays stored under key "0" with its old name after the refused rename.
        assertEquals("未分组", rule.server.state.users.get(me).groups.get("0"));
    }
}
