/*
 * Tests ChatActivity and the messages tab of HomeActivity against the chat SDK and the app server.
 * Chat screens are built with the extras that FriendInfoActivity or the messages tab would pass.
 * The messages tab is opened on its tab and its conversation list laid out before rows are read.
 * Tests cover sending and the conversation row it leaves, deleting conversations (including one
 * whose peer was never stored), opening a profile from the avatar, and how the chat screen copes
 * when the server's distance or profile call fails or answers after the screen is gone. Failures
 * are made through the server's down set of module and action keys.
 */
package com.jf.front.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseConversationList;
import com.jf.front.R;
import com.jf.front.activity.ChatActivity;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chatting with a user, and the conversations in HomeActivity's messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MessagesTestBase {

    /** ChatActivity as FriendInfoActivity's "send message" starts it. */
    private ChatActivity chat(String uid, String nickname) throws InterruptedException {
        // With a nickname and photo given, the header is filled from these extras, which is what
        // the first test's header assertions check.
        Intent intent = new Intent().putExtra("userId", uid).putExtra("userNickName", nickname)
                .putExtra("userPhoto", "").putExtra("userdistance", "距离您850米");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // setup has run, but the wait lets queued work settle until the send button exists.
        waitFor(() -> chat.findViewById(R.id.btn_send) != null);
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** HomeActivity as LoginActivity starts it, on its messages tab. */
    private EaseConversationList messagesTab() throws InterruptedException {
        // has_null set to "0", as LoginActivity passes it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("has_null", "0")).setup().get();
        // The tab's fragment builds its list after the click, so the wait lets it attach before
        // the list is read.
        home.findViewById(R.id.rbHomeTab1).performClick();
        waitFor(() -> home.findViewById(R.id.list) != null);
        EaseConversationList list = (EaseConversationList) home.findViewById(R.id.list);
        // Laid out so the conversation rows exist as children that row can search.
        layout(list);
        return list;
    }

    @Test
    public void sentMessageShowsInTheChatAndItsConversationInTheMessagesTab() throws Exception {
        String me = signIn("13800002001", "我");
        String peer = rule.addUser("13800002002", "secret", "小王", 116.41, 39.90);
        ChatActivity chat = chat(peer, "小王");
        assertEquals("小王", ((TextView) chat.findViewById(R.id.tvChatUserName)).getText().toString());
        assertEquals("距离您850米", ((TextView) chat.findViewById(R.id.tvChatUserDistance)).getText().toString());

        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // Whitespace alone is not sent, so the message list stays empty.
        send(chat, "   ");
        assertEquals(0, messages.getAdapter().getCount());
        send(chat, "你好");
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("你好", ((EMMessage) messages.getAdapter().getItem(0)).getBody().getMessage());
        // The input box is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        EaseConversationList list = messagesTab();
        // The row shows the peer's nickname because the chat screen stored it; compare the
        // unstored peer in the next test, whose row is found by uid.
        View row = row(list, R.id.name, "小王");
        assertNotNull(row);
        assertEquals("你好", ((TextView) row.findViewById(R.id.message)).getText().toString());

        // a tap asks the server for the distance, then opens the chat with the peer
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = started((android.app.Activity) list.getContext(), ChatActivity.class);
        assertEquals(peer, next.getStringExtra("userId"));
        assertEquals("小王", next.getStringExtra("userNickName"));
        // The server's computed distance replaces the preset text, in the form 距离, digits, 米.
        assertTrue(next.getStringExtra("userdistance"), next.getStringExtra("userdistance").matches("距离\\d+米"));
    }

    @Test
    public void deletingAConversation() throws Exception {
        signIn("13800002001", "我");
        String wang = rule.addUser("13800002002", "secret", "小王", 116.41, 39.90);
        String li = rule.addUser("13800002003", "secret", "小李", 116.42, 39.90);
        // Sending through the chat screen stores the peer's nickname on the device.
        send(chat(wang, "小王"), "你好");
        // a conversation whose peer the device never stored (no chat screen was opened for it)
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("在吗", li), null);

        EaseConversationList list = messagesTab();
        // tvDelete on a row removes that conversation.
        row(list, R.id.name, "小王").findViewById(R.id.tvDelete).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        assertNull(row(list, R.id.name, "小王"));
        // The SDK's conversation for the peer is emptied too, not just the row.
        assertTrue(EMChatManager.getInstance().getConversation(wang).getAllMessages().isEmpty());

        // Reset so the next wait cannot be satisfied by the first deletion's toast.
        ShadowToast.reset();
        // The row for the never-stored peer is found by its uid, which is shown in place of a
        // nickname.
        row(list, R.id.name, li).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        assertNull(row(list, R.id.name, li));
    }

    @Test
    public void peersAvatarOpensTheirProfile() throws Exception {
        signIn("13800002001", "我");
        String peer = rule.addUser("13800002002", "secret", "小王", 116.41, 39.90);
        // as the messages tab starts it when its distance call failed: no nickname or photo, so the screen asks the server
        Intent intent = new Intent().putExtra("userId", peer).putExtra("userdistance", "距离...米");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> chat.findViewById(R.id.tvChatUserName) != null);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.tvChatUserName)).getText().toString());
        // The distance now comes from the server rather than from the placeholder extra.
        assertTrue(((TextView) chat.findViewById(R.id.tvChatUserDistance)).getText().toString().matches("距离\\d+米"));

        // The avatar opens FriendInfoActivity with the peer's id under KEY_FRIEND_TAG and
        // isFromChat set to true.
        chat.findViewById(R.id.ivChatUserPhoto).performClick();
        Intent profile = started(chat, FriendInfoActivity.class);
        assertEquals(peer, profile.getStringExtra(FriendInfoActivity.KEY_FRIEND_TAG));
        assertTrue(profile.getBooleanExtra("isFromChat", false));
    }

    @Test
    public void chatWithoutProfileWhenTheServerFails() throws Exception {
        signIn("13800002001", "我");
        String peer = rule.addUser("13800002002", "secret", "小王", 116.41, 39.90);
        Intent intent = new Intent().putExtra("userId", peer).putExtra("userdistance", "距离...米");
        // no distance: the chat opens with the profile, the distance unknown
        rule.server.down.add("me&distance");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> chat.findViewById(R.id.tvChatUserName) != null);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.tvChatUserName)).getText().toString());
        // The distance keeps the placeholder text from the intent.
        assertEquals("距离...米", ((TextView) chat.findViewById(R.id.tvChatUserDistance)).getText().toString());

        // back before the server answered: the screen closes, and the late answer adds nothing
        ActivityController<ChatActivity> early = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        early.get().onBackPressed();
        assertTrue(early.get().isFinishing());
        // Full teardown after back, so any reply still on its way reaches a destroyed activity.
        early.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of wall time, giving a late reply room to arrive while the test
        // watches for a crash.
        waitFor(() -> System.currentTimeMillis() > end);

        // no profile: the screen says so and closes
        rule.server.down.add("indexfriends&info");
        ChatActivity failed = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // With the profile call failing as well, the screen shows a network-error toast and
        // finishes.
        waitFor(() -> "网络连接异常...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failed.isFinishing());
    }
}
