/*
 * Connects the views of the success partners layout to the fields of a SuccessPartners fragment,
 * and clears those fields again on unbind.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class SuccessPartners$$ViewBinder<T extends com.app.classera.fragments.SuccessPartners> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up as required, so a layout without it fails here instead of leaving the
    // field null; the cast then checks the widget type.
    view = (View) finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = (ListView) finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.nodataa, "field 'noData'");
    target.noData = (TextView) finder.castView(view, R.id.nodataa, "field 'noData'");
  }

  /**
   * Drops all three view references so the fragment no longer holds the old view tree.
   */
  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.refresh = null;
    target.noData = null;
  }
}
