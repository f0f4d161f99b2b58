/*
 * Connects an EduAdapter.ViewHolder's six view fields to the widgets with matching ids in a row
 * view, and clears them again later. ButterKnife calls bind with a finder and the row as source.
 * Each field is looked up as a required view and cast to the field's declared type, so a row
 * layout missing any of these ids fails at bind time. unbind nulls every field so the holder no
 * longer points at the row's widgets.
 */
package com.app.classera.database.public_profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class EduAdapter$ViewHolder$$ViewBinder<T extends EduAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a "field '…'" label so a missing or wrongly typed view can be reported by
   * field name. Lookups run in declaration order and stop at the first failure.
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
    view = finder.findRequiredView(source, R.id.edit_Button, "field 'edit_Button'");
    target.edit_Button = finder.castView(view, R.id.edit_Button, "field 'edit_Button'");
  }

  /**
   * Clears the same six fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.fieldOfStudy = null;
    target.degree = null;
    target.school = null;
    target.countryCity = null;
    target.fromTo = null;
    target.edit_Button = null;
  }
}
