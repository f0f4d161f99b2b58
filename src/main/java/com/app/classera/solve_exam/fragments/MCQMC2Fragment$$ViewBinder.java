/*
 * Copies three views from the inflated layout into the fragment's fields and clears them again.
 * bind looks up each view by id in source, failing with the quoted field name if it is absent,
 * then casts it to the field's type.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MCQMC2Fragment$$ViewBinder<T extends MCQMC2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listoftrueandfalse, "field 'listOfTrueAndFalseOptions'");
    target.listOfTrueAndFalseOptions = finder.castView(view, R.id.listoftrueandfalse, "field 'listOfTrueAndFalseOptions'");
    view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
    view = finder.findRequiredView(source, R.id.no_of_tries, "field 'no_of_tries'");
    target.no_of_tries = finder.castView(view, R.id.no_of_tries, "field 'no_of_tries'");
  }

  /**
   * Nulls the same three fields that bind set, so the fragment keeps no view references once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.listOfTrueAndFalseOptions = null;
    target.questionTitle = null;
    target.no_of_tries = null;
  }
}
