/*
 * Binds each of the twelve view fields of a ListQuestionsAdapting.ViewHolder to the view with the
 * matching resource id inside a source, and clears them all again in unbind. The ViewHolder
 * constructor reaches bind through ButterKnife.bind, so every field is usable as soon as the
 * holder exists. unbind drops the references so the row's views are no longer held through the
 * holder.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The type bound limits targets to ListQuestionsAdapting.ViewHolder and its subclasses, so target
 * exposes exactly the fields assigned below.
 */
public class ListQuestionsAdapting$ViewHolder$$ViewBinder<T extends ListQuestionsAdapting.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source and throws an exception
   * naming the field when it is absent. castView then casts the found view to the field's declared
   * type. The quoted field text only appears in those error messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the castView call right
    // after it.
    View view;
    view = finder.findRequiredView(source, R.id.correct_answer_value_2, "field 'correctAnswerValue2'");
    target.correctAnswerValue2 = finder.castView(view, R.id.correct_answer_value_2, "field 'correctAnswerValue2'");
    view = finder.findRequiredView(source, R.id.correct_answer_label_2, "field 'correctAnswerLabel2'");
    target.correctAnswerLabel2 = finder.castView(view, R.id.correct_answer_label_2, "field 'correctAnswerLabel2'");
    view = finder.findRequiredView(source, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    target.courseTitleTeacher = finder.castView(view, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    view = finder.findRequiredView(source, R.id.dive_img, "field 'diveImg'");
    target.diveImg = finder.castView(view, R.id.dive_img, "field 'diveImg'");
    view = finder.findRequiredView(source, R.id.correct_answer_value, "field 'correctAnswerValue'");
    target.correctAnswerValue = finder.castView(view, R.id.correct_answer_value, "field 'correctAnswerValue'");
    view = finder.findRequiredView(source, R.id.correct_answer_label, "field 'correctAnswerLabel'");
    target.correctAnswerLabel = finder.castView(view, R.id.correct_answer_label, "field 'correctAnswerLabel'");
    view = finder.findRequiredView(source, R.id.linearLayout6, "field 'linearLayout6'");
    target.linearLayout6 = finder.castView(view, R.id.linearLayout6, "field 'linearLayout6'");
    view = finder.findRequiredView(source, R.id.type_label, "field 'typeLabel'");
    target.typeLabel = finder.castView(view, R.id.type_label, "field 'typeLabel'");
    view = finder.findRequiredView(source, R.id.type_value, "field 'typeValue'");
    target.typeValue = finder.castView(view, R.id.type_value, "field 'typeValue'");
    view = finder.findRequiredView(source, R.id.linearLayout7, "field 'linearLayout7'");
    target.linearLayout7 = finder.castView(view, R.id.linearLayout7, "field 'linearLayout7'");
    view = finder.findRequiredView(source, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    target.imgWithFlowMenu = finder.castView(view, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  /**
   * Sets the same twelve fields back to null, in the order bind assigned them.
   */
  @Override public void unbind(T target) {
    target.correctAnswerValue2 = null;
    target.correctAnswerLabel2 = null;
    target.courseTitleTeacher = null;
    target.diveImg = null;
    target.correctAnswerValue = null;
    target.correctAnswerLabel = null;
    target.linearLayout6 = null;
    target.typeLabel = null;
    target.typeValue = null;
    target.linearLayout7 = null;
    target.imgWithFlowMenu = null;
    target.cardView = null;
  }
}
