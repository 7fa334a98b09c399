package com.jf.front.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jf.front.AppServerRule;
import com.jf.front.R;
import com.jf.front.Screens;

import org.junit.Rule;

import java.util.ArrayList;
import java.util.List;

/** The server stand-in with a signed-in user, and waiting for the screens' server calls. */
abstract class HomeTestBase extends Screens {
    @Rule public AppServerRule rule = new AppServerRule();

    /** Adds a user with a service, near the signed-in user (further away for a larger n). */
    String person(int n, String nickname, String service) {
        String uid = rule.addUser("1390000" + String.format("%04d", n), "secret", nickname, 116.40 + n * 0.001, 39.90);
        rule.server.state.users.get(uid).profile.put("user_service", service);
        return uid;
    }

    /** The nicknames the list shows, top to bottom, as far as it is laid out. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNeadPeopleNickName)).getText().toString());
        }
        return names;
    }

    /** Taps the row of the list that shows the text. */
    static void tap(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nickname.equals(((TextView) row.findViewById(R.id.tvNeadPeopleNickName)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + nickname);
    }
}
