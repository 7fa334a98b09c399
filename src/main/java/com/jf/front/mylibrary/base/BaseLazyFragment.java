/*
 * Turns ViewPager visibility hints and the resume and pause lifecycle into three callbacks: first
 * visible, visible again, and invisible. The view is inflated from the subclass's layout id, and
 * initViewsAndEvents runs once it exists. A visibility change is dispatched only when the view is
 * created and the fragment is resumed. That happens either in setUserVisibleHint, when the hint
 * changes while resumed, or in onResume, when the stored hint is already true. The readyGo helpers
 * start activities with optional extras.
 */
package com.jf.front.mylibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.mylibrary.eventbus.EventCenter;

/**
 * 懒加载碎片的基类：在 ViewPager 中对用户可见时才回调 onFirstUserVisible / onUserVisible
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * This flag becomes true in onViewCreated. Hints that arrive before then are ignored here, and
     * onResume acts on the stored hint instead.
     */
    private boolean isViewCreated = false;
    /**
     * This stays true until the first visible dispatch. While it is true, every invisible callback
     * is suppressed, so onUserInvisible never runs before onFirstUserVisible.
     */
    private boolean isFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 means the subclass supplies no layout, and the base Fragment view
        // creation is used instead.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause counts as hiding only if the page was the visible one and had already been shown
        // once.
        if (getUserVisibleHint() && !isFirstVisible) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists, or while the fragment is paused, are dropped
        // here. The next onResume reads the hint that super stored.
        if (!isViewCreated || !isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            dispatchUserVisible();
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    /**
     * The first dispatch calls onFirstUserVisible and clears the flag. Every later dispatch calls
     * onUserVisible.
     */
    private void dispatchUserVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** 第一次对用户可见 */
    protected abstract void onFirstUserVisible();

    /** 之后每次对用户可见 */
    protected abstract void onUserVisible();

    /** 对用户不可见 */
    protected abstract void onUserInvisible();

    /** 加载提示所覆盖的控件，可为 null */
    protected abstract View getLoadingTargetView();

    /** 视图创建之后初始化控件和事件 */
    protected abstract void initViewsAndEvents();

    /** 布局 id */
    protected abstract int getContentViewLayoutID();

    /** 事件总线的事件 */
    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract boolean isBindEventBusHere();
}
