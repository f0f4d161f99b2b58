/*
 * Binds the search screen's results grid and no-data text to the activity's fields by resource id,
 * failing on a missing view, and clears both fields again on unbind.
 */
package com.app.classera.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VLSearchActivity$$ViewBinder<T extends VLSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required before it is cast to its field's type, so a layout without
   * either id stops the binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_list, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.recycler_view_list, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
