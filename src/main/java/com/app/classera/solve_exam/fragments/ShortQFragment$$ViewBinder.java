/*
 * Copies three views out of an inflated layout into a ShortQFragment's fields by resource id, and
 * clears them again on unbind. Each lookup is required, so a layout that lacks one of the ids
 * fails when bind runs.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.app.classera.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ShortQFragment$$ViewBinder<T extends ShortQFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
    view = finder.findRequiredView(source, R.id.shortanswerqtxt, "field 'shortAnswerValue'");
    target.shortAnswerValue = finder.castView(view, R.id.shortanswerqtxt, "field 'shortAnswerValue'");
    view = finder.findRequiredView(source, R.id.main_short_lay, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_short_lay, "field 'mainLayout'");
  }

  /**
   * Once unbind has run, the fields stay null until bind runs again, so the target must not use
   * them in between.
   */
  @Override
  public void unbind(T target) {
    target.questionTitle = null;
    target.shortAnswerValue = null;
    target.mainLayout = null;
  }
}
