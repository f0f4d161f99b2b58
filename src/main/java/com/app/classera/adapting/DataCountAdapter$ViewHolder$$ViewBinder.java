/*
 * Connects DataCountAdapter.ViewHolder's four fields to the views with matching ids in a row, and
 * releases them again. bind finds each required view in the source and casts it to the field's
 * declared type, so a missing id or a view of the wrong type makes binding fail; unbind resets all
 * four fields to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class DataCountAdapter$ViewHolder$$ViewBinder<T extends DataCountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_title, "field 'dataTitle'");
    target.dataTitle = finder.castView(view, R.id.data_title, "field 'dataTitle'");
    view = finder.findRequiredView(source, R.id.data_number, "field 'dataNumber'");
    target.dataNumber = finder.castView(view, R.id.data_number, "field 'dataNumber'");
    view = finder.findRequiredView(source, R.id.data_total, "field 'dataTotal'");
    target.dataTotal = finder.castView(view, R.id.data_total, "field 'dataTotal'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  @Override
  public void unbind(T target) {
    target.dataTitle = null;
    target.dataNumber = null;
    target.dataTotal = null;
    target.cardView = null;
  }
}
