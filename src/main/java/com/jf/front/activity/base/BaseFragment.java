/*
 * Lets subclasses send a view's clicks to their own onClick by registering the fragment as
 * listener.
 */
package com.jf.front.activity.base;

import android.view.View;

import com.jf.front.mylibrary.base.BaseLazyFragment;

/**
 * 碎片基类，点击事件交给子类的 onClick
 */
public abstract class BaseFragment extends BaseLazyFragment implements View.OnClickListener {

    protected void setClickView(View v) {
        v.setOnClickListener(this);
    }
}
