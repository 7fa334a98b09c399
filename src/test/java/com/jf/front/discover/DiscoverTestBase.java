package com.jf.front.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jf.front.AppServerRule;
import com.jf.front.Screens;

import org.junit.Before;
import org.junit.Rule;

/** A signed-in user on the server stand-in, and what the tests do as that user: start, type, tap, wait. */
abstract class DiscoverTestBase extends Screens {
    @Rule public AppServerRule rule = new AppServerRule();
    String uid;

    @Before
    public void signIn() {
        uid = rule.signIn("13900000080", "pw12345", "小明", 116.40, 39.90);
    }

    /** Asks the server as another app would. */
    String call(String module, String action, String... keyValues) {
        return call(rule, module, action, keyValues);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    static void layout(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
