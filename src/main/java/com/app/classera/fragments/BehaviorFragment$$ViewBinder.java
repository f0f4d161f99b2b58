/*
 * Connects the R.id.list_all_item view to BehaviorFragment's listOfItem field on bind, and sets
 * that field back to null on unbind.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BehaviorFragment$$ViewBinder<T extends com.app.classera.fragments.BehaviorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this field description, if the inflated layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
