/*
 * Copies three views, found by id in the fragment's inflated layout, into the matching SchoolList
 * fields when ButterKnife binds, and clears those fields again on unbind.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

public class SchoolList$$ViewBinder<T extends com.app.classera.fragments.SchoolList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view must exist: findRequiredView fails with the quoted field description when an id is
    // absent, and castView converts the found view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.list_of_schools, "field 'listOfSchools'");
    target.listOfSchools = finder.castView(view, R.id.list_of_schools, "field 'listOfSchools'");
    view = finder.findRequiredView(source, R.id.search_schools, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.search_schools, "field 'searchBox'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.listOfSchools = null;
    target.searchBox = null;
    target.refresh = null;
  }
}
