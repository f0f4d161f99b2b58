/*
 * Binds the six views of an attendance row to the fields of the adapter's ViewHolder, and clears
 * them again. bind finds each id in the source view and casts it to the field's type, in the same
 * order as the fields are declared. unbind sets the same six fields to null.
 */
package com.app.classera.attendance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AttandanceAdapter2$ViewHolder$$ViewBinder<T extends com.app.classera.attendance.AttandanceAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup runs before its cast. The quoted field name appears only in the error raised when
   * the inflated layout lacks that id, so every one of the six ids must be present in the row
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
  }

  @Override public void unbind(T target) {
    target.userAbsImg = null;
    target.stdAbsName = null;
    target.presentBtn = null;
    target.absentBtn = null;
    target.lateBtn = null;
    target.excusedBtn = null;
  }
}
