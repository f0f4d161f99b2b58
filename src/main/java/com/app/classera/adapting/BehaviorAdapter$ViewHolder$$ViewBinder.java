/*
 * Binds the title, the coloured divider image and the action, teacher, type and date text views of
 * a behaviour row into its ViewHolder with ButterKnife. Every lookup is required, so a layout
 * missing any of the six ids fails when the holder is built. unbind clears the six fields, after
 * which the holder has to be bound again before use.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BehaviorAdapter$ViewHolder$$ViewBinder<T extends BehaviorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    target.courseTitleTeacher = finder.castView(view, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    view = finder.findRequiredView(source, R.id.dive_img, "field 'diveImg'");
    target.diveImg = finder.castView(view, R.id.dive_img, "field 'diveImg'");
    view = finder.findRequiredView(source, R.id.action_value, "field 'actionValue'");
    target.actionValue = finder.castView(view, R.id.action_value, "field 'actionValue'");
    view = finder.findRequiredView(source, R.id.teacher_value, "field 'teacherValue'");
    target.teacherValue = finder.castView(view, R.id.teacher_value, "field 'teacherValue'");
    view = finder.findRequiredView(source, R.id.type_value, "field 'typeValue'");
    target.typeValue = finder.castView(view, R.id.type_value, "field 'typeValue'");
    view = finder.findRequiredView(source, R.id.date_value, "field 'dateValue'");
    target.dateValue = finder.castView(view, R.id.date_value, "field 'dateValue'");
  }

  @Override public void unbind(T target) {
    target.courseTitleTeacher = null;
    target.diveImg = null;
    target.actionValue = null;
    target.teacherValue = null;
    target.typeValue = null;
    target.dateValue = null;
  }
}
