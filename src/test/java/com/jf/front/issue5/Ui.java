package com.jf.front.issue5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jf.front.R;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the tests of this package do as a user: type, tap, and wait for the server's answer. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds; server and chat answers arrive from other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the right-hand view of the title bar. */
    static void tapNext(Activity activity) {
        activity.findViewById(R.id.tvTitleRight).performClick();
    }
}
