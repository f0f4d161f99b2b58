/*
 * Connects the five views of one home list row to a HomeListingAdapter.ViewHolder through
 * ButterKnife. The bind method looks up each required id in the row and casts it into the matching
 * holder field. The unbind method clears the same five fields to null. The holder's constructor
 * triggers this binding on every getView call.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class HomeListingAdapter$ViewHolder$$ViewBinder<T extends HomeListingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the row, and the quoted field text is what
   * appears in that error. castView converts the found View to the declared type of the field it
   * is assigned to, so a layout whose view type does not match the field also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noti_progress, "field 'notiProgress'");
    target.notiProgress = finder.castView(view, R.id.noti_progress, "field 'notiProgress'");
    view = finder.findRequiredView(source, R.id.items_titles, "field 'itemsTitles'");
    target.itemsTitles = finder.castView(view, R.id.items_titles, "field 'itemsTitles'");
    view = finder.findRequiredView(source, R.id.no_noti, "field 'noNoti'");
    target.noNoti = finder.castView(view, R.id.no_noti, "field 'noNoti'");
    view = finder.findRequiredView(source, R.id.you_have_x, "field 'youHaveX'");
    target.youHaveX = finder.castView(view, R.id.you_have_x, "field 'youHaveX'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
  }

  /**
   * Clearing these references only detaches the holder from the row; the views themselves are left
   * as they are.
   */
  @Override public void unbind(T target) {
    target.notiProgress = null;
    target.itemsTitles = null;
    target.noNoti = null;
    target.youHaveX = null;
    target.relativeLayout = null;
  }
}
