/*
 * Binds the six text views of an assessment detail row onto fields of the adapter object itself
 * rather than a per-row holder: item, indicator, level, comment and the two labels textView7 and
 * textView8. Each lookup is required, so a missing id fails the bind. Because the fields live on
 * the adapter, each bind call repoints them at the row just passed in, and unbind nulls all six.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AssessmentsAdapter$$ViewBinder<T extends AssessmentsAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemvalue, "field 'item'");
    target.item = finder.castView(view, R.id.itemvalue, "field 'item'");
    view = finder.findRequiredView(source, R.id.indatorvalue, "field 'indecator'");
    target.indecator = finder.castView(view, R.id.indatorvalue, "field 'indecator'");
    view = finder.findRequiredView(source, R.id.textView7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.textView7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.textView8, "field 'textView8'");
    target.textView8 = finder.castView(view, R.id.textView8, "field 'textView8'");
    view = finder.findRequiredView(source, R.id.levelvalue, "field 'level'");
    target.level = finder.castView(view, R.id.levelvalue, "field 'level'");
    view = finder.findRequiredView(source, R.id.commentvalue, "field 'comment'");
    target.comment = finder.castView(view, R.id.commentvalue, "field 'comment'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.indecator = null;
    target.textView7 = null;
    target.textView8 = null;
    target.level = null;
    target.comment = null;
  }
}
