/*
 * Callback the adapters call with a row's position on edit taps.
 */
package com.app.classera.database.public_profile;

public interface OnEditListener {
    void onEdit(int position);
}
