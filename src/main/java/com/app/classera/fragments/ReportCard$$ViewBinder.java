/*
 * Binds the three views of ReportCard's report-card layout into the fragment's package-private
 * fields, and clears them again. bind looks up each required view by resource id and casts it to
 * the field's type, while unbind nulls the same fields.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ReportCard$$ViewBinder<T extends ReportCard> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so binding fails at once if the layout lacks one of these ids, with
    // the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.listallreportcards, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.listallreportcards, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nodataa, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodataa, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields that bind set, so they no longer point at views once unbind
    // runs.
    target.listOfItem = null;
    target.refresh = null;
    target.noData = null;
  }
}
