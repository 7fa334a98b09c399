/*
 * A RadioGroup for RadioButton children, one checked at a time; it adds only two pass-through
 * constructors.
 */
package com.jf.front.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段单选组，子项是 RadioButton
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
