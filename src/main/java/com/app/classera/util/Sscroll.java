/*
 * Lets screens react when a scroll view reaches either end of its content. Optional bottom and top
 * listeners are set separately. On each scroll change the view compares its last child's bottom
 * edge with the visible window and calls at most one listener.
 */
package com.app.classera.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listeners when it reaches the bottom or the top.
 */
public class Sscroll extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public interface OnTopReachedListener {
        void onTopReached();
    }

    private OnBottomReachedListener bottomListener;
    private OnTopReachedListener topListener;

    public Sscroll(Context context) {
        super(context);
    }

    public Sscroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sscroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.bottomListener = listener;
    }

    public void setOnTopReachedListener(OnTopReachedListener listener) {
        this.topListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a child there is no content edge to measure.
        if (getChildCount() == 0) {
            return;
        }
        // The last child's bottom edge is taken as the end of the scrollable content.
        View child = getChildAt(getChildCount() - 1);
        // Example: child bottom 2000, view height 800 and scrollY 1200 give 2000 - 2000 = 0, so
        // the bottom is reached. This fires on every scroll change made while at the bottom, not
        // just once. When both ends hold, as with content shorter than the view, only the bottom
        // listener is called.
        if (bottomListener != null && child.getBottom() - (getHeight() + getScrollY()) <= 0) {
            bottomListener.onBottomReached();
        } else if (topListener != null && getScrollY() <= 0) {
            topListener.onTopReached();
        }
    }
}
