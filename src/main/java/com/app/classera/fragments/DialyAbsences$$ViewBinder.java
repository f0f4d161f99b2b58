/*
 * Connects DialyAbsences to its layout. bind finds the required list_all_item view in source,
 * casts it to ListView and stores it in listOfItem, and unbind sets that field back to null.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

/** Binds the views of the target Fragment. */
public class DialyAbsences$$ViewBinder<T extends com.app.classera.fragments.DialyAbsences> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description names listOfItem in ButterKnife's error if the layout has no
    // view with this id.
    view = (View) finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = (ListView) finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
