// Stand-in for BGASwipeItemLayout: a list row that opens and closes by a horizontal swipe. Its first child is
// the bottom view (the actions, laid out at the right edge), its second the top view (the row's content),
// which slides left by the bottom view's width to open. The delegate hears when it starts to open, is
// opened and is closed.
package cn.bingoogolapple.swipeitemlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BGASwipeItemLayout extends FrameLayout {

    public interface BGASwipeItemLayoutDelegate {

        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private final int touchSlop;
    private BGASwipeItemLayoutDelegate delegate;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private ValueAnimator animator;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub hands attrs only to FrameLayout and reads no attributes of its own, so every row
     * swipes leftward with the bottom view pinned to the right edge. The library's
     * BGASwipeItemLayout instead reads its own XML attributes for options such as the swipe
     * direction and whether swiping is enabled.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = (LayoutParams) bottomView().getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bottomView().setLayoutParams(params);
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeWithAnim() {
        slideTo(0);
    }

    /** Closes at once, without telling the delegate (the caller is closing it). */
    public void close() {
        if (animator != null) {
            animator.cancel();
        }
        topView().setTranslationX(0);
        opened = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    float translation = Math.max(-range(), Math.min(0, downTranslation + event.getX() - downX));
                    topView().setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half the bottom view's width it opens, else it springs back.
                    slideTo(-topView().getTranslationX() > range() / 2f ? -range() : 0);
                }
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        if (animator != null) {
            animator.cancel();
        }
        downTranslation = topView().getTranslationX();
        dragging = false;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!opened && delegate != null) {
            delegate.onBGASwipeItemLayoutStartOpen(this);
        }
    }

    private void slideTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(topView().getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topView().setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setOpened(target != 0);
                }
            }
        });
        animator.start();
    }

    private void setOpened(boolean open) {
        if (open == opened) {
            return;
        }
        opened = open;
        if (delegate != null) {
            if (open) {
                delegate.onBGASwipeItemLayoutOpened(this);
            } else {
                delegate.onBGASwipeItemLayoutClosed(this);
            }
        }
    }

    private int range() {
        return bottomView().getWidth();
    }

    private View bottomView() {
        return getChildAt(0);
    }

    private View topView() {
        return getChildAt(1);
    }
}
