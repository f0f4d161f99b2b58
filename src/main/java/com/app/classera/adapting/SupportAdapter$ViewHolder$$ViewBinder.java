/*
 * Wires the fifteen view fields of SupportAdapter.ViewHolder through ButterKnife. bind finds each
 * id on the source, casts the view to the field's declared type and stores it on the holder.
 * unbind sets the same fifteen fields back to null. The layout passed in must contain every one of
 * these ids.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SupportAdapter$ViewHolder$$ViewBinder<T extends com.app.classera.adapting.SupportAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView call throws when its id is missing from the source, and the quoted
    // field description is used in that error. castView then casts the found view to the holder
    // field's type.
    view = finder.findRequiredView(source, R.id.support_type, "field 'supportType'");
    target.supportType = finder.castView(view, R.id.support_type, "field 'supportType'");
    // The four dash fields are bound the same way, but SupportAdapter.getView never sets anything
    // on them, so they show whatever the layout gives them.
    view = finder.findRequiredView(source, R.id.dash1, "field 'dash1'");
    target.dash1 = finder.castView(view, R.id.dash1, "field 'dash1'");
    view = finder.findRequiredView(source, R.id.bug_type, "field 'bugType'");
    target.bugType = finder.castView(view, R.id.bug_type, "field 'bugType'");
    view = finder.findRequiredView(source, R.id.dash2, "field 'dash2'");
    target.dash2 = finder.castView(view, R.id.dash2, "field 'dash2'");
    view = finder.findRequiredView(source, R.id.module_bug, "field 'moduleBug'");
    target.moduleBug = finder.castView(view, R.id.module_bug, "field 'moduleBug'");
    view = finder.findRequiredView(source, R.id.dash3, "field 'dash3'");
    target.dash3 = finder.castView(view, R.id.dash3, "field 'dash3'");
    view = finder.findRequiredView(source, R.id.schools_bug, "field 'schoolsBug'");
    target.schoolsBug = finder.castView(view, R.id.schools_bug, "field 'schoolsBug'");
    view = finder.findRequiredView(source, R.id.comment_abs, "field 'commentAbs'");
    target.commentAbs = finder.castView(view, R.id.comment_abs, "field 'commentAbs'");
    // The avatar is cast to CircleImageView, so custom_support must declare user_image_support
    // with that class.
    view = finder.findRequiredView(source, R.id.user_image_support, "field 'userImageSupport'");
    target.userImageSupport = finder.castView(view, R.id.user_image_support, "field 'userImageSupport'");
    view = finder.findRequiredView(source, R.id.user_name_support, "field 'userNameSupport'");
    target.userNameSupport = finder.castView(view, R.id.user_name_support, "field 'userNameSupport'");
    view = finder.findRequiredView(source, R.id.date_support, "field 'dateSupport'");
    target.dateSupport = finder.castView(view, R.id.date_support, "field 'dateSupport'");
    view = finder.findRequiredView(source, R.id.support_body, "field 'supportBody'");
    target.supportBody = finder.castView(view, R.id.support_body, "field 'supportBody'");
    view = finder.findRequiredView(source, R.id.comments_count, "field 'commentsCount'");
    target.commentsCount = finder.castView(view, R.id.comments_count, "field 'commentsCount'");
    view = finder.findRequiredView(source, R.id.dash4, "field 'dash4'");
    target.dash4 = finder.castView(view, R.id.dash4, "field 'dash4'");
    view = finder.findRequiredView(source, R.id.priority_txt, "field 'priorityTxt'");
    target.priorityTxt = finder.castView(view, R.id.priority_txt, "field 'priorityTxt'");
  }

  @Override
  public void unbind(T target) {
    // All fifteen fields are cleared, so the holder drops its references to the row's views.
    target.supportType = null;
    target.dash1 = null;
    target.bugType = null;
    target.dash2 = null;
    target.moduleBug = null;
    target.dash3 = null;
    target.schoolsBug = null;
    target.commentAbs = null;
    target.userImageSupport = null;
    target.userNameSupport = null;
    target.dateSupport = null;
    target.supportBody = null;
    target.commentsCount = null;
    target.dash4 = null;
    target.priorityTxt = null;
  }
}
