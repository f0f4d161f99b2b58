/*
 * Looks up the editText and button3 views in the support-comment layout, casts each to its field
 * type and assigns it to the activity, then nulls both fields on unbind. If either view is absent,
 * findRequiredView fails during bind.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AddCommentSupport$$ViewBinder<T extends com.app.classera.activities.AddCommentSupport> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.button3 = null;
  }
}
