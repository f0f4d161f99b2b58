/*
 * Binds the four views of a portfolio row to their holder fields. bind looks up each view by its
 * resource id in the source and casts it to the field's type, one field after another. unbind sets
 * the same four fields back to null so the holder no longer refers to those views.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class EPortAdapter$ViewHolder$$ViewBinder<T extends EPortAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error that ButterKnife raises when the id is not
    // found in the row layout.
    view = finder.findRequiredView(source, R.id.port_img, "field 'portImg'");
    target.portImg = finder.castView(view, R.id.port_img, "field 'portImg'");
    view = finder.findRequiredView(source, R.id.port_title, "field 'portTitle'");
    target.portTitle = finder.castView(view, R.id.port_title, "field 'portTitle'");
    view = finder.findRequiredView(source, R.id.port_date, "field 'portDate'");
    target.portDate = finder.castView(view, R.id.port_date, "field 'portDate'");
    view = finder.findRequiredView(source, R.id.port_date2, "field 'portDate2'");
    target.portDate2 = finder.castView(view, R.id.port_date2, "field 'portDate2'");
  }

  @Override public void unbind(T target) {
    target.portImg = null;
    target.portTitle = null;
    target.portDate = null;
    target.portDate2 = null;
  }
}
