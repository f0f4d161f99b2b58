/*
 * ButterKnife binder that finds the list_all_item ListView in source, casts it into the target's
 * listOfItem field, and clears that field on unbind.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CoursesAbsences$$ViewBinder<T extends CoursesAbsences> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
