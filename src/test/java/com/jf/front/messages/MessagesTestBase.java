package com.jf.front.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jf.front.AppServerRule;
import com.jf.front.Screens;

import org.junit.Rule;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The server stand-in, signing in to the app and the chat service, and waiting for their answers. */
abstract class MessagesTestBase extends Screens {
    @Rule public AppServerRule rule = new AppServerRule();

    /** Signs in to the app as LoginActivity does, then to the chat service with the uid. */
    String signIn(String phone, String nickname) throws InterruptedException {
        String uid = rule.signIn(phone, "secret", nickname, 116.40, 39.90);
        final CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(uid, "pw", new EMCallBack() {
            public void onSuccess() {
                done.countDown();
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        EMChatManager.getInstance().loadAllConversations();
        return uid;
    }

    /** Sends an app call as its screen would, straight to the server stand-in. */
    String call(String module, String action, Map<String, String> params) {
        return rule.server.answer(module, action, params);
    }

    /** The intent of the screen {@code from} started last, once it has started one; it must be {@code screen}. */
    static Intent started(final Activity from, Class<?> screen) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The row of a list (RecyclerView or ListView child) whose TextView {@code id} shows {@code text}, or null. */
    static View row(android.view.ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays the list out again after its data changed, so its rows are current. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Waits until the list shows a row with the text. */
    static void assertRow(RecyclerView list, int id, String text) throws InterruptedException {
        waitFor(() -> row(list, id, text) != null);
    }
}
