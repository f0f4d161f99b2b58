/*
 * Binds the amount, date, name and memo text views of an expense row to the matching holder
 * fields. Each view is looked up by id as a required view and cast to TextView. unbind clears all
 * four fields.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ExpensesAdapter$ViewHolder$$ViewBinder<T extends ExpensesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_text, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount_text, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.memo_text, "field 'memoText'");
    target.memoText = finder.castView(view, R.id.memo_text, "field 'memoText'");
  }

  /**
   * Clears the references so the holder stops pointing at views from the row it was bound to.
   */
  @Override public void unbind(T target) {
    target.amountText = null;
    target.dateText = null;
    target.nameText = null;
    target.memoText = null;
  }
}
