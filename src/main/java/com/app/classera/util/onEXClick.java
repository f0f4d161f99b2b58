/*
 * Callback reporting an edit action with two int values and the view.
 */
package com.app.classera.util;

import android.view.View;

public interface onEXClick {
    void onEdit (int ItemId, View view, int itemAdd);
}
