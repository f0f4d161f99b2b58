/*
 * Lets a left swipe stop part-way so that underlay buttons show beside the row. During a swipe,
 * onChildDraw builds the row's buttons through instantiateUnderlayButton, caches them by position
 * in buttonsBuffer, and draws them while limiting the row's travel. onSwiped adopts that
 * position's buttons as the active set, records swipedPos and queues any previously open row for
 * reset. The touch listener sends taps inside the open row's vertical band to the gesture
 * detector, which checks each button's click region. Touches outside the band queue the row for
 * recovery, and notifyItemChanged then redraws it closed.
 */
package com.app.classera.classera_chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Swipe-left callback for the chat user lists: a swiped row stays open over a strip of buttons
 * (given by instantiateUnderlayButton) drawn under it. A tap on a button reports the row's adapter
 * position to that button's listener and closes the row; a tap elsewhere closes it.
 */
public abstract class SwipeUtil extends ItemTouchHelper.SimpleCallback {

    /**
     * Width in pixels of one button; a row with n buttons opens n × 200 px.
     */
    public static final int BUTTON_WIDTH = 200;

    private RecyclerView recyclerView;
    private List<UnderlayButton> buttons;
    private GestureDetector gestureDetector;
    /**
     * Adapter position of the open row, or a negative value when none is open.
     */
    private int swipedPos = -1;
    private float swipeThreshold = 0.5f;
    /**
     * Buttons built in onChildDraw for each position. They are reused across the frames of one
     * swipe, and onSwiped clears them all.
     */
    private Map<Integer, List<UnderlayButton>> buttonsBuffer;
    /**
     * Positions waiting for notifyItemChanged so that they redraw closed. Its add override rejects
     * duplicates.
     */
    private Queue<Integer> recoverQueue;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tries the active buttons in order and stops at the first one whose region holds the
            // tap.
            for (UnderlayButton button : buttons) {
                if (button.onClick(e.getX(), e.getY())) {
                    break;
                }
            }
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            // With no open row, the event passes through untouched.
            if (swipedPos < 0) {
                return false;
            }
            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            // The open row has scrolled off or is unbound, so it is forgotten instead of being
            // checked.
            if (swipedViewHolder == null) {
                swipedPos = -1;
                return false;
            }
            View swipedItem = swipedViewHolder.itemView;
            Rect rect = new Rect();
            // Both the visible rect and the raw point are in screen coordinates, so they compare
            // directly. Only the vertical band is tested.
            swipedItem.getGlobalVisibleRect(rect);
            Point point = new Point(e.getRawX(), e.getRawY());

            if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP
                    || e.getAction() == MotionEvent.ACTION_MOVE) {
                if (rect.top < point.y && rect.bottom > point.y) {
                    gestureDetector.onTouchEvent(e);
                } else {
                    // A touch above or below the open row closes it.
                    recoverQueue.add(swipedPos);
                    swipedPos = -1;
                    recoverSwipedItem();
                }
            }
            // Always returns false, so the RecyclerView still handles scrolling and swiping.
            return false;
        }
    };

    public SwipeUtil(Context context, RecyclerView recyclerView) {
        // No drag directions and only a left swipe, matching onMove's refusal to reorder.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttons = new ArrayList<>();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // Replaces any touch listener already set on the RecyclerView.
        this.recyclerView.setOnTouchListener(onTouchListener);
        buttonsBuffer = new HashMap<>();
        recoverQueue = new LinkedList<Integer>() {
            @Override
            public boolean add(Integer o) {
                if (contains(o)) {
                    return false;
                }
                return super.add(o);
            }
        };
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Swiping a different row queues the previously open one for reset; the -1 for "none" is
        // skipped by recoverSwipedItem.
        if (swipedPos != pos) {
            recoverQueue.add(swipedPos);
        }
        swipedPos = pos;
        if (buttonsBuffer.containsKey(swipedPos)) {
            buttons = buttonsBuffer.get(swipedPos);
        } else {
            buttons.clear();
        }
        // Other positions' cached buttons are discarded, so they are rebuilt on their next swipe.
        buttonsBuffer.clear();
        // Worked example: one button gives 0.5 × 1 × 200 = 100, and no buttons gives 0.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity, so a slower fling still counts as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Raises the velocity cap that ItemTouchHelper applies to flings fivefold.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;

        // A negative position is stored as swipedPos, and the method returns before super, so no
        // translation is applied to that holder.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = new ArrayList<>();
            if (!buttonsBuffer.containsKey(pos)) {
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            } else {
                buffer = buttonsBuffer.get(pos);
            }
            // Limits travel to the button strip. For example, with a 1000 px wide row, one button
            // and dX = -1000, the row moves -1000 × 200 / 1000 = -200 px.
            translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
            drawButtons(c, itemView, buffer, pos, translationX);
        }

        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private synchronized void recoverSwipedItem() {
        // Drains the queue and asks the adapter to rebind each valid position, which returns the
        // row to its resting place.
        while (!recoverQueue.isEmpty()) {
            Integer pos = recoverQueue.poll();
            if (pos != null && pos > -1 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buffer, int pos, float dX) {
        float right = itemView.getRight();
        // Each button gets an equal share of the exposed width, laid out from the row's right edge
        // leftwards. For example, dX = -200 with one button draws from right - 200 to right.
        float dButtonWidth = (-1) * dX / buffer.size();
        for (UnderlayButton button : buffer) {
            float left = right - dButtonWidth;
            button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    private static class Point {
        final float x;
        final float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One button under a swiped row: a label on a coloured strip. imageResId is kept for callers
     * that pass an icon (the chat lists pass 0).
     */
    public static class UnderlayButton {
        private String text;
        private int imageResId;
        private int color;
        private int pos;
        private RectF clickRegion;
        private UnderlayButtonClickListener clickListener;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        /**
         * Before the first onDraw there is no region, so a tap never matches.
         */
        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        public void onDraw(Canvas c, RectF rect, int pos) {
            Paint p = new Paint();
            p.setColor(color);
            c.drawRect(rect, p);

            p.setColor(Color.WHITE);
            p.setTextSize(36);
            p.setAntiAlias(true);
            Rect r = new Rect();
            float cHeight = rect.height();
            float cWidth = rect.width();
            p.setTextAlign(Paint.Align.LEFT);
            p.getTextBounds(text, 0, text.length(), r);
            // Centres the text using its measured bounds: offsetting by r.left and r.bottom
            // corrects for the glyph box not starting at the origin.
            float x = cWidth / 2f - r.width() / 2f - r.left;
            float y = cHeight / 2f + r.height() / 2f - r.bottom;
            c.drawText(text, rect.left + x, rect.top + y, p);

            // Records where the button was last drawn and for which position; onClick then reports
            // that position.
            clickRegion = rect;
            this.pos = pos;
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}
