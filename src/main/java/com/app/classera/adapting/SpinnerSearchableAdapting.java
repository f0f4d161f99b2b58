package com.app.classera.adapting;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter of the searchable preparation spinner in BrowseContentActivity. Index 0 is "All", and the
 * positions match the activity's preparation id list.
 */
public class SpinnerSearchableAdapting extends ArrayAdapter<String> {

    public SpinnerSearchableAdapting(Context context, int layout, ArrayList<String> items) {
        super(context, layout, items);
    }
}
