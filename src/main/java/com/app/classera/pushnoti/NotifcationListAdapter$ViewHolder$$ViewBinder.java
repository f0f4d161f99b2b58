/*
 * Sets and clears the four view fields of the notification row holder for ButterKnife. bind looks
 * up each id in the source view and casts the view to the field's type. unbind sets all four
 * fields back to null, so the holder stops referring to the row's views.
 */
package com.app.classera.pushnoti;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class NotifcationListAdapter$ViewHolder$$ViewBinder<T extends NotifcationListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife puts in its error when the required id is
    // missing from the source view.
    view = finder.findRequiredView(source, R.id.not_img, "field 'notImg'");
    target.notImg = finder.castView(view, R.id.not_img, "field 'notImg'");
    view = finder.findRequiredView(source, R.id.not_title, "field 'notTitle'");
    target.notTitle = finder.castView(view, R.id.not_title, "field 'notTitle'");
    view = finder.findRequiredView(source, R.id.not_date, "field 'notDate'");
    target.notDate = finder.castView(view, R.id.not_date, "field 'notDate'");
    view = finder.findRequiredView(source, R.id.child_images, "field 'layoutForImages'");
    target.layoutForImages = finder.castView(view, R.id.child_images, "field 'layoutForImages'");
  }

  @Override
  public void unbind(T target) {
    target.notImg = null;
    target.notTitle = null;
    target.notDate = null;
    target.layoutForImages = null;
  }
}
