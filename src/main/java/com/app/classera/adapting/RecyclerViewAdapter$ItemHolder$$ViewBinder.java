/*
 * Finds each of the ten views an ItemHolder needs by resource id in the given source, casts it to
 * that field's widget type and stores it in the field; unbind later sets the same ten fields back
 * to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class RecyclerViewAdapter$ItemHolder$$ViewBinder<T extends RecyclerViewAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is missing from the source,
   * and castView fails when the view is not of the field's type. The card layout must therefore
   * hold all ten ids with these widget types. The single view variable is reused for each lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.coursetxt, "field 'courseName'");
    target.courseName = (TextView) finder.castView(view, R.id.coursetxt, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.bytxt, "field 'byUser'");
    target.byUser = (TextView) finder.castView(view, R.id.bytxt, "field 'byUser'");
    view = finder.findRequiredView(source, R.id.nooflike, "field 'noOfLike'");
    target.noOfLike = (TextView) finder.castView(view, R.id.nooflike, "field 'noOfLike'");
    view = finder.findRequiredView(source, R.id.hrtxt, "field 'hrs'");
    target.hrs = (TextView) finder.castView(view, R.id.hrtxt, "field 'hrs'");
    view = finder.findRequiredView(source, R.id.playimg, "field 'playImage'");
    target.playImage = (ImageView) finder.castView(view, R.id.playimg, "field 'playImage'");
    view = finder.findRequiredView(source, R.id.likeimg, "field 'like'");
    target.like = (ImageView) finder.castView(view, R.id.likeimg, "field 'like'");
    view = finder.findRequiredView(source, R.id.imgv, "field 'attachImg'");
    target.attachImg = (ImageView) finder.castView(view, R.id.imgv, "field 'attachImg'");
    view = finder.findRequiredView(source, R.id.contentlayout, "field 'mainLayout'");
    target.mainLayout = (RelativeLayout) finder.castView(view, R.id.contentlayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.nw_or_not_txt_view, "field 'nw_or_not_txt_view'");
    target.nw_or_not_txt_view = (TextView) finder.castView(view, R.id.nw_or_not_txt_view, "field 'nw_or_not_txt_view'");
  }

  /**
   * Only the holder's references are cleared; the views stay in their layout. A holder setter
   * called after this hits a null field until bind runs again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.courseName = null;
    target.byUser = null;
    target.noOfLike = null;
    target.hrs = null;
    target.playImage = null;
    target.like = null;
    target.attachImg = null;
    target.mainLayout = null;
    target.nw_or_not_txt_view = null;
  }
}
