/*
 * Copies the option list and the question title out of an inflated layout into a TFFragment by
 * resource id, and nulls both on unbind. Both lookups are required, so a layout missing either id
 * fails when bind runs.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TFFragment$$ViewBinder<T extends TFFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listoftrueandfalse, "field 'listOfTrueAndFalseOptions'");
    target.listOfTrueAndFalseOptions = finder.castView(view, R.id.listoftrueandfalse, "field 'listOfTrueAndFalseOptions'");
    view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
  }

  /**
   * The fields stay null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.listOfTrueAndFalseOptions = null;
    target.questionTitle = null;
  }
}
