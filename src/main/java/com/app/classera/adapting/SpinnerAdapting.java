package com.app.classera.adapting;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the school prefix spinner on the Al-Hussan login screen. Position 0 is the prompt
 * entry of R.array.prefx; the screen itself rejects it.
 */
public class SpinnerAdapting extends ArrayAdapter<String> {

    public SpinnerAdapting(Context context, int layout, String[] items) {
        super(context, layout, items);
    }
}
