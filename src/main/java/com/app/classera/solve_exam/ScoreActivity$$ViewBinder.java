/*
 * Connects the nine view fields of ScoreActivity to their layout views and releases them again.
 * ButterKnife.bind in ScoreActivity.onCreate runs bind, which pairs each resource id with one
 * field, and unbind clears the same fields, so both lists must change together whenever a bound
 * field is added or removed.
 */
package com.app.classera.solve_exam;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ScoreActivity$$ViewBinder<T extends com.app.classera.solve_exam.ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of steps first requires a view with the given id in the source, then casts it to
    // the field's declared type. The quoted text names the field in the error raised when the view
    // is missing or of another type.
    View view;
    view = finder.findRequiredView(source, R.id.ex_name_score, "field 'examName'");
    target.examName = finder.castView(view, R.id.ex_name_score, "field 'examName'");
    view = finder.findRequiredView(source, R.id.score_full_mark, "field 'fullMark'");
    target.fullMark = finder.castView(view, R.id.score_full_mark, "field 'fullMark'");
    view = finder.findRequiredView(source, R.id.score_submark, "field 'submissionMark'");
    target.submissionMark = finder.castView(view, R.id.score_submark, "field 'submissionMark'");
    view = finder.findRequiredView(source, R.id.score_m_per, "field 'markPercentage'");
    target.markPercentage = finder.castView(view, R.id.score_m_per, "field 'markPercentage'");
    view = finder.findRequiredView(source, R.id.sho_answer, "field 'showAnswers'");
    target.showAnswers = finder.castView(view, R.id.sho_answer, "field 'showAnswers'");
    view = finder.findRequiredView(source, R.id.retake_ex, "field 'reTakeExam'");
    target.reTakeExam = finder.castView(view, R.id.retake_ex, "field 'reTakeExam'");
    view = finder.findRequiredView(source, R.id.rating_bar_c, "field 'rating'");
    target.rating = finder.castView(view, R.id.rating_bar_c, "field 'rating'");
    view = finder.findRequiredView(source, R.id.some_type_txt, "field 'some_type_txt'");
    target.some_type_txt = finder.castView(view, R.id.some_type_txt, "field 'some_type_txt'");
    view = finder.findRequiredView(source, R.id.poinmts, "field 'poinmts'");
    target.poinmts = finder.castView(view, R.id.poinmts, "field 'poinmts'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views, and any later use of them
    // sees null.
    target.examName = null;
    target.fullMark = null;
    target.submissionMark = null;
    target.markPercentage = null;
    target.showAnswers = null;
    target.reTakeExam = null;
    target.rating = null;
    target.some_type_txt = null;
    target.poinmts = null;
  }
}
