/*
 * Finds the view with id list_all_item in the inflated layout and assigns it to the fragment's
 * listOfItem field, failing if it is missing. Unbind sets that field back to null.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ExpensesFragment$$ViewBinder<T extends ExpensesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
