/*
 * Binds the four views that MailBoxTabFragment uses, by resource id: bind finds each required view
 * in source, casts it to its field's type and stores it in the target, and unbind sets the same
 * four fields back to null.
 */
package com.app.classera.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class MailBoxTabFragment$$ViewBinder<T extends com.app.classera.fragments.MailBoxTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is absent, so all four ids
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.list_items, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_items, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
    view = finder.findRequiredView(source, R.id.fab_mail, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab_mail, "field 'fab'");
  }

  @Override
  public void unbind(T target) {
    target.listOfItem = null;
    target.refresh = null;
    target.noData = null;
    target.fab = null;
  }
}
