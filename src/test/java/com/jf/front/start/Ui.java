package com.jf.front.start;

import static com.jf.front.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** What the tests of this package do beyond {@link com.jf.front.Screens}. */
final class Ui {
    private Ui() {
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
