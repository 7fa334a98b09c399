/*
 * Runs the start-up screens, login, welcome and home, against the app server rule, whose down set
 * makes named module&action calls fail so network-error paths can be checked. A working login
 * starts HomeActivity with has_null and stores the uid, and so does welcome with a saved session.
 * Welcome with no chat session or with an expired token starts LoginActivity instead. The last
 * test checks that the loading dialog and the no-network hint are built on the activity that shows
 * them.
 */
package com.jf.front.start;

import static com.jf.front.Screens.type;
import static com.jf.front.Screens.waitFor;
import static com.jf.front.Screens.waitForToast;
import static com.jf.front.start.Ui.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jf.front.AppServerRule;
import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.UpdateUserInfoActivity;
import com.jf.front.activity.WelcomeActivity;
import com.jf.front.activity.fragment.HomeFragment;
import com.jf.front.activity.fragment.MineFragment;
import com.jf.front.mylibrary.net.util.NetWorkStateManager;
import com.jf.front.mylibrary.widgets.HnitDialog;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    /**
     * Three attempts on one screen, in order. A wrong password gets a toast and starts nothing.
     * With the group call down, the login shows a network toast and the button must be clickable
     * again. The third attempt succeeds.
     */
    @Test
    public void loginOpensHomeAndAWrongPasswordDoesNot() throws Exception {
        String uid = server.addUser("13800000001", "secret1", "Tom", 126.6, 45.7);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.etLoginUserName, "13800000001");
        type(login, R.id.etLoginPassword, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("用户名或密码错误！");
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Fails only the group-list call that login makes, leaving the password check itself
        // working.
        server.server.down.add("indexfenzu&fenzhusuoyouxinxi");
        type(login, R.id.etLoginPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("网络连接异常...");
        assertTrue(login.findViewById(R.id.btnLogin).isClickable());
        server.server.down.clear();

        type(login, R.id.etLoginPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("has_null"));
        assertEquals(uid, PreferenceUtil.readString("com.jf.front.user.loginuid"));
        // The login also leaves a chat session for the uid and the uid saved as the alias in the
        // "jpush" preferences.
        assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
        assertEquals(uid, RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    /**
     * With has_null "1", home shows tab 0 with HomeFragment and starts UpdateUserInfoActivity;
     * clicking tab 3 shows MineFragment under tag home.tab.3 and hides tab 0's fragment.
     */
    @Test
    public void homeShowsItsTabsAndAsksForAMissingProfile() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("has_null", "1")).setup().get();

        RadioButton first = (RadioButton) home.findViewById(R.id.rbHomeTab0);
        RadioButton mine = (RadioButton) home.findViewById(R.id.rbHomeTab3);
        assertEquals("首页", first.getText().toString());
        assertEquals("消息", ((RadioButton) home.findViewById(R.id.rbHomeTab1)).getText().toString());
        assertEquals("发现", ((RadioButton) home.findViewById(R.id.rbHomeTab2)).getText().toString());
        assertEquals("我的", mine.getText().toString());
        assertTrue(first.isChecked() && first.isShown());
        // Fragment transactions commit through the main looper, so it is idled before the fragment
        // manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home.tab.0") instanceof HomeFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home.tab.0").isVisible());
        mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.isChecked());
        assertFalse(first.isChecked());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home.tab.3") instanceof MineFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home.tab.3").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("home.tab.0").isVisible());

        // The start made during setup is still queued, so it can be read at the end.
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity.class.getName(), update.getComponent().getClassName());
    }

    /**
     * A saved session takes welcome to HomeActivity. Writing an expired token then makes a new
     * welcome show a toast and start LoginActivity.
     */
    @Test
    public void welcomeLogsInWithTheSavedTokenOrSendsAnExpiredOneToLogin() throws Exception {
        final String uid = server.signIn("13800000002", "secret2", "Ann", 126.6, 45.7);
        final CountDownLatch chat = new CountDownLatch(1);
        // The chat session is required for welcome to go home; the next test shows that without it
        // welcome goes to login.
        EMChatManager.getInstance().login(uid, "EASEMOB_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override public void onSuccess() { chat.countDown(); }
            @Override public void onProgress(int progress, String status) { }
            @Override public void onError(int code, String message) { }
        });
        chat.await();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper clock 2 s so delayed work in welcome runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = nextStarted(welcome);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("has_null"));
        assertEquals(uid, PreferenceUtil.readString("com.jf.front.user.loginuid"));
        waitFor(welcome::isFinishing);

        // Only the token changes; the uid and chat session remain, so the expired token alone
        // sends this welcome to login.
        PreferenceUtil.write("com.jf.front.user.logintoken", "expired");
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForToast("token 已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    /**
     * Signing in to the app alone leaves no chat session, so welcome starts LoginActivity. With
     * the group call down, a second welcome shows a network toast and reveals its own login
     * button.
     */
    @Test
    public void welcomeWithoutAChatSessionGoesToLoginAndShowsItsButtonsWhenGroupsFail() throws Exception {
        server.signIn("13800000003", "secret3", "Bob", 126.6, 45.7);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        waitFor(welcome::isFinishing);

        server.server.down.add("indexfenzu&fenzhusuoyouxinxi");
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForToast("网络连接异常...");
        assertTrue(again.findViewById(R.id.btnToLogin).isShown());
    }

    /**
     * Two showDialog calls and one dismissDialog must leave neither dialog showing.
     */
    @Test
    public void loadingAndNoNetworkDialogsBelongToTheScreenThatShowsThem() throws Exception {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HttpDialogUtil.showDialog(first);
        Dialog loading = ShadowDialog.getLatestDialog();
        HttpDialogUtil.showDialog(first);
        HttpDialogUtil.dismissDialog();
        assertFalse(loading.isShowing() || ShadowDialog.getLatestDialog().isShowing());

        // With no active network, login's click shows the no-network hint instead of calling the
        // server.
        NetWorkStateManager.getInstance().init(first);
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(first, R.id.etLoginUserName, "13800000004");
        type(first, R.id.etLoginPassword, "secret4");
        first.findViewById(R.id.btnLogin).performClick();
        // The dialog's context wraps the activity, so its base context is compared.
        assertSame(first, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // first is finished before second is built, so a hint still tied to first fails the
        // assertSame on second.
        first.finish();

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(second, R.id.etLoginUserName, "13800000004");
        type(second, R.id.etLoginPassword, "secret4");
        second.findViewById(R.id.btnLogin).performClick();
        HnitDialog hint = (HnitDialog) ShadowDialog.getLatestDialog();
        assertSame(second, ((ContextWrapper) hint.getContext()).getBaseContext());
        // The hint's positive button opens the wireless settings screen from second.
        hint.positive.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(second).getNextStartedActivity().getAction());
    }
}
