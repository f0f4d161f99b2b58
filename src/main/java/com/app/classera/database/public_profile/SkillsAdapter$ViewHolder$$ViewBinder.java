/*
 * Connects a SkillsAdapter.ViewHolder's four fields (a text view, a progress bar, a percent label
 * and a button) to the widgets with matching ids in a row. Each is fetched as a required view and
 * cast to the field's type, so a missing id fails the bind. unbind nulls all four.
 */
package com.app.classera.database.public_profile;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class SkillsAdapter$ViewHolder$$ViewBinder<T extends SkillsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The "field '…'" label tells which field failed to bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_of_study, "field 'fieldOfStudy'");
    target.fieldOfStudy = finder.castView(view, R.id.field_of_study, "field 'fieldOfStudy'");
    view = finder.findRequiredView(source, R.id.skills_perc, "field 'skillsPerc'");
    target.skillsPerc = finder.castView(view, R.id.skills_perc, "field 'skillsPerc'");
    view = finder.findRequiredView(source, R.id.skills_perc_value, "field 'skillsPercValue'");
    target.skillsPercValue = finder.castView(view, R.id.skills_perc_value, "field 'skillsPercValue'");
    view = finder.findRequiredView(source, R.id.edit_Button, "field 'edit_Button'");
    target.edit_Button = finder.castView(view, R.id.edit_Button, "field 'edit_Button'");
  }

  /**
   * Clears the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.fieldOfStudy = null;
    target.skillsPerc = null;
    target.skillsPercValue = null;
    target.edit_Button = null;
  }
}
