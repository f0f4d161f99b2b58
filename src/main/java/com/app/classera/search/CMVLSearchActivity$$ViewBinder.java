/*
 * Binds the two views of CMVLSearchActivity. bind looks up the result list and the no-data text by
 * id, which fails on a missing view, and casts each into its field. unbind sets both fields back
 * to null.
 */
package com.app.classera.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CMVLSearchActivity$$ViewBinder<T extends com.app.classera.search.CMVLSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_list, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.recycler_view_list, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
