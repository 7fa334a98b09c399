/*
 * Covers the search screen in its two modes, chosen by the "com.searchfriend.type" intent extra:
 * type 2, as the friend list's "+" starts it, finds a person by phone number, and type 1 finds a
 * community by name. A search types into etSearch and clicks the title-bar button; a match starts
 * AddFriendActivity with a "flag" extra of "2" or "1". From that card, a person leads on to
 * FriendCheckActivity to send a request, and a community is joined directly. Assertions read
 * toasts, the intents each screen started, and the rule's server state; repeat attempts are
 * rebuilt from a saved intent to check that the server turns duplicates down.
 */
package com.jf.front.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.AddFriendActivity;
import com.jf.front.activity.FriendCheckActivity;
import com.jf.front.activity.FriendListActivity;
import com.jf.front.activity.FriendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.State;

@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest extends FriendsTestBase {

    /** As the communities screen starts it. */
    private FriendSearchActivity search(int type, String text) {
        // Builds the intent the way the communities screen does, then hands it to the overload
        // that performs the search.
        return search(new Intent(RuntimeEnvironment.getApplication(), FriendSearchActivity.class)
                .putExtra("com.searchfriend.type", type), text);
    }

    private FriendSearchActivity search(Intent intent, String text) {
        // setup() runs the activity through resume, so its views exist before text is typed and
        // the search button is clicked.
        FriendSearchActivity screen = Robolectric.buildActivity(FriendSearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etSearch)).setText(text);
        // The search is started by the title bar's right button, not by a keyboard action.
        screen.findViewById(R.id.tvTitleRight).performClick();
        return screen;
    }

    @Test
    public void findAPersonByPhoneAndSendARequest() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.91);
        // The profile's "user_service" value is what the found person's card shows after "技能：".
        rule.server.state.users.get(li).profile.put("user_service", "摄影");

        // My friends' title-bar "+"
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        friends.findViewById(R.id.tvTitleRight).performClick();
        Intent intent = shadowOf(friends).getNextStartedActivity();
        // The "+" starts the search in mode 2, the phone-number lookup.
        assertEquals(2, intent.getIntExtra("com.searchfriend.type", 0));

        // not a phone number: nothing is asked
        FriendSearchActivity wrong = search(intent, "12345");
        // "12345" fails the phone-number check, so only the chk_username_is_telno toast appears
        // and no screen starts.
        assertEquals(string(R.string.chk_username_is_telno), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // A second screen is built from the same intent, now with a valid number registered on the
        // server.
        FriendSearchActivity screen = search(intent, "13800002222");
        // The lookup is asynchronous; peek leaves the intent queued so that follow can still take
        // it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(screen).peekNextStartedActivity().getStringExtra("flag"));
        AddFriendActivity card = follow(screen, AddFriendActivity.class);
        assertEquals("小李", ((TextView) card.findViewById(R.id.tvFeindName)).getText().toString());
        assertEquals("技能：摄影", ((TextView) card.findViewById(R.id.tvPeopleProduct)).getText().toString());

        card.findViewById(R.id.btnAddPeople).performClick();
        // Tapping add finishes the card as it starts the check screen.
        assertTrue(card.isFinishing());
        // The intent is kept so that a second check screen can be built later for the duplicate
        // request.
        Intent checkIntent = shadowOf(card).peekNextStartedActivity();
        FriendCheckActivity check = follow(card, FriendCheckActivity.class);
        EditText greeting = check.findViewById(R.id.tvMineName);
        // The greeting is prefilled from the signed-in user's nickname "我"; the test replaces it
        // so the sent content can be told apart.
        assertEquals("我是  我", greeting.getText().toString());
        greeting.setText("你好，我是我");

        // pick the group "特别关注" in the picker
        check.findViewById(R.id.tvGroupName).performClick();
        // The group picker is a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        // Value 1 selects "特别关注", as the group label asserts after confirming.
        find(content, NumberPicker.class).setValue(1);
        findText(content, "确定").performClick();
        assertEquals("特别关注", ((TextView) check.findViewById(R.id.tvGroupName)).getText().toString());

        check.findViewById(R.id.tvTitleRight).performClick();
        // Sending is asynchronous; the success toast marks the server's answer.
        waitForToast(string(R.string.send_addfriend_success));
        State.FriendRequest request = rule.server.state.requests.get(0);
        assertEquals(me, request.from);
        assertEquals(li, request.to);
        assertEquals("你好，我是我", request.content);
        // Choosing "特别关注" sends the group as "-1".
        assertEquals("-1", request.group);

        // asking a second time: still waiting for the answer
        FriendCheckActivity again = Robolectric.buildActivity(FriendCheckActivity.class, checkIntent).setup().get();
        again.findViewById(R.id.tvGroupName).performClick();
        // Confirms the picker without changing its value before sending.
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定").performClick();
        again.findViewById(R.id.tvTitleRight).performClick();
        waitForToast("正在等待对方验证！");
        // The server keeps the single pending request; the duplicate only brings the waiting
        // toast.
        assertEquals(1, rule.server.state.requests.size());
    }

    @Test
    public void findACommunityAndJoinIt() throws Exception {
        String me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);

        // An empty name is refused on the device with a toast.
        search(1, "");
        assertEquals("请输入社群名称", ShadowToast.getTextOfLatestToast());

        // "读书会" is a community the server already holds; its key is "2", as the membership check
        // further down shows.
        FriendSearchActivity screen = search(1, "读书会");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // Flag "1" marks the card as a community, so its button reads "申请加入" rather than adding a
        // friend.
        assertEquals("1", next.getStringExtra("flag"));
        AddFriendActivity card = follow(screen, AddFriendActivity.class);
        assertEquals("读书会", ((TextView) card.findViewById(R.id.tvFeindName)).getText().toString());
        assertEquals("简介：每周读一本书", ((TextView) card.findViewById(R.id.tvPeopleProduct)).getText().toString());
        TextView join = card.findViewById(R.id.btnAddPeople);
        assertEquals("申请加入", join.getText().toString());

        join.performClick();
        waitForToast("恭喜您申请成功！");
        // A successful join finishes the card once the server has added the signed-in user to the
        // community's members.
        assertTrue(card.isFinishing());
        assertTrue(rule.server.state.communities.get("2").members.contains(me));

        // already a member
        AddFriendActivity again = Robolectric.buildActivity(AddFriendActivity.class, next).setup().get();
        // The rebuilt card sends the join again, and the server refuses it because the user is
        // already a member.
        again.findViewById(R.id.btnAddPeople).performClick();
        waitForToast("申请失败！您已加入该社群！");
    }
}
