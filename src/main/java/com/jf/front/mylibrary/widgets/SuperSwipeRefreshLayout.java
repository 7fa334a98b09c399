/*
 * Lays out one scrollable content child with a header container above it and a footer container
 * below it, shifted by pull and push offsets. onInterceptTouchEvent takes a vertical drag from the
 * child once the finger passes the touch slop. A downward drag starts pull mode when the child
 * cannot scroll further up, and an upward drag starts push mode when it cannot scroll further
 * down. onTouchEvent turns half the finger distance into an offset and reports to the listener
 * whether the header or footer is fully revealed. Releasing past that point sets refreshing or
 * load-more and calls onRefresh or onLoadMore; otherwise the offset returns to 0.
 */
package com.jf.front.mylibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的容器：包裹一个可滚动的子 View（如 RecyclerView），
 * 顶部和底部分别显示调用方设置的 Header 和 Footer
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * The offset is half the finger movement; for example, a 200px drag gives a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL = 1;
    private static final int MODE_PUSH = 2;

    /**
     * The constructor creates both containers and adds them as children. They hold whatever header
     * and footer view the caller sets.
     */
    private final FrameLayout mHeadViewContainer;
    private final FrameLayout mFooterViewContainer;
    /**
     * This is the minimum vertical movement before a drag can start.
     */
    private final int mTouchSlop;
    /**
     * The content child is the first child that is neither container. ensureTarget finds it lazily
     * and caches it.
     */
    private View mTarget;

    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;

    /**
     * While either flag is true, both touch methods return false, so no new drag can start until
     * the caller resets the state.
     */
    private boolean mRefreshing;
    private boolean mLoadMore;
    private boolean targetScrollWithLayout = true;
    /**
     * These are the pixels of the header and footer currently revealed. onLayout positions all
     * three children from them.
     */
    private int mPullOffset;
    private int mPushOffset;

    private int mMode = MODE_NONE;
    /**
     * This flag records whether the current drag has reached the full header or footer height. It
     * is reset to false when a drag starts and reported to the listener only when it changes.
     */
    private boolean mEnable;
    /**
     * The down-event Y position that each move is measured from.
     */
    private float mInitialDownY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadViewContainer = new FrameLayout(context);
        mFooterViewContainer = new FrameLayout(context);
        addView(mHeadViewContainer);
        addView(mFooterViewContainer);
    }

    @Override
    protected void onFinishInflate() {
        // bringChildToFront moves a child to the end of the child list. ensureTarget skips the
        // containers by identity, so this reordering does not change which child becomes the
        // content.
        super.onFinishInflate();
        // Header/Footer 绘制在内容之上
        bringChildToFront(mHeadViewContainer);
        bringChildToFront(mFooterViewContainer);
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadViewContainer.setBackgroundColor(color);
    }

    public void setHeaderView(View child) {
        mHeadViewContainer.removeAllViews();
        // Any previous header is removed first. The header fills the width and wraps its height,
        // which onMeasure then reads.
        mHeadViewContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View child) {
        mFooterViewContainer.removeAllViews();
        mFooterViewContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 下拉/上拉时内容是否跟随移动
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    /**
     * 设置刷新状态，false 时收起 Header
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Refreshing pins the header at its measured height, which is still 0 if this is called
        // before the first measure.
        setPullOffset(refreshing ? mHeadViewContainer.getMeasuredHeight() : 0);
    }

    /**
     * 设置加载更多状态，false 时收起 Footer
     */
    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        setPushOffset(loadMore ? mFooterViewContainer.getMeasuredHeight() : 0);
    }

    private void setPullOffset(int offset) {
        mPullOffset = offset;
        // requestLayout makes onLayout run again, and it repositions the children from the new
        // offset.
        requestLayout();
    }

    private void setPushOffset(int offset) {
        mPushOffset = offset;
        requestLayout();
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Returns with mTarget still null if the only children are the two containers.
                if (child != mHeadViewContainer && child != mFooterViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // The content always fills the padded area exactly. Offsets move it in onLayout but
            // never resize it.
            mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The containers get the full width and an unlimited height, so each takes the natural
        // height of the view it holds.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // The pull offset moves the content down and the push offset moves it up. For example,
            // pull 120 and push 0 moves it down 120px. When targetScrollWithLayout is false, the
            // content stays in place.
            int offset = targetScrollWithLayout ? mPullOffset - mPushOffset : 0;
            mTarget.layout(left, top + offset, left + width, top + offset + height);
        }
        int headHeight = mHeadViewContainer.getMeasuredHeight();
        // The header's bottom edge sits at top + mPullOffset, so at offset 0 it lies entirely
        // above the padded top. For example, header height 100 and pull 60 place it from top - 40
        // to top + 60.
        mHeadViewContainer.layout(left, top + mPullOffset - headHeight, left + width, top + mPullOffset);
        // The footer's top sits mPushOffset above the bottom of the padded area, so at offset 0 it
        // starts just below the content.
        int footTop = top + height - mPushOffset;
        mFooterViewContainer.layout(left, footTop, left + width, footTop + mFooterViewContainer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mLoadMore || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded here because onTouchEvent may never see this down
                // event when the child handles it.
                mInitialDownY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE) {
                    // Mode is decided only once per gesture. After it is set, this method returns
                    // true and the rest of the gesture goes to onTouchEvent.
                    startDrag(ev.getY() - mInitialDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        return mMode != MODE_NONE;
    }

    /**
     * 内容已到顶时下拉进入刷新拖动，已到底时上拉进入加载拖动
     */
    private void startDrag(float dy) {
        // canScrollVertically(-1) being false means the content is at its top. Each direction also
        // needs its listener, so a missing listener means that drag never starts.
        if (dy > mTouchSlop && mPullListener != null && !mTarget.canScrollVertically(-1)) {
            mMode = MODE_PULL;
            // A new drag always starts as not yet enabled, and the listener is told so.
            mEnable = false;
            mPullListener.onPullEnable(false);
        } else if (dy < -mTouchSlop && mPushListener != null && !mTarget.canScrollVertically(1)) {
            mMode = MODE_PUSH;
            mEnable = false;
            mPushListener.onPushEnable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mLoadMore || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mMode = MODE_NONE;
                // Returning true on down keeps later moves coming to this view when no child
                // consumed the down event.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialDownY;
                if (mMode == MODE_NONE) {
                    startDrag(dy);
                }
                if (mMode == MODE_PULL) {
                    // An upward finger position clamps to 0, so dragging back above the start
                    // hides the header but stays in pull mode.
                    int distance = Math.max(0, (int) (dy * DRAG_RATE));
                    setPullOffset(distance);
                    mPullListener.onPullDistance(distance);
                    // The drag becomes enabled once the offset reaches the full header height. A
                    // 100px header needs 200px of finger travel.
                    boolean enable = distance >= mHeadViewContainer.getMeasuredHeight();
                    if (enable != mEnable) {
                        mEnable = enable;
                        mPullListener.onPullEnable(enable);
                    }
                } else if (mMode == MODE_PUSH) {
                    int distance = Math.max(0, (int) (-dy * DRAG_RATE));
                    setPushOffset(distance);
                    mPushListener.onPushDistance(distance);
                    boolean enable = distance >= mFooterViewContainer.getMeasuredHeight();
                    if (enable != mEnable) {
                        mEnable = enable;
                        mPushListener.onPushEnable(enable);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = mMode;
                mMode = MODE_NONE;
                // Only ACTION_UP can trigger a refresh or load. A cancel always collapses the
                // header or footer.
                boolean release = mEnable && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mode == MODE_PULL) {
                    // Passing true pins the header open and blocks touches until the caller calls
                    // setRefreshing(false). Passing false collapses it to 0.
                    setRefreshing(release);
                    if (release) {
                        mPullListener.onRefresh();
                    }
                } else if (mode == MODE_PUSH) {
                    setLoadMore(release);
                    if (release) {
                        mPushListener.onLoadMore();
                    }
                }
                return true;
            }
        }
        // All other actions are consumed as well.
        return true;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
