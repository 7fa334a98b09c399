/*
 * An ExpandableListView that fades child rows in when a group expands and out before it collapses.
 * Expanding marks the group on the adapter, so getChildView starts a fade-in on each child view it
 * returns for that group. A delayed runnable clears the mark after the animation time. Collapsing
 * fades out the group's child rows now on screen and collapses the group only after the same
 * delay. The adapter must extend the nested AnimatedExpandableListAdapter and be set through
 * setAdapter before either animated method is called.
 */
package com.jf.front.mylibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开/收起分组时子项淡入/淡出的 ExpandableListView，适配器需继承 AnimatedExpandableListAdapter
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * This value is in milliseconds and is shared by the fade-in, the fade-out and both delays.
     */
    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that does not extend
        // AnimatedExpandableListAdapter.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    /**
     * 展开分组，子项淡入
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        // The mark is set before expandGroup, so child views built during the layout that follows
        // already see it.
        adapter.animatingGroup = groupPos;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mark is cleared only if it still names this group. An expand of another
                // group started within the delay keeps its own mark.
                if (adapter.animatingGroup == groupPos) {
                    adapter.animatingGroup = -1;
                }
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPos);
    }

    /**
     * 可见的子项淡出后收起分组
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        // An already collapsed group returns false without animating.
        if (!isGroupExpanded(groupPos)) {
            return false;
        }
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(ANIMATION_DURATION);
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Child index i on screen is flat position first + i. Packing that position tells
            // whether the row is a child row and which group it belongs to.
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                // One fade animation instance is shared by all matching rows.
                getChildAt(i).startAnimation(fadeOut);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The collapse waits for the fade, so rows do not vanish mid-animation. The method
                // still returns true at once.
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * A value of -1 means no group is animating. The outer view reads and writes this field
         * directly.
         */
        private int animatingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Every child view produced for the marked group during the delay fades in, including
            // rows rebound while scrolling.
            if (groupPosition == animatingGroup) {
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(ANIMATION_DURATION);
                view.startAnimation(fadeIn);
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the subclass's real count.
            return getRealChildrenCount(groupPosition);
        }
    }
}
