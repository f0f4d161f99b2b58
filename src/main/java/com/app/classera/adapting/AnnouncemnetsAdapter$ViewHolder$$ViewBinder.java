/*
 * Wires the title, details and time text views and the row container of an announcement row into
 * its ViewHolder with ButterKnife. Each lookup is required, so a layout lacking any of the four
 * ids fails when the holder is built. unbind sets all four fields back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AnnouncemnetsAdapter$ViewHolder$$ViewBinder<T extends AnnouncemnetsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tite_a, "field 'titeA'");
    target.titeA = finder.castView(view, R.id.tite_a, "field 'titeA'");
    view = finder.findRequiredView(source, R.id.details_a, "field 'detailsA'");
    target.detailsA = finder.castView(view, R.id.details_a, "field 'detailsA'");
    view = finder.findRequiredView(source, R.id.time_a, "field 'timeA'");
    target.timeA = finder.castView(view, R.id.time_a, "field 'timeA'");
    view = finder.findRequiredView(source, R.id.layout_c, "field 'layoutC'");
    target.layoutC = finder.castView(view, R.id.layout_c, "field 'layoutC'");
  }

  @Override public void unbind(T target) {
    target.titeA = null;
    target.detailsA = null;
    target.timeA = null;
    target.layoutC = null;
  }
}
