/*
 * Connects VLCSearchActivity's two view fields to their layout views: bind looks each one up by id
 * in source and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.app.classera.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VLCSearchActivity$$ViewBinder<T extends VLCSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field in the message.
    view = finder.findRequiredView(source, R.id.recycler_view_list, "field 'listOfItem'");
    target.listOfItem = (RecyclerView) finder.castView(view, R.id.recycler_view_list, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = (TextView) finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override
  public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
