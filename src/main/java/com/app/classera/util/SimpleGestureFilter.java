/*
 * Turns the raw touches an activity forwards into swipe directions and double taps for one
 * listener. Each MotionEvent passed to onTouchEvent goes to a GestureDetector whose callbacks are
 * this same object. onFling classifies a finished drag by its dominant axis and by distance and
 * speed thresholds. onDoubleTap is passed straight on.
 */
package com.app.classera.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports swipes and double taps of the touches an activity passes to onTouchEvent.
 * Directions: SWIPE_UP 1, SWIPE_DOWN 2, SWIPE_LEFT 3, SWIPE_RIGHT 4.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * Both thresholds are compared with absolute values: distance in pixels between the first and
     * last touch, velocity in pixels per second as GestureDetector reports it.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        // The detector is built with this object as its listener, so the overridden callbacks
        // below receive what it recognises.
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can deliver a fling without its starting event; with no start point no
        // distance can be measured, so the fling is ignored.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The larger movement picks the axis, and a tie counts as vertical. Example: dx = -150, dy
        // = 40 and velocityX = -800 is horizontal and passes both thresholds, so SWIPE_LEFT is
        // reported.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
                return true;
            }
        } else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
            return true;
        }
        // Returning false leaves the fling unconsumed when it is too short or too slow on its
        // dominant axis.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        listener.onDoubleTap();
        return true;
    }
}
