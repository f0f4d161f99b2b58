// Small working replacement for the swipemenulistview library: one row, its content with the menu laid out to its
// right; scrolling the row sideways reveals the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private int position;

    SwipeMenuLayout(Context context, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            // Each button shows only its title here, while the library's menu view also shows the
            // item's icon.
            TextView button = new TextView(context);
            button.setText(item.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClicked(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getPosition() {
        return position;
    }

    int getMenuWidth() {
        return menuView.getWidth();
    }

    /** Reveals offset pixels of the menu, 0 (closed) to the menu's width (open). */
    void setOffset(int offset) {
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    void open() {
        setOffset(getMenuWidth());
    }

    /**
     * Jumps shut with no animation, unlike the library's layout, which scrolls the menu closed
     * smoothly.
     */
    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is as tall as the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
