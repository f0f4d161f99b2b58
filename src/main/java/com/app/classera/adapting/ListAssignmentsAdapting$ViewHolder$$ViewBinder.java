/*
 * Connects the six row views of an assignment list item to the fields of ListAssignmentsAdapting's
 * ViewHolder, and later clears them. bind looks up each view by id inside the source row and casts
 * it to the field's type. unbind sets every field back to null, so bind must run before the fields
 * are used.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ListAssignmentsAdapting$ViewHolder$$ViewBinder<T extends ListAssignmentsAdapting.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent from the row, so
   * the row layout must contain all six ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    target.courseTitleTeacher = finder.castView(view, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    view = finder.findRequiredView(source, R.id.dive_img, "field 'diveImg'");
    target.diveImg = finder.castView(view, R.id.dive_img, "field 'diveImg'");
    view = finder.findRequiredView(source, R.id.publish_date_value, "field 'publishDateValue'");
    target.publishDateValue = finder.castView(view, R.id.publish_date_value, "field 'publishDateValue'");
    view = finder.findRequiredView(source, R.id.due_date_value, "field 'dueDateValue'");
    target.dueDateValue = finder.castView(view, R.id.due_date_value, "field 'dueDateValue'");
    view = finder.findRequiredView(source, R.id.type_value, "field 'typeValue'");
    target.typeValue = finder.castView(view, R.id.type_value, "field 'typeValue'");
    view = finder.findRequiredView(source, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    target.imgWithFlowMenu = finder.castView(view, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.courseTitleTeacher = null;
    target.diveImg = null;
    target.publishDateValue = null;
    target.dueDateValue = null;
    target.typeValue = null;
    target.imgWithFlowMenu = null;
  }
}
