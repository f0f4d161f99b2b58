/*
 * Generated view binding: bind finds the list and no-data views by id in the source and casts them
 * into the target's listOfItem and noData fields, and unbind clears both fields.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.app.classera.R;

public class DigitalLibTabFragment$$ViewBinder<T extends com.app.classera.fragments.DigitalLibTabFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent from the source.
    view = finder.findRequiredView(source, R.id.recycler_view_list, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.recycler_view_list, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
