package com.app.classera.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Touch handling for a list placed inside a ScrollView.
 */
public class ListInsideScroll {

    public ListInsideScroll() {
    }

    /**
     * While a finger is on the list, the scroll view around it does not take the touch, so the
     * list itself scrolls.
     */
    public static void allowScrolling(ListView listView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The list ignores drags (taps still work), so only the scroll view around it scrolls.
     */
    public static void disableScrolling(ListView listView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }
}
