/*
 * Lets a list sit inside another scrolling list: the inner list measures tall enough for all its
 * items, so only the outer list scrolls.
 */
package com.jf.front.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按内容撑开高度的 ListView，放在 ListView 里用；
 * 不取焦点：否则外层列表每次布局都把焦点移走再还回，它每次都再请求布局，界面永不停歇
 */
public class MineListView extends ListView {

    public MineListView(Context context) {
        super(context);
        setFocusable(false);
    }

    public MineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public MineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) is the biggest size a MeasureSpec can carry beside
        // its mode bits; AT_MOST with that size makes the list measure every item and report the
        // sum.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
