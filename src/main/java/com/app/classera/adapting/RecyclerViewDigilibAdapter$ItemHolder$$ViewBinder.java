/*
 * Connects each of an ItemHolder's nine view fields to the child view with the matching id inside
 * the bound root, and clears them again on unbind; ItemHolder's ButterKnife.bind call reaches this
 * binder by ButterKnife's naming convention.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class RecyclerViewDigilibAdapter$ItemHolder$$ViewBinder<T extends RecyclerViewDigilibAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent from source,
   * so every id here must exist in the card layout; castView then casts the found view to the
   * field's declared type, e.g. imgv to ImageView and contentlayout to RelativeLayout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.coursetxt, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.coursetxt, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.bytxt, "field 'byUser'");
    target.byUser = finder.castView(view, R.id.bytxt, "field 'byUser'");
    view = finder.findRequiredView(source, R.id.nooflike, "field 'noOfLike'");
    target.noOfLike = finder.castView(view, R.id.nooflike, "field 'noOfLike'");
    view = finder.findRequiredView(source, R.id.hrtxt, "field 'hrs'");
    target.hrs = finder.castView(view, R.id.hrtxt, "field 'hrs'");
    view = finder.findRequiredView(source, R.id.playimg, "field 'playImage'");
    target.playImage = finder.castView(view, R.id.playimg, "field 'playImage'");
    view = finder.findRequiredView(source, R.id.likeimg, "field 'like'");
    target.like = finder.castView(view, R.id.likeimg, "field 'like'");
    view = finder.findRequiredView(source, R.id.imgv, "field 'attachImg'");
    target.attachImg = finder.castView(view, R.id.imgv, "field 'attachImg'");
    view = finder.findRequiredView(source, R.id.contentlayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.contentlayout, "field 'mainLayout'");
  }

  /**
   * Nulls every bound field so the holder no longer references its views; bind must run again
   * before any ItemHolder setter touches them.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.courseName = null;
    target.byUser = null;
    target.noOfLike = null;
    target.hrs = null;
    target.playImage = null;
    target.like = null;
    target.attachImg = null;
    target.mainLayout = null;
  }
}
