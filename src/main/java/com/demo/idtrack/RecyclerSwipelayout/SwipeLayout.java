package com.demo.idtrack.RecyclerSwipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The swipe row layout that SwipeAdapterInterface and SwipeItemMangerInterface refer to. Nothing
 * in the app uses this package, so the class only holds its children like a FrameLayout and has
 * no swipe behaviour of its own.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
