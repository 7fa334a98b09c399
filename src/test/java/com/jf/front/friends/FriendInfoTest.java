/*
 * Robolectric tests of a user's profile screen as seen by the signed-in user. openProfile seeds
 * 小李's profile, five photos and three skills through server calls, adds a third user placed close
 * to 小李, then opens the screen and waits until every asynchronous section has filled in. The tests
 * check the shown details, the shortened photo grid and skill list, the phone mask, the links to
 * chat, friend request and the recommended person, the photo viewer's starting page, and that
 * failed or late answers do not crash.
 */
package com.jf.front.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.ChatActivity;
import com.jf.front.activity.FriendCheckActivity;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.ViewPicAvtivity;
import com.polites.android.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;

/**
 * The very tall screen keeps the photo grid, the skill list and the recommendation section all
 * laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FriendInfoTest extends FriendsTestBase {
    /**
     * Set by openProfile, or in the failure test, and read by the assertions.
     */
    String me, li;

    /** 小李 with a profile, five photos and three skills, seen by me (not yet friends). */
    private FriendInfoActivity openProfile(String hideTel) throws Exception {
        me = rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.90);
        // 小王 is 0.001 degrees of longitude from 小李, while the signed-in user is 0.01 away, so 小王
        // is the person expected in the recommendation.
        rule.addUser("13800003333", "secret3", "小王", 116.411, 39.90); // nearer to 小李 than me
        // hide_tel is the caller's choice: "0" shows the number, "1" masks it.
        call("me", "set", "uid", li, "user_sex", "2", "user_age", "25", "city", "北京", "user_company", "小李摄影",
                "sign_words", "爱拍照", "user_service", "婚纱摄影", "user_demand", "模特", "hide_tel", hideTel);
        for (int i = 1; i <= 5; i++) {
            // Each photo is a small distinct payload, for example the bytes of "photo1" in Base64,
            // so the server stores five separate photos.
            call("me", "add_pic", "uid", li, "base64", Base64.getEncoder().encodeToString(("photo" + i).getBytes()));
        }
        for (String skill : new String[]{"婚纱照", "证件照", "修图"}) {
            call("me", "skill_add", "uid", li, "name", skill, "price", "100元", "describe", skill + "服务");
        }
        // as My friends and the other lists open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class)
                .putExtra(FriendInfoActivity.KEY_FRIEND_TAG, li);
        FriendInfoActivity screen = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TextView photos = screen.findViewById(R.id.tvMinePhotoCount);
        ListView skills = screen.findViewById(R.id.listview_skill);
        TextView recommended = screen.findViewById(R.id.tvNeadPeopleNickName);
        // The title, photo count, skills and recommendation arrive separately, so the wait covers
        // all four before any test checks them.
        waitFor(() -> "小李".equals(text(screen, R.id.tvTitleName)) && "5".equals(photos.getText().toString())
                && skills.getAdapter().getCount() > 0 && recommended.getText().length() > 0);
        return screen;
    }

    @Test
    public void showsDetailsPhotosAndSkills() throws Exception {
        FriendInfoActivity screen = openProfile("0");
        assertEquals("小李", text(screen, R.id.tvUserNickName));
        assertEquals("25", text(screen, R.id.tvNeadPeopleAge_age));
        assertEquals("13800002222", text(screen, R.id.tvUserPhone));
        assertEquals("小李摄影", text(screen, R.id.tvUserCompany));
        assertEquals("北京", text(screen, R.id.tvUserCity));
        assertEquals("爱拍照", text(screen, R.id.tvUserSdf));
        assertEquals("婚纱摄影", text(screen, R.id.tvUserProduct));
        // Only the unit is checked, since the exact distance in metres depends on how it is
        // computed from the coordinates.
        assertTrue(text(screen, R.id.tvdistance).endsWith("米"));
        // The count says 5, but the grid shows only four photos.
        assertEquals(4, ((GridView) screen.findViewById(R.id.gvMinePhoto)).getAdapter().getCount());

        // two skills until "查看更多"
        ListView skills = screen.findViewById(R.id.listview_skill);
        assertEquals(2, skills.getAdapter().getCount());
        screen.findViewById(R.id.tv_skill_lookmore).performClick();
        assertEquals(3, skills.getAdapter().getCount());
        // The third row, shown only after "查看更多", is the last skill added, so the list keeps the
        // order the skills were added in.
        assertEquals("修图", ((TextView) skills.getAdapter().getView(2, null, skills).findViewById(R.id.tvSkillName)).getText().toString());

        // the recommended person opens their own profile
        assertEquals("小王", text(screen, R.id.tvNeadPeopleNickName));
        screen.findViewById(R.id.layout_emo).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), next.getComponent().getClassName());
        // The recommendation opens a profile for 小王's id, looked up by phone number on the server.
        assertEquals(rule.server.state.byPhone("13800003333").id, next.getStringExtra(FriendInfoActivity.KEY_FRIEND_TAG));

        // send a message, add as a friend
        screen.findViewById(R.id.layoutSemdMsg).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(li, next.getStringExtra("userId"));
        assertEquals("小李", next.getStringExtra("userNickName"));
        // The two users are not friends, so the button offers to add 小李 and opens the
        // friend-request screen rather than a delete confirmation.
        assertEquals("加好友", text(screen, R.id.tvAddFriend));
        screen.findViewById(R.id.layoutSeMakeFriend).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(li, next.getStringExtra(FriendCheckActivity.KEY_FRIEND_TOUID));
    }

    @Test
    public void aHiddenPhoneIsMaskedAndNotCalled() throws Exception {
        FriendInfoActivity screen = openProfile("1");
        TextView phone = screen.findViewById(R.id.tvUserPhone);
        // With hide_tel "1" the number is drawn masked by a password transformation.
        assertTrue(phone.getTransformationMethod() instanceof PasswordTransformationMethod);
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.ivUserCall).performClick();
        // The latest dialog is still the one shown before the tap, so tapping call opens no dialog
        // and starts no activity.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aProfileThatFailsOrComesAfterLeavingCrashesNothing() throws Exception {
        rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        li = rule.addUser("13800002222", "secret2", "小李", 116.41, 39.90);
        call("discover", "add", "uid", li, "text", "今天拍了婚纱照");
        // The cover is set straight in the server state so that the profile answer carries it.
        rule.server.state.users.get(li).cover = "data/seed/cover.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class)
                .putExtra(FriendInfoActivity.KEY_FRIEND_TAG, li);

        // the profile fails, the moments count comes: tapping the moments opens nothing
        rule.server.down.add("me&get");
        FriendInfoActivity failed = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        waitFor(() -> "1".equals(text(failed, R.id.tvMineMoment)));
        failed.findViewById(R.id.layoutMineDynamic).performClick();
        // With the profile missing, tapping the moments entry opens nothing.
        assertNull(shadowOf(failed).getNextStartedActivity());
        // Cleared so that the next screen's profile request succeeds.
        rule.server.down.clear();

        // back before the profile, with its cover, arrives: its late answer crashes nothing
        ActivityController<FriendInfoActivity> left;
        // The screen is built, finished and taken through pause, stop and destroy inside a block
        // synchronized on the server state, before the wait below lets the profile answer land on
        // the destroyed screen.
        synchronized (rule.server.state) {
            left = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup();
            left.get().finish();
            left.pause().stop().destroy();
        }
        // The late answer still fills the title of the destroyed screen, and the test passes only
        // if doing so throws nothing.
        waitFor(() -> "小李".equals(text(left.get(), R.id.tvTitleName)));
    }

    @Test
    public void thePhotoViewerOpensOnTheTappedPhoto() throws Exception {
        FriendInfoActivity screen = openProfile("0");
        GridView grid = screen.findViewById(R.id.gvMinePhoto);
        grid.performItemClick(null, 2, 2);
        // peek leaves the intent queued, so follow below can still open the viewer from it.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        ArrayList<String> photos = next.getStringArrayListExtra(ViewPicAvtivity.KEY_CHECK_PHOTOS);
        assertEquals(4, photos.size());
        // The expected path is the third stored photo in the order of the server's photo map,
        // matching the tapped grid position 2.
        assertEquals(rule.server.state.photos.values().stream().map(p -> p.url).skip(2).findFirst().get(), photos.get(2));

        ViewPicAvtivity viewer = follow(screen, ViewPicAvtivity.class);
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pagerViewPic)).getCurrentItem());
        // The label is 1-based over the four photos passed: position 2 reads "3/4".
        assertEquals("3/4", text(viewer, R.id.tvPagerMark));
        // Tapping the picture closes the viewer.
        find(viewer.findViewById(R.id.pagerViewPic), GestureImageView.class).performClick();
        assertTrue(viewer.isFinishing());
    }
}
