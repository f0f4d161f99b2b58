/*
 * Connects the search result screen's list and empty-result text to their views. bind looks each
 * one up by id in source and casts it into the target's field, and findRequiredView throws when an
 * id is missing. unbind sets both fields back to null.
 */
package com.app.classera.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class EXAndAssigSearchResult$$ViewBinder<T extends EXAndAssigSearchResult> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_items, "field 'listOfData'");
    target.listOfData = finder.castView(view, R.id.list_items, "field 'listOfData'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfData = null;
    target.noData = null;
  }
}
