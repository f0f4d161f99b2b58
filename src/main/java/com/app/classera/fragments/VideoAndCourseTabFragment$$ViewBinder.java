/*
 * Binds the fragment's two view fields to the inflated layout and clears them again. bind looks up
 * the recycler list and the empty-data text by id and requires both to exist. unbind sets the same
 * two fields back to null.
 */
package com.app.classera.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VideoAndCourseTabFragment$$ViewBinder<T extends VideoAndCourseTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_list, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.recycler_view_list, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatat, "field 'noData'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.noData = null;
  }
}
