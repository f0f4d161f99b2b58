/*
 * Copies seven views from an inflated attendance row into the matching fields of the row holder,
 * and sets those fields back to null on unbind. ButterKnife.bind on the holder reaches this class,
 * so the ids used here must match the @Bind ids on the holder's fields.
 */
package com.app.classera.attendance;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class AttandanceAdapter$ViewHolder$$ViewBinder<T extends com.app.classera.attendance.AttandanceAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in the source and fails with the
   * quoted field description if the view is absent. castView then converts the view to the field's
   * declared type, such as CircleImageView for userAbsImg or CardView for mm_card.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_abs_img, "field 'userAbsImg'");
    target.userAbsImg = finder.castView(view, R.id.user_abs_img, "field 'userAbsImg'");
    view = finder.findRequiredView(source, R.id.std_abs_name, "field 'stdAbsName'");
    target.stdAbsName = finder.castView(view, R.id.std_abs_name, "field 'stdAbsName'");
    view = finder.findRequiredView(source, R.id.present_btn, "field 'presentBtn'");
    target.presentBtn = finder.castView(view, R.id.present_btn, "field 'presentBtn'");
    view = finder.findRequiredView(source, R.id.absent_btn, "field 'absentBtn'");
    target.absentBtn = finder.castView(view, R.id.absent_btn, "field 'absentBtn'");
    view = finder.findRequiredView(source, R.id.late_btn, "field 'lateBtn'");
    target.lateBtn = finder.castView(view, R.id.late_btn, "field 'lateBtn'");
    view = finder.findRequiredView(source, R.id.excused_btn, "field 'excusedBtn'");
    target.excusedBtn = finder.castView(view, R.id.excused_btn, "field 'excusedBtn'");
    view = finder.findRequiredView(source, R.id.mm_card, "field 'mm_card'");
    target.mm_card = finder.castView(view, R.id.mm_card, "field 'mm_card'");
  }

  /**
   * Clears every field that bind set, in the same order, so the holder no longer refers to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.userAbsImg = null;
    target.stdAbsName = null;
    target.presentBtn = null;
    target.absentBtn = null;
    target.lateBtn = null;
    target.excusedBtn = null;
    target.mm_card = null;
  }
}
