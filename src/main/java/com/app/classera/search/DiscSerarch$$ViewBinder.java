/*
 * Same binding for the discussion search screen. bind finds the list view and the no-data text by
 * id, stops with the quoted field name if one is absent, and casts both into the activity's
 * fields. unbind clears both.
 */
package com.app.classera.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class DiscSerarch$$ViewBinder<T extends DiscSerarch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
