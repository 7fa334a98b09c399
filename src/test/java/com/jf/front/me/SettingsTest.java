/*
 * Tests SettingsAvtivity and the screens it starts, following each started intent with follow. The
 * reminder switches are checked on the screen, in ChatApplication's play and shake flags, and
 * again on a reopened screen. Feedback is checked in the server state's feedback list. Logout is
 * checked in the cleared login preferences, in the chat SDK's login state, and in the buttons
 * shown by a fresh WelcomeActivity.
 */
package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ChatApplication;
import com.hfart.togglebutton.ToggleButton;
import com.jf.front.R;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.MessageRemindActivity;
import com.jf.front.activity.OpinionActivity;
import com.jf.front.activity.SettingsAvtivity;
import com.jf.front.activity.WelcomeActivity;
import com.jf.front.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** The settings screen and the screens it opens: reminders, feedback, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MeTestBase {

    private static ToggleButton toggle(MessageRemindActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void aReminderSwitchedOffStaysOff() throws Exception {
        SettingsAvtivity settings = start(SettingsAvtivity.class, new Intent());
        settings.findViewById(R.id.layoutMsgRemind).performClick();
        MessageRemindActivity remind = follow(settings, MessageRemindActivity.class);
        // Sound starts out switched on.
        assertTrue(toggle(remind, R.id.tbButton2).isToggleOn());

        // tbButton2 drives sound, as isPlaying turning false shows; tbButton3, checked on the
        // reopened screen, is the vibration switch.
        toggle(remind, R.id.tbButton2).performClick();
        // vibration is still on, so the master switch stays on
        assertTrue(toggle(remind, R.id.tbButton1).isToggleOn());
        assertFalse(ChatApplication.isPlaying());
        assertTrue(ChatApplication.isShaking());

        // A new instance reads the saved choices: sound stays off and vibration stays on.
        MessageRemindActivity again = start(MessageRemindActivity.class, new Intent());
        assertFalse(toggle(again, R.id.tbButton2).isToggleOn());
        assertTrue(toggle(again, R.id.tbButton3).isToggleOn());
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() throws Exception {
        SettingsAvtivity settings = start(SettingsAvtivity.class, new Intent());
        settings.findViewById(R.id.layoutOpinion).performClick();
        OpinionActivity opinion = follow(settings, OpinionActivity.class);

        // Sending with empty text must show a toast and store nothing on the server.
        tapNext(opinion);
        waitForToast("输入内容不能为空！");
        assertTrue(rule.server.state.feedback.isEmpty());

        // layoutOpinion2 picks a feedback kind, which the server receives as type 2.
        opinion.findViewById(R.id.layoutOpinion2).performClick();
        type(opinion, R.id.etfeedback, "希望能按城市筛选");
        tapNext(opinion);
        waitFor(opinion::isFinishing);
        // The first entry in the server's feedback list carries the user id, the type and the
        // text.
        Map<String, String> sent = rule.server.state.feedback.get(0);
        assertEquals(uid, sent.get("uid"));
        assertEquals("2", sent.get("type"));
        assertEquals("希望能按城市筛选", sent.get("text"));
    }

    @Test
    public void loggingOutReturnsToLoginAndARestartShowsTheWelcomeButtons() throws Exception {
        // Logs the chat SDK in first, so logout has a chat session to end; the callbacks do
        // nothing, and the wait below checks the outcome instead.
        EMChatManager.getInstance().login(uid, "pw12345", new EMCallBack() {
            public void onSuccess() { }
            public void onProgress(int progress, String status) { }
            public void onError(int code, String message) { }
        });
        waitFor(() -> DemoHelper.getInstance().isLoggedIn());
        SettingsAvtivity settings = start(SettingsAvtivity.class, new Intent());
        settings.findViewById(R.id.btnLogout).performClick();
        // Logout opens LoginActivity and finishes the settings screen.
        follow(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Both stored login keys are reset to empty strings.
        assertEquals("", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        assertEquals("", PreferenceUtil.readString("com.jf.front.user.logintoken"));
        assertFalse(DemoHelper.getInstance().isLoggedIn());

        // Started as a launcher start after logout. Idling three seconds lets any work posted to
        // the main looper within that time run before the buttons are checked.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.findViewById(R.id.btnToLogin).isShown());
        assertTrue(welcome.findViewById(R.id.btnToRegister).isShown());
    }
}
