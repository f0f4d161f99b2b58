/*
 * Fills the eleven view fields of an ExamInfo screen from its layout and clears them again. bind
 * looks up each id in the source view and fails with the quoted field name in its message if a
 * view is absent. It casts the view to the field's type and stores it. unbind sets every field
 * back to null so the views are not held after the screen is gone.
 */
package com.app.classera.solve_exam;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ExamInfo$$ViewBinder<T extends ExamInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view variable is reused for each lookup. Order does not matter, because each
   * pair of calls touches only its own field. A view of the wrong widget type fails here, naming
   * the field, rather than later inside the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ex_name, "field 'examName'");
    target.examName = finder.castView(view, R.id.ex_name, "field 'examName'");
    view = finder.findRequiredView(source, R.id.teacher_n, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.teacher_n, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.ex_create_date, "field 'createDate'");
    target.createDate = finder.castView(view, R.id.ex_create_date, "field 'createDate'");
    view = finder.findRequiredView(source, R.id.ex_time_limit, "field 'timeLimit'");
    target.timeLimit = finder.castView(view, R.id.ex_time_limit, "field 'timeLimit'");
    view = finder.findRequiredView(source, R.id.ex_max_mark, "field 'maxMark'");
    target.maxMark = finder.castView(view, R.id.ex_max_mark, "field 'maxMark'");
    view = finder.findRequiredView(source, R.id.ex_due_date, "field 'dueDate'");
    target.dueDate = finder.castView(view, R.id.ex_due_date, "field 'dueDate'");
    view = finder.findRequiredView(source, R.id.ex_submissions, "field 'submissions'");
    target.submissions = finder.castView(view, R.id.ex_submissions, "field 'submissions'");
    view = finder.findRequiredView(source, R.id.ex_other_com, "field 'otherComments'");
    target.otherComments = finder.castView(view, R.id.ex_other_com, "field 'otherComments'");
    view = finder.findRequiredView(source, R.id.ex_btn_start, "field 'startButton'");
    target.startButton = finder.castView(view, R.id.ex_btn_start, "field 'startButton'");
    view = finder.findRequiredView(source, R.id.showanswers, "field 'showAnswers'");
    target.showAnswers = finder.castView(view, R.id.showanswers, "field 'showAnswers'");
    // card is the only CardView field; the rest are TextView or Button, as declared in ExamInfo.
    view = finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = finder.castView(view, R.id.card_view, "field 'card'");
  }

  /**
   * After this runs, any use of these fields in the activity finds null.
   */
  @Override public void unbind(T target) {
    target.examName = null;
    target.teacherName = null;
    target.createDate = null;
    target.timeLimit = null;
    target.maxMark = null;
    target.dueDate = null;
    target.submissions = null;
    target.otherComments = null;
    target.startButton = null;
    target.showAnswers = null;
    target.card = null;
  }
}
