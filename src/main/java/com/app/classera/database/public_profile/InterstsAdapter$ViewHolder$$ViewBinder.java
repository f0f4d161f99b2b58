/*
 * Connects an InterstsAdapter.ViewHolder's six view fields to the widgets with matching ids in a
 * row view, and clears them again. ButterKnife calls bind with a finder and the row as source.
 * Each field is fetched as a required view and cast to its declared type, so a layout lacking any
 * id fails when binding. The button field here is editButton, and unbind nulls all six fields.
 */
package com.app.classera.database.public_profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class InterstsAdapter$ViewHolder$$ViewBinder<T extends InterstsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each "field '…'" label names the field in the error raised when a view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_of_study, "field 'fieldOfStudy'");
    target.fieldOfStudy = finder.castView(view, R.id.field_of_study, "field 'fieldOfStudy'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.school = finder.castView(view, R.id.school, "field 'school'");
    view = finder.findRequiredView(source, R.id.country_city, "field 'countryCity'");
    target.countryCity = finder.castView(view, R.id.country_city, "field 'countryCity'");
    view = finder.findRequiredView(source, R.id.from_to, "field 'fromTo'");
    target.fromTo = finder.castView(view, R.id.from_to, "field 'fromTo'");
    view = finder.findRequiredView(source, R.id.edit_Button, "field 'editButton'");
    target.editButton = finder.castView(view, R.id.edit_Button, "field 'editButton'");
  }

  /**
   * Nulls exactly the fields bind assigns.
   */
  @Override public void unbind(T target) {
    target.fieldOfStudy = null;
    target.degree = null;
    target.school = null;
    target.countryCity = null;
    target.fromTo = null;
    target.editButton = null;
  }
}
