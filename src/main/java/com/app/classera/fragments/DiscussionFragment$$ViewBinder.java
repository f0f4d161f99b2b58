/*
 * Connects a DiscussionFragment to its layout: bind finds each required view by id in the source
 * and casts it into the matching target field, and unbind nulls the same three fields so the
 * target stops holding those views.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class DiscussionFragment$$ViewBinder<T extends com.app.classera.fragments.DiscussionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // When the id is missing, findRequiredView throws, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nodataa, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodataa, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.refresh = null;
    target.noData = null;
  }
}
