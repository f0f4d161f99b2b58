/*
 * Finds the list and swipe layout views by id in the given source, failing if either is missing,
 * casts them, and stores them in the fragment's fields; unbind clears both.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notilist, "field 'notficationList'");
    target.notficationList = finder.castView(view, R.id.notilist, "field 'notficationList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views of a layout that is no longer
   * shown.
   */
  @Override public void unbind(T target) {
    target.notficationList = null;
    target.refresh = null;
  }
}
