/*
 * Tests skills as seen from the "me" tab. It covers publishing through SkillActivity, the result
 * flowing back to the home screen and on to ReleaseokActivity, the tab's skill list,
 * SkillDetailActivity with sharing and editing, and deleting a skill by long press with a confirm
 * dialog. Each step checks the skills map in the server state as well as the screens. The skill
 * list sits in the tab's header rows, so it is reached through mine, and screens started for a
 * result are started by hand with the captured intent.
 */
package com.jf.front.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jf.front.R;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.ReleaseokActivity;
import com.jf.front.activity.SkillActivity;
import com.jf.front.activity.SkillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import appserver.State;

/** Skills on the "me" tab: publishing one, its detail, editing it, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest extends MeTestBase {

    /**
     * Looked up again on each call, because waitFor conditions call it repeatedly.
     */
    private static ListView skills(HomeActivity home) {
        return mine(home, R.id.listview_skill);
    }

    @Test
    public void aPublishedSkillShowsInItsDetailAndCanBeEdited() throws Exception {
        HomeActivity home = openMineTab();
        // A moment count of "0" shows the tab has drawn server data before the publish button is
        // tapped.
        waitFor(() -> "0".equals(((android.widget.TextView) mine(home, R.id.tvMineMoment)).getText().toString()));
        mine(home, R.id.btn_skill_publish).performClick();
        ShadowActivity.IntentForResult publishing = shadowOf(home).getNextStartedActivityForResult();
        // The tab opens SkillActivity for a result with type publish; the detail screen reaches
        // the same activity later for editing.
        assertEquals("publish", publishing.intent.getStringExtra("type"));
        SkillActivity publish = start(SkillActivity.class, publishing.intent);

        // Only the name is filled in, so the form counts as incomplete and nothing reaches the
        // server.
        type(publish, R.id.etSkillName, "钢琴教学");
        tapNext(publish);
        waitForToast("请将信息填写完整！");
        assertTrue(rule.server.state.skills.isEmpty());

        type(publish, R.id.etSkillPrice, "200");
        type(publish, R.id.etSkillDesc, "十年教龄");
        RecyclerView pictures = publish.findViewById(R.id.rvSkillPic);
        // Laid out at a fixed size so the picture grid binds its first cell, the tile that adds
        // images.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 480, 400);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutAddImg).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(picture("p.png")))));
        // One picked file plus the add tile gives two cells.
        assertEquals(2, pictures.getAdapter().getItemCount());
        tapNext(publish);
        waitFor(publish::isFinishing);
        State.Skill saved = rule.server.state.skills.values().iterator().next();
        assertEquals("钢琴教学", saved.name);
        // Only the picked picture is saved; the add tile is not.
        assertEquals(1, saved.pics.size());
        // The screen finishes with code 1000 on success, and its result intent carries the new
        // skill's id.
        assertEquals(1000, shadowOf(publish).getResultCode());
        Intent result = shadowOf(publish).getResultIntent();
        assertEquals(saved.id, result.getStringExtra("skillId"));

        // Handing that result to the home screen opens the success screen, which shows the skill
        // name.
        shadowOf(home).receiveResult(publishing.intent, 1000, result);
        ReleaseokActivity done = follow(home, ReleaseokActivity.class);
        assertEquals("钢琴教学", text(done, R.id.tvReleaseSkill));

        waitFor(() -> skills(home).getAdapter().getCount() == 1);
        ListView list = skills(home);
        // Runs the list's item listener with a row built for position 0, which opens the detail
        // screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SkillDetailActivity detail = follow(home, SkillDetailActivity.class);
        // The price is shown with its unit text, and the picture counter reads 1/1 for the single
        // picture.
        waitFor(() -> "200元/单".equals(text(detail, R.id.tv_skilldetail_price)));
        assertEquals("钢琴教学", text(detail, R.id.tv_skilldetail_skill));
        assertEquals("十年教龄", text(detail, R.id.tv_skilldetail_describe));
        assertEquals("1/1", text(detail, R.id.tv_skilldetail_num));

        // the share icon shares the skill's name through the chooser
        tapNext(detail);
        // Sharing goes through ReleaseokActivity, which starts the system chooser around a text
        // intent holding the skill name and then finishes itself.
        ReleaseokActivity share = follow(detail, ReleaseokActivity.class);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("钢琴教学", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());

        // Editing reuses SkillActivity, prefilled with the saved values.
        detail.findViewById(R.id.btn_skill_edit).performClick();
        SkillActivity edit = follow(detail, SkillActivity.class);
        assertEquals("钢琴教学", text(edit, R.id.etSkillName));
        type(edit, R.id.etSkillPrice, "300");
        tapNext(edit);
        waitFor(edit::isFinishing);
        // The object read from the map earlier sees the new price, so the server updates the skill
        // in place rather than replacing its entry.
        assertEquals("300", saved.price);
        // The detail screen reloads the skill after the edit screen returns.
        waitFor(() -> "300元/单".equals(text(detail, R.id.tv_skilldetail_price)));
    }

    @Test
    public void aLongPressDeletesASkill() throws Exception {
        // Two skills are seeded; row 0 is the first one, as the survivor check at the end shows.
        call("me", "skill_add", "uid", uid, "name", "摄影", "price", "100", "describe", "婚礼跟拍");
        call("me", "skill_add", "uid", uid, "name", "翻译", "price", "80", "describe", "英语");
        HomeActivity home = openMineTab();
        waitFor(() -> skills(home).getAdapter().getCount() == 2);
        ListView list = skills(home);

        // The listener is called directly with a null view, so only the position is passed to it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Cancelling leaves both skills on the server.
        tapDialogButton("取消");
        assertEquals(2, rule.server.state.skills.size());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapDialogButton("确定");
        waitForToast("删除成功！");
        assertEquals(1, rule.server.state.skills.size());
        assertEquals("翻译", rule.server.state.skills.values().iterator().next().name);
        // The row is gone from the list as well, with no reload to wait for.
        assertEquals(1, list.getAdapter().getCount());
    }
}
