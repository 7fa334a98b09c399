/*
 * Drives the community screens under Robolectric against the app server held by the inherited
 * rule. Each test seeds that server's state directly, such as members, messages and read marks, or
 * seeds the local KJDB store, then asserts on both the views and that state. Small helpers do
 * three jobs: build the list and detail screens with the extras their callers pass, publish
 * through the server's community send action, and read which drawable a message row shows. Each
 * test signs in first, then adds uids to the community's member set before any screen lists it.
 */
package com.jf.front.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.FriendSearchActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.IssueMessage;
import com.jf.front.activity.MessageCheckActivity;
import com.jf.front.activity.MessageInfoActivity;
import com.jf.front.activity.MessageListActivity;
import com.jf.front.activity.SystemMsgActivity;
import com.jf.front.bean.Message;
import com.jf.front.bean.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import appserver.State;

/** The communities (社群消息): their list, leaving one, their messages, issuing one and who read it. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesTest extends MessagesTestBase {
    /** The seeded community 读书会 and its admin's phone. */
    private static final String BOOKS = "2", BOOKS_ADMIN = "13800000001";

    /**
     * Tests add members and clear messages through this, and read its messages and their reads
     * back to check what the app sent.
     */
    private State.Community books() {
        return rule.server.state.communities.get(BOOKS);
    }

    /**
     * Any answer other than exactly {"code":"0"} fails the test here, before a screen would show a
     * missing message.
     */
    private void publish(String admin, String title, String content) {
        assertEquals("{\"code\":\"0\"}", call("community", "send", Map.of("uid", admin, "to", BOOKS, "title", title, "content", content)));
    }

    /** MessageListActivity with the extras SystemMsgActivity gives it. */
    private MessageListActivity messageList(boolean admin) {
        // Keys are case-sensitive: this screen gets "isadmin", while messageInfo below passes
        // "isAdmin".
        Bundle extras = new Bundle();
        extras.putString(MessageListActivity.MSG_NAME, "读书会");
        extras.putString("groupid", BOOKS);
        extras.putBoolean("isadmin", admin);
        // setup() runs create, start, resume and visible, so the first load has begun when this
        // returns; rows are still awaited with assertRow.
        return Robolectric.buildActivity(MessageListActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** MessageInfoActivity with the extras MessageListActivity gives it, for the newest message. */
    private MessageInfoActivity messageInfo(String uid, boolean admin) {
        // Takes element 0 of page 1 as uid sees it; with a single published message that is the
        // one. An empty JSON array would make page[0] throw.
        Message[] page = new Gson().fromJson(call("community", "messagelists", Map.of("uid", uid, "groupid", BOOKS, "page", "1")), Message[].class);
        // The admin flag alone decides whether the title's right button shows, as
        // adminSeesWhoReadAMessage checks with the same user both ways.
        Intent intent = new Intent().putExtra(MessageInfoActivity.KEY, page[0]).putExtra("groupid", BOOKS).putExtra("isAdmin", admin);
        return Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
    }

    /**
     * Finds the row by its title and returns the resource id its icon drawable was created from;
     * row returns null for a missing title, so callers assert the row exists first.
     */
    private static int icon(RecyclerView list, String title) {
        return shadowOf(((ImageView) row(list, R.id.tvMsgTitle, title).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The list shows 系统消息 and each joined community. Leaving 系统消息 is refused, and its row is still
     * there after 500 ms of looper time; leaving 读书会 removes both the row and the server
     * membership. The title's right button opens friend search with type 1.
     */
    @Test
    public void communitiesListAndLeavingOne() throws Exception {
        String me = signIn("13800003001", "我");
        books().members.add(me);
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvSystemMsg);
        assertRow(list, R.id.tvSystemMsgName, "系统消息");
        assertRow(list, R.id.tvSystemMsgName, "读书会");

        // everyone is in 系统消息: the server refuses, the row stays
        row(list, R.id.tvSystemMsgName, "系统消息").findViewById(R.id.tvSystemMsgLeave).performClick();
        // Clicked right after the refused leave; the wait covers only this row, so the 系统消息 check
        // comes after the idle below.
        row(list, R.id.tvSystemMsgName, "读书会").findViewById(R.id.tvSystemMsgLeave).performClick();
        waitFor(() -> row(list, R.id.tvSystemMsgName, "读书会") == null);
        assertFalse(books().members.contains(me));
        // Advances the main looper clock 500 ms so any delayed removal of the 系统消息 row has had its
        // chance to run; without it the assertNotNull could pass only because nothing had run yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(row(list, R.id.tvSystemMsgName, "系统消息"));

        screen.findViewById(R.id.tvTitleRight).performClick();
        // 0 is the default read here, so a 1 proves the extra was set.
        assertEquals(1, started(screen, FriendSearchActivity.class).getIntExtra("com.searchfriend.type", 0));
    }

    /**
     * Follows home tab, community list, message list, then detail, and checks the read state in
     * four places after one click: the server's reads map, the local KJDB row, the list icon and
     * the home badge.
     */
    @Test
    public void openingAMessageMarksItReadAndTheListAndBadgeFollow() throws Exception {
        // Only the member signs in, so the screens below run as me; the admin is added just to
        // publish.
        String admin = rule.addUser(BOOKS_ADMIN, "secret", "管理员", 116.40, 39.90);
        String me = signIn("13800003001", "我");
        books().members.add(admin);
        books().members.add(me);
        publish(admin, "周六聚会", "下午三点图书馆");
        // The server-assigned id, so the local row saved below matches the published message.
        String id = rule.server.state.communities.get(BOOKS).messages.get(0).id;
        // a message that came in and is not read yet
        MessageBean unread = new MessageBean();
        // Only id and group are set, and isRead keeps its default; the badge showing "1" and later
        // hiding follows this row.
        unread.setMsgId(id);
        unread.setGroupId(BOOKS);
        KJDB.create().save(unread);

        // has_null "0" as LoginActivity passes after a successful login in LoginTest; with "1",
        // home starts UpdateUserInfoActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("has_null", "0")).setup().get();
        home.findViewById(R.id.rbHomeTab1).performClick();
        // The badge is only found once the messages tab has been shown, hence the wait rather than
        // a direct lookup.
        waitFor(() -> home.findViewById(R.id.tvUnReadMsgCount) != null);
        TextView badge = (TextView) home.findViewById(R.id.tvUnReadMsgCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        home.findViewById(R.id.layoutSystemMsg).performClick();
        SystemMsgActivity communities = follow(home, SystemMsgActivity.class);
        RecyclerView groups = (RecyclerView) communities.findViewById(R.id.rvSystemMsg);
        assertRow(groups, R.id.tvSystemMsgName, "读书会");
        row(groups, R.id.tvSystemMsgName, "读书会").performClick();
        MessageListActivity messages = follow(communities, MessageListActivity.class);
        assertEquals("读书会", ((TextView) messages.findViewById(R.id.tvTitleName)).getText().toString());
        // Opened from the list as a plain member, so the issue button stays INVISIBLE;
        // adminIssuesAMessage checks the VISIBLE case.
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.tvTitleRight).getVisibility());
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_recyclerview_data);
        // Rows show the title in 【】 followed by the content, so the text to match is built from
        // both publish arguments.
        assertRow(list, R.id.tvMsgTitle, "【周六聚会】下午三点图书馆");
        // bg_circle_delete is what an unread row shows; after opening it switches to iconfont_next
        // below.
        assertEquals(R.drawable.bg_circle_delete, icon(list, "【周六聚会】下午三点图书馆"));

        row(list, R.id.tvMsgTitle, "【周六聚会】下午三点图书馆").performClick();
        MessageInfoActivity info = follow(messages, MessageInfoActivity.class);
        // The content is awaited because it comes from a server fetch; the last part of the test
        // shows an empty tvContent when that fetch fails.
        waitFor(() -> "下午三点图书馆".equals(((TextView) info.findViewById(R.id.tvContent)).getText().toString()));
        assertEquals("周六聚会", ((TextView) info.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(books().messages.get(0).reads.containsKey(me));
        assertTrue(KJDB.create().findAll(MessageBean.class).get(0).isRead());
        // The list screen is still alive behind the detail screen, so its row updates without
        // reopening it.
        waitFor(() -> icon(list, "【周六聚会】下午三点图书馆") == R.drawable.iconfont_next);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // the server no longer has the message: the screen says so and shows nothing
        books().messages.clear();
        // The list still shows the row because nothing refreshed it after clear().
        row(list, R.id.tvMsgTitle, "【周六聚会】下午三点图书馆").performClick();
        MessageInfoActivity gone = follow(messages, MessageInfoActivity.class);
        waitFor(() -> "获取信息详情失败！".equals(ShadowToast.getTextOfLatestToast()));
        // Empty content shows nothing from the passed Message extra was displayed.
        assertEquals("", ((TextView) gone.findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * The admin sees the issue button, which opens IssueMessage for a result. An empty title gets
     * a toast and sends nothing; on success the screen finishes with result code 100, and feeding
     * that code back makes the list show the new row.
     */
    @Test
    public void adminIssuesAMessage() throws Exception {
        String admin = signIn(BOOKS_ADMIN, "管理员");
        books().members.add(admin);
        MessageListActivity messages = messageList(true);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tvTitleRight).getVisibility());
        messages.findViewById(R.id.tvTitleRight).performClick();
        // getNextStartedActivityForResult also removes this start from the shadow's queue.
        ShadowActivity.IntentForResult forResult = shadowOf(messages).getNextStartedActivityForResult();
        assertEquals(IssueMessage.class.getName(), forResult.intent.getComponent().getClassName());
        IssueMessage issue = Robolectric.buildActivity(IssueMessage.class, forResult.intent).setup().get();

        ((TextView) issue.findViewById(R.id.etContent)).setText("下午三点图书馆");
        // Content alone is not enough: the title check fires and no message reaches the server.
        issue.findViewById(R.id.button).performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        assertTrue(books().messages.isEmpty());

        ((TextView) issue.findViewById(R.id.etTitle)).setText("周六聚会");
        issue.findViewById(R.id.button).performClick();
        waitFor(issue::isFinishing);
        // The same code 100 is handed to the list below.
        assertEquals(100, shadowOf(issue).getResultCode());
        assertEquals("周六聚会", books().messages.get(0).title);

        // Robolectric does not route the finished screen's result back by itself, so it is
        // delivered by hand with the original intent, code 100 and no data.
        shadowOf(messages).receiveResult(forResult.intent, 100, null);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_recyclerview_data);
        assertRow(list, R.id.tvMsgTitle, "【周六聚会】下午三点图书馆");
    }

    /**
     * Three members, and only reader marks the message read, yet the tabs read 1 and 1: the admin
     * who sent it is counted in neither.
     */
    @Test
    public void adminSeesWhoReadAMessage() throws Exception {
        String admin = signIn(BOOKS_ADMIN, "管理员");
        String reader = rule.addUser("13800003002", "secret", "读者甲", 116.40, 39.90);
        String other = rule.addUser("13800003003", "secret", "读者乙", 116.40, 39.90);
        books().members.addAll(java.util.List.of(admin, reader, other));
        publish(admin, "周六聚会", "下午三点图书馆");
        call("community", "read", Map.of("uid", reader, "messageid", books().messages.get(0).id, "time", "24/06/01 10:00"));

        // Same user and message as below; only the isAdmin extra differs.
        MessageInfoActivity asMember = messageInfo(admin, false);
        assertEquals(View.INVISIBLE, asMember.findViewById(R.id.tvTitleRight).getVisibility());

        MessageInfoActivity info = messageInfo(admin, true);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvTitleRight).getVisibility());
        info.findViewById(R.id.tvTitleRight).performClick();
        MessageCheckActivity check = follow(info, MessageCheckActivity.class);
        TabLayout tabs = (TabLayout) check.findViewById(R.id.tabLayout);
        // Tab titles carry counts from the server's answer, so both tabs appear only after it
        // arrives.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("已读（1）", tabs.getTabAt(0).getText().toString());
        assertEquals("未读（1）", tabs.getTabAt(1).getText().toString());

        // The first tab, 已读, is selected, so its page lists readers; 读者甲 is the only one.
        waitFor(() -> check.findViewById(R.id.tvCheckUserName) != null);
        TextView name = (TextView) check.findViewById(R.id.tvCheckUserName);
        assertEquals("读者甲", name.getText().toString());
        ((View) name.getParent()).performClick();
        assertEquals(reader, started(check, FriendInfoActivity.class).getStringExtra(FriendInfoActivity.KEY_FRIEND_TAG));
    }
}
