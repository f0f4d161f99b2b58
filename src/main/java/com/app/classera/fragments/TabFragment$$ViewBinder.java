/*
 * Looks up the list and no-data views by id in the source and stores them in a TabFragment's
 * fields; unbind clears both.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife throws if this id is absent, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.listt, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.listt, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
