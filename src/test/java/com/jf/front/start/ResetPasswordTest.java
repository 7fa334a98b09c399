/*
 * Checks both ways of resetting a forgotten password under Robolectric, each against its own
 * server from the rule. One path runs from Login through ForGotPassword1 and ForGotPassword2, and
 * the other runs from ForgetPwdSendCode through UpdatePwdActivity. The SMS code is read from the
 * server's state, and a reset counts as done when the server holds the new password. The first
 * path also checks that a wrong code changes nothing, and that afterwards no login token is kept
 * and the chat client is logged out.
 */
package com.jf.front.start;

import static com.jf.front.Screens.tapNext;
import static com.jf.front.Screens.text;
import static com.jf.front.Screens.type;
import static com.jf.front.Screens.waitFor;
import static com.jf.front.Screens.waitForToast;
import static com.jf.front.start.Ui.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.jf.front.AppServerRule;
import com.jf.front.R;
import com.jf.front.activity.ForgetPwdSendCode;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.UpdatePwdActivity;
import com.jf.front.activity.forgetpassword.ForGotPassword1;
import com.jf.front.activity.forgetpassword.ForGotPassword2;
import com.jf.front.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
        String phone = "13700000004";
        // The account must exist before the reset, because reset_msg answers code 2 for an unknown
        // phone.
        server.signIn(phone, "oldpass", "Lee", 126.6, 45.7);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForGetPassword).performClick();
        Intent toStep1 = shadowOf(login).getNextStartedActivity();
        assertEquals(ForGotPassword1.class.getName(), toStep1.getComponent().getClassName());

        ForGotPassword1 step1 = Robolectric.buildActivity(ForGotPassword1.class, toStep1).setup().get();
        assertEquals("找回密码", text(step1, R.id.tvTitleName));
        type(step1, R.id.etPhone, phone);
        tapNext(step1);
        Intent toStep2 = nextStarted(step1);
        assertEquals(ForGotPassword2.class.getName(), toStep2.getComponent().getClassName());

        ForGotPassword2 step2 = Robolectric.buildActivity(ForGotPassword2.class, toStep2).setup().get();
        String code = server.server.state.smsCode(phone);
        // Every field is filled and only the code is wrong ("111111" if the sent code is "000000",
        // else "000000"), so the rejection can only come from the code.
        type(step2, R.id.etCheckCode, code.equals("000000") ? "111111" : "000000");
        type(step2, R.id.etFirstInputPwd, "newpass");
        type(step2, R.id.etFAginInputPwd, "newpass");
        tapNext(step2);
        waitForToast("验证码错误");
        // The rejected attempt must leave the stored password unchanged.
        assertEquals("oldpass", server.server.state.byPhone(phone).password);

        // The passwords typed earlier stay in their fields; only the code is replaced.
        type(step2, R.id.etCheckCode, code);
        tapNext(step2);
        assertEquals(LoginActivity.class.getName(), nextStarted(step2).getComponent().getClassName());
        assertEquals("newpass", server.server.state.byPhone(phone).password);
        // After the reset the app keeps no login token under this key, and the chat client reports
        // that it is not logged in.
        assertEquals("", PreferenceUtil.readString("com.jf.front.user.logintoken"));
        assertFalse(EMChatManager.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetOnTheSecondPath() throws Exception {
        String phone = "13700000005";
        server.addUser(phone, "oldpass", "Kim", 126.6, 45.7);
        ForgetPwdSendCode send = Robolectric.buildActivity(ForgetPwdSendCode.class).setup().get();
        type(send, R.id.etPhone, phone);
        tapNext(send);
        Intent toUpdate = nextStarted(send);
        assertEquals(UpdatePwdActivity.class.getName(), toUpdate.getComponent().getClassName());

        final UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class, toUpdate).setup().get();
        // This path enters the right code at once; only the first test covers a wrong code.
        type(update, R.id.etupdateCode, server.server.state.smsCode(phone));
        type(update, R.id.etNewPwd, "newpass2");
        type(update, R.id.etNewPwdAgin, "newpass2");
        tapNext(update);
        // On success this screen finishes instead of starting another one, so the test waits until
        // it is finishing and then reads the latest toast.
        waitFor(update::isFinishing);
        assertEquals("密码修改成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2", server.server.state.byPhone(phone).password);
    }
}
