/*
 * Binds the four view fields of SubQuestionsAdapter through ButterKnife. bind looks up each id on
 * the source, casts the view to the field's declared type and assigns it. unbind sets all four
 * fields back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class SubQuestionsAdapter$$ViewBinder<T extends com.app.classera.adapting.SubQuestionsAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted field
    // description appears in that error. castView then casts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.blanks_text, "field 'blankText'");
    target.blankText = finder.castView(view, R.id.blanks_text, "field 'blankText'");
    view = finder.findRequiredView(source, R.id.std_answer, "field 'studnetAns'");
    target.studnetAns = finder.castView(view, R.id.std_answer, "field 'studnetAns'");
    view = finder.findRequiredView(source, R.id.ans_img, "field 'cImg'");
    target.cImg = finder.castView(view, R.id.ans_img, "field 'cImg'");
    view = finder.findRequiredView(source, R.id.c_answer, "field 'correctAns'");
    target.correctAns = finder.castView(view, R.id.c_answer, "field 'correctAns'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the adapter no longer holds on to the views of the last bound row.
    target.blankText = null;
    target.studnetAns = null;
    target.cImg = null;
    target.correctAns = null;
  }
}
