/*
 * Builds ScreenActivity on its own, without a server, and checks its layout: the title-bar texts,
 * how many buttons each SegmentedGroup holds, that clicking a marriage option checks it within its
 * group, that the constellation row is shown, and the age row's label and default value.
 */
package com.jf.front.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.ScreenActivity;
import com.jf.front.widget.SegmentedGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void theFilterScreenShowsItsSegmentsAndRows() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();

        assertEquals("自定义筛选", ((TextView) screen.findViewById(R.id.tvTitleName)).getText().toString());
        assertEquals("完成", ((TextView) screen.findViewById(R.id.tvTitleRight)).getText().toString());
        // The button counts are fixed by the layout: 3 for sex, 5 for time and 4 for marriage.
        assertEquals(3, ((SegmentedGroup) screen.findViewById(R.id.sgSex)).getChildCount());
        assertEquals(5, ((SegmentedGroup) screen.findViewById(R.id.sgTime)).getChildCount());
        SegmentedGroup marriage = screen.findViewById(R.id.sgMarriage);
        assertEquals(4, marriage.getChildCount());
        RadioButton single = screen.findViewById(R.id.rbtnSpinsterhood);
        single.performClick();
        // performClick checks the RadioButton, and the SegmentedGroup reports it as the checked
        // id.
        assertEquals(R.id.rbtnSpinsterhood, marriage.getCheckedRadioButtonId());
        // isShown is true only if the view and every ancestor are visible.
        assertTrue(screen.findViewById(R.id.layoutConstellation).isShown());
        // The age row's first child is its label; tvAge holds the chosen value, "不限" by default.
        assertEquals("年龄", ((TextView) ((android.view.ViewGroup) screen.findViewById(R.id.layoutAge)).getChildAt(0)).getText().toString());
        assertEquals("不限", ((TextView) screen.findViewById(R.id.tvAge)).getText().toString());
    }
}
