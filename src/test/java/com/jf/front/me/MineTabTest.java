/*
 * Drives the "me" tab end to end: each test seeds the signed-in user's data through call, opens
 * the tab with openMineTab and reads its header views through mine. The first test checks the
 * profile fields, the counts and the photo grid, and that the moments entry only toasts when there
 * are none. The second edits the profile in UpdateUserInfoActivity, checks that an empty name is
 * refused and that the new name reaches the server, then feeds the result back to the home screen
 * so the tab shows it.
 */
package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.UpdateUserInfoActivity;
import com.jf.front.bean.response.UserInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The "me" tab: the profile, counts and photos from the server, and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MeTestBase {

    /**
     * Reads the text afresh on every call, so it can sit inside a waitFor condition that is
     * checked again and again while the tab loads.
     */
    private static String shown(HomeActivity home, int id) {
        return ((TextView) mine(home, id)).getText().toString();
    }

    /** Drawn as the app's start draws: with photos in the tab's grid it still settles. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheProfileCountsAndPhotosFromTheServer() throws Exception {
        // Set before openMineTab, so the tab's first request already returns these fields.
        call("me", "set", "uid", uid, "city", "北京", "user_company", "前程公司", "sign_words", "做事靠谱");
        // Two uploads of the same data make two album entries, which is why the photo count reads
        // 2 and the grid holds 2 cells.
        call("me", "add_pic", "uid", uid, "base64", "iVBORw0KGgo=");
        call("me", "add_pic", "uid", uid, "base64", "iVBORw0KGgo=");

        HomeActivity home = openMineTab();
        // Both the signature and the photo count come from the server, so the single-shot
        // assertions below run only after both have shown.
        waitFor(() -> "做事靠谱".equals(shown(home, R.id.tvUserSdf)) && "2".equals(shown(home, R.id.tvMinePhotoCount)));
        assertEquals("小明", shown(home, R.id.tvUserNickName));
        assertEquals("北京", shown(home, R.id.tvUserCity));
        assertEquals("前程公司", shown(home, R.id.tvUserCompany));
        assertEquals("13900000010", shown(home, R.id.tvUserPhone));
        // Zero because no discover posts were added for this user.
        assertEquals("0", shown(home, R.id.tvMineMoment));
        assertEquals(2, ((GridView) mine(home, R.id.gvMinePhoto)).getAdapter().getCount());

        // no moments yet: the moments entry only says so
        mine(home, R.id.layoutMineDynamic).performClick();
        waitForToast("还没发表任何动态！");
        // Nothing was started, so with zero moments the tap ends at the toast.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void editingTheProfileSavesItAndTheTabShowsIt() throws Exception {
        HomeActivity home = openMineTab();
        waitFor(() -> "小明".equals(shown(home, R.id.tvUserNickName)));
        // tvUpdate is looked up on the home screen itself rather than through mine.
        home.findViewById(R.id.tvUpdate).performClick();
        // The edit screen is started for a result, and its intent carries the profile as a
        // serializable UserInfoResponse under the key read below.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals("小明", ((UserInfoResponse) intent.getSerializableExtra(".ui.update.userinfo.key")).getUser_nickname());
        // Started by hand with the captured intent, because Robolectric records the start request
        // but does not launch the screen.
        UpdateUserInfoActivity edit = start(UpdateUserInfoActivity.class, intent);
        assertEquals("小明", text(edit, R.id.etNickName));

        type(edit, R.id.etNickName, "");
        tapNext(edit);
        waitForToast("用户名不能为空");
        assertFalse(edit.isFinishing());

        type(edit, R.id.etNickName, "小红");
        type(edit, R.id.etCity, "上海");
        tapNext(edit);
        waitFor(edit::isFinishing);
        // The edit screen reports success with code 100, the same code that is handed back to the
        // home screen below.
        assertEquals(100, shadowOf(edit).getResultCode());
        // The server's profile JSON must hold the new nickname, which shows the save reached it.
        assertTrue(call("me", "get", "uid", uid).contains("\"user_nickname\":\"小红\""));

        // Delivers the result as the framework would; the tab must then reload and show both the
        // new nickname and the new city.
        shadowOf(home).receiveResult(intent, 100, null);
        waitFor(() -> "小红".equals(shown(home, R.id.tvUserNickName)) && "上海".equals(shown(home, R.id.tvUserCity)));
    }
}
