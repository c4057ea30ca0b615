/*
 * Stand-in for swipereveallayout's SwipeRevealLayout, written for this project (the library is not
 * served by any registry). A FrameLayout with two children: the first is the secondary view (for
 * example a delete area), laid at the right edge; the second is the main view on top of it.
 * Dragging the main view to the left reveals the secondary view; on release it settles open or
 * closed by the fling direction or, without a fling, by whether it is past half way.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /**
     * Told when a drag leaves the layout open or closed (used by ViewBinderHelper).
     */
    interface SwipeListener {

        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private boolean opened;
    private int closedLeft;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getMainView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getSecondaryView().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(openLeft(), Math.min(left, closedLeft));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // the list must not take over the gesture while a row is being dragged
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < (closedLeft + openLeft()) / 2);
                opened = open;
                dragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
                if (swipeListener != null) {
                    if (open) {
                        swipeListener.onOpened(SwipeRevealLayout.this);
                    } else {
                        swipeListener.onClosed(SwipeRevealLayout.this);
                    }
                }
            }
        });
    }

    public void open(boolean animation) {
        opened = true;
        moveMainView(openLeft(), animation);
    }

    public void close(boolean animation) {
        opened = false;
        moveMainView(closedLeft, animation);
    }

    void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = getSecondaryView();
        int secondaryRight = right - left - getPaddingRight();
        secondary.layout(secondaryRight - secondary.getMeasuredWidth(), secondary.getTop(), secondaryRight, secondary.getBottom());
        closedLeft = getMainView().getLeft();
        if (opened) {
            getMainView().offsetLeftAndRight(openLeft() - closedLeft);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void moveMainView(int left, boolean animation) {
        View main = getMainView();
        if (animation) {
            if (dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(left - main.getLeft());
        }
    }

    private int openLeft() {
        return closedLeft - getSecondaryView().getWidth();
    }

    private View getSecondaryView() {
        return getChildAt(0);
    }

    private View getMainView() {
        return getChildAt(1);
    }
}
