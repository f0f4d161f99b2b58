/*
 * An edit box that reports a Back key release to a listener before the input method handles it, so
 * the screen can react when the user closes the soft keyboard with Back. setListener must be
 * called before that key arrives, because the listener field is called directly.
 */
package com.app.classera.solve_exam;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEditBox extends AppCompatEditText {

    public CustomEditBox(Context context) {
        super(context);
    }

    public CustomEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
     onKeybordDownListener mlistener;


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the release of Back is reported, so one press calls the listener once rather than
        // on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            mlistener.onKeyDown();
            // Returning false leaves the key unconsumed, so the input method and default Back
            // handling still receive it.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setListener(onKeybordDownListener mlistener) {
        this.mlistener = mlistener;
    }

    public interface onKeybordDownListener {
        void onKeyDown();
    }
}
