package com.jf.front.me;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.AppServerRule;
import com.jf.front.R;
import com.jf.front.Screens;
import com.jf.front.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A signed-in user on the server stand-in, and what the tests do as that user: start, type, tap, wait. */
abstract class MeTestBase extends Screens {
    @Rule public AppServerRule rule = new AppServerRule();
    String uid;

    @Before
    public void signIn() {
        uid = rule.signIn("13900000010", "pw12345", "小明", 116.40, 39.90);
    }

    /** Asks the server as another app would. */
    String call(String module, String action, String... keyValues) {
        return call(rule, module, action, keyValues);
    }

    /** Opens the home screen as the login does and taps its last tab, "me"; returns the home screen. */
    static HomeActivity openMineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("has_null", "0")).setup().get();
        home.findViewById(R.id.rbHomeTab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A view of the "me" tab, looked up in the list's header rows. */
    @SuppressWarnings("unchecked")
    static <V extends View> V mine(HomeActivity home, int id) {
        ListView list = home.getSupportFragmentManager().findFragmentByTag("home.tab.3").getView().findViewById(R.id.lvMineCircle);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return (V) found;
            }
        }
        throw new AssertionError("no such view in the tab");
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapDialogButton(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small picture in the device's files, as the photo picker returns it: its left half red, its right half white. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, x < 20 ? 0xff0000 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
