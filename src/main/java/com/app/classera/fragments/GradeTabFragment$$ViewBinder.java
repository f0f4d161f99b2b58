/*
 * Finds the nodatagd text view and the gradelist expandable list in the inflated layout and
 * assigns them to the fragment's noData and expandableListView fields. Each lookup fails if its
 * view is absent, and unbind sets both fields back to null.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class GradeTabFragment$$ViewBinder<T extends GradeTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nodatagd, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatagd, "field 'noData'");
    view = finder.findRequiredView(source, R.id.gradelist, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.gradelist, "field 'expandableListView'");
  }

  @Override public void unbind(T target) {
    target.noData = null;
    target.expandableListView = null;
  }
}
