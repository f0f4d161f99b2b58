// Small working replacement for the swipemenulistview library's SwipeMenuListView: a ListView whose rows swipe left to
// show the menu made by the SwipeMenuCreator; a click on a menu item reaches the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Swipes only to the left and takes only these two listeners, while the library's
 * SwipeMenuListView also offers a swipe direction, swipe and menu-state listeners, open and close
 * interpolators, and opening a row's menu by its position.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu, true to leave it open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private int startOffset;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openView = null;
        touchView = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    void onMenuItemClicked(SwipeMenuLayout layout, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!keepOpen) {
            layout.close();
            if (openView == layout) {
                openView = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking over a horizontal drag that started on a menu button.
        if (handleSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = swiping;
        if (handleSwipe(ev)) {
            if (!wasSwiping) {
                // The list stops its own press / scroll handling once the row is being swiped.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Tracks a sideways drag on a row; true while the event belongs to the swipe. */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchView = null;
                int position = pointToPosition((int) downX, (int) downY);
                if (position != INVALID_POSITION) {
                    View child = getChildAt(position - getFirstVisiblePosition());
                    if (child instanceof SwipeMenuLayout) {
                        touchView = (SwipeMenuLayout) child;
                    }
                }
                // Touching another row closes the open one.
                if (openView != null && openView != touchView) {
                    openView.close();
                    openView = null;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = downX - ev.getX();
                float dy = downY - ev.getY();
                if (!swiping && touchView != null && touchView.getMenuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    startOffset = touchView.getScrollX();
                    downX = ev.getX();
                    dx = 0;
                }
                if (swiping) {
                    touchView.setOffset(startOffset + (int) dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!swiping) {
                    return false;
                }
                swiping = false;
                if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
                    // The row snaps open or shut at once here, whereas the library animates the
                    // menu to its final place.
                    touchView.open();
                    openView = touchView;
                } else {
                    touchView.close();
                    if (openView == touchView) {
                        openView = null;
                    }
                }
                return true;
            }
            default:
                return swiping;
        }
    }
}
