/*
 * Looks up the required list_all_item view in the source and assigns it, cast to a ListView, to
 * UpComingVCR's listOfItem field. unbind sets the field back to null.
 */
package com.app.classera.fragments.vcr;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UpComingVCR$$ViewBinder<T extends UpComingVCR> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
