/*
 * Tests SearchActivity as started without extras: a nickname search with paging, a search that
 * matches nobody, the history stored through KJDB that reappears when the field is cleared, and
 * clearing that history. 小王 offers "摄影" but is not named after it, while 21 users named 摄影师1 to
 * 摄影师21 are; the nickname search therefore finds 21 of them, split into pages of 20 and 1, and not
 * 小王. Searches start from the keyboard's search action once the field holds focus.
 */
package com.jf.front.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.SearchActivity;
import com.jf.front.bean.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HomeTestBase {

    @Test
    public void findsPeopleByKeywordAndTypeAndSearchesAgainFromTheHistory() throws Exception {
        rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        // n = 0 gives phone "13900000000" and the nearest position, so 小王 would be listed first if
        // the search matched service.
        person(0, "小王", "摄影");
        for (int i = 1; i <= 21; i++) {
            person(i, "摄影师" + i, "");
        }

        // HomeFragment's search icon starts it without extras
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        RecyclerView results = search.findViewById(R.id.rv_recyclerview_data);
        View history = search.findViewById(R.id.layout_yincang);
        // Advances the main looper by 500 ms so the screen's delayed startup work runs before the
        // history panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(history.isShown());

        search.findViewById(R.id.tvSearchType).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The type picker is a PopupWindow; choosing its nickname entry switches the search to
        // nicknames.
        types.getContentView().findViewById(R.id.tvSearchTypeNickName).performClick();
        assertEquals("昵称", ((TextView) search.findViewById(R.id.tvSearchType)).getText().toString());

        // the user taps the field (Robolectric keeps the activity's focus apart from the views')
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.setText("摄影");
        // The keyboard's search action starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getChildCount() > 0);
        // 小王 is missing because the search matches nicknames, not services.
        assertEquals("摄影师1", names(results).get(0));
        assertEquals(20, results.getAdapter().getItemCount());

        // the next page holds the last nickname match; a pull to refresh starts again at the first
        BGARefreshLayout refresh = search.findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginLoadingMore();
        waitFor(() -> !refresh.isLoadingMore());
        // The second page adds the 21st match.
        assertEquals(21, results.getAdapter().getItemCount());
        refresh.beginRefreshing();
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // Refreshing reloads only the first page, 20 rows.
        assertEquals(20, results.getAdapter().getItemCount());

        // a keyword that matches nobody
        field.setText("木工");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "查无结果!".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no matches empties the results and shows the "查无结果!" toast.
        assertEquals(0, results.getAdapter().getItemCount());

        // an empty field shows the past searches, newest first; tapping one searches it again
        field.setText("");
        RecyclerView rows = search.findViewById(R.id.recyclerHistory);
        // Both earlier keywords were saved, one history row each.
        waitFor(() -> history.isShown() && rows.getChildCount() == 2);
        assertEquals(Arrays.asList("木工", "摄影"), texts(rows));
        // The second row, "摄影", fills the field and runs that search again.
        rows.getChildAt(1).performClick();
        assertEquals("摄影", field.getText().toString());
        waitFor(() -> results.isShown() && results.getChildCount() > 0);
        assertEquals("摄影师1", names(results).get(0));
        assertEquals(20, results.getAdapter().getItemCount());

        search.findViewById(R.id.btnClearHistory).performClick();
        // Clearing the history empties the SearchBean rows in KJDB, not only the list on screen.
        assertEquals(0, KJDB.create().findAll(SearchBean.class).size());
    }

    /**
     * Reads the keyword of each history row that is laid out, top to bottom.
     */
    private static List<String> texts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvSearchHistory)).getText().toString());
        }
        return texts;
    }
}
