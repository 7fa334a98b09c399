/*
 * Drives sign-up through its three screens under Robolectric against the server the rule provides,
 * then goes on into login and Home. Each screen is built from the intent the one before it
 * started, so extras such as the phone carry over, and nextStarted waits for that intent and
 * consumes it. The SMS code and the saved password are read straight from the server's state, so
 * the test can first enter a code that is sure to be wrong.
 */
package com.jf.front.start;

import static com.jf.front.Screens.tapNext;
import static com.jf.front.Screens.text;
import static com.jf.front.Screens.type;
import static com.jf.front.Screens.waitForToast;
import static com.jf.front.start.Ui.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jf.front.AppServerRule;
import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.OtherWebActivity;
import com.jf.front.activity.register.RegisterActivity1;
import com.jf.front.activity.register.RegisterActivity2;
import com.jf.front.activity.register.RegisterActivity3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * JUnit makes a fresh instance of the class, and so a fresh rule, for each test method.
     */
    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void registerANewPhoneInThreeStepsThenLogIn() throws Exception {
        // Eleven digits starting with 1 is the form register_msg accepts; the server answers any
        // other number with code 5.
        String phone = "13900000003";
        RegisterActivity1 step1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
        type(step1, R.id.etPhone, phone);
        tapNext(step1);
        Intent toStep2 = nextStarted(step1);
        assertEquals(RegisterActivity2.class.getName(), toStep2.getComponent().getClassName());

        RegisterActivity2 step2 = Robolectric.buildActivity(RegisterActivity2.class, toStep2).setup().get();
        assertEquals("验证码已发送至手机：" + phone, text(step2, R.id.tv_hnit_sendPhone));
        String code = server.server.state.smsCode(phone);
        // Picks a code that is sure to differ from the one sent: "111111" when the server sent
        // "000000", otherwise "000000".
        type(step2, R.id.etCheckCode, code.equals("000000") ? "111111" : "000000");
        tapNext(step2);
        waitForToast("验证码错误");
        // A refused code must leave step 2 in place, with no screen started.
        assertNull(shadowOf(step2).peekNextStartedActivity());
        type(step2, R.id.etCheckCode, code);
        tapNext(step2);
        Intent toStep3 = nextStarted(step2);
        assertEquals(RegisterActivity3.class.getName(), toStep3.getComponent().getClassName());

        RegisterActivity3 step3 = Robolectric.buildActivity(RegisterActivity3.class, toStep3).setup().get();
        type(step3, R.id.etFirstInputPwd, "mypass1");
        type(step3, R.id.etFAginInputPwd, "mypass1");
        tapNext(step3);
        Intent toLogin = nextStarted(step3);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The account on the server now holds the password typed in step 3, so the register call
        // reached it.
        assertEquals("mypass1", server.server.state.byPhone(phone).password);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals(phone, text(login, R.id.etLoginUserName));
        // No button is tapped here, because the Login screen goes on to Home by itself. The new
        // account has no nickname, so the login reply's has_null is "1" and Home receives that
        // value.
        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("has_null"));
    }

    @Test
    public void theAgreementOpensInAWebPage() throws Exception {
        RegisterActivity1 step1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
        step1.findViewById(R.id.tvregister_agreement).performClick();
        // This intent is read without waiting, so the click must start the page at once.
        Intent agreement = shadowOf(step1).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), agreement.getComponent().getClassName());

        OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, agreement).setup().get();
        assertEquals("注册新帐号", text(web, R.id.tvTitleName));
        assertEquals("http://api.example/data/agreement.html",
                shadowOf((WebView) web.findViewById(R.id.webOther)).getLastLoadedUrl());
    }
}
