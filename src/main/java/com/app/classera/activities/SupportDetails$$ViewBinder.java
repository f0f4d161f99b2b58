/*
 * Binds the SupportDetails screen's layout views to that activity's annotated fields, and releases
 * them again, as the binder Butter Knife generates for ButterKnife.bind(this) in onCreate. bind
 * looks up each id in source through the Finder and casts the result to the field's declared type.
 * unbind sets the same eighteen fields back to null, so the activity stops referring to those
 * views.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SupportDetails$$ViewBinder<T extends SupportDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * The layout must already be inflated into source before this runs. findRequiredView fails,
   * using the given "field '...'" text in its message, when an id is absent, and castView fails
   * when the found view is not of the field's class. Any missing or mismatched view therefore
   * stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each pair of lines is independent: find
    // by id, then cast and assign to one field.
    view = (View) finder.findRequiredView(source, R.id.support_type, "field 'supportType'");
    target.supportType = (TextView) finder.castView(view, R.id.support_type, "field 'supportType'");
    view = (View) finder.findRequiredView(source, R.id.dash1, "field 'dash1'");
    target.dash1 = (TextView) finder.castView(view, R.id.dash1, "field 'dash1'");
    view = (View) finder.findRequiredView(source, R.id.bug_type, "field 'bugType'");
    target.bugType = (TextView) finder.castView(view, R.id.bug_type, "field 'bugType'");
    view = (View) finder.findRequiredView(source, R.id.dash2, "field 'dash2'");
    target.dash2 = (TextView) finder.castView(view, R.id.dash2, "field 'dash2'");
    view = (View) finder.findRequiredView(source, R.id.module_bug, "field 'moduleBug'");
    target.moduleBug = (TextView) finder.castView(view, R.id.module_bug, "field 'moduleBug'");
    view = (View) finder.findRequiredView(source, R.id.dash3, "field 'dash3'");
    target.dash3 = (TextView) finder.castView(view, R.id.dash3, "field 'dash3'");
    view = (View) finder.findRequiredView(source, R.id.schools_bug, "field 'schoolsBug'");
    target.schoolsBug = (TextView) finder.castView(view, R.id.schools_bug, "field 'schoolsBug'");
    view = (View) finder.findRequiredView(source, R.id.dash4, "field 'dash4'");
    target.dash4 = (TextView) finder.castView(view, R.id.dash4, "field 'dash4'");
    view = (View) finder.findRequiredView(source, R.id.priority_txt, "field 'priorityTxt'");
    target.priorityTxt = (TextView) finder.castView(view, R.id.priority_txt, "field 'priorityTxt'");
    view = (View) finder.findRequiredView(source, R.id.comment_abs, "field 'commentAbs'");
    target.commentAbs = (TextView) finder.castView(view, R.id.comment_abs, "field 'commentAbs'");
    view = (View) finder.findRequiredView(source, R.id.user_image_support, "field 'userImageSupport'");
    // The avatar field is typed CircleImageView, so the layout must declare that widget class for
    // R.id.user_image_support or castView fails.
    target.userImageSupport = (CircleImageView) finder.castView(view, R.id.user_image_support, "field 'userImageSupport'");
    view = (View) finder.findRequiredView(source, R.id.user_name_support, "field 'userNameSupport'");
    target.userNameSupport = (TextView) finder.castView(view, R.id.user_name_support, "field 'userNameSupport'");
    view = (View) finder.findRequiredView(source, R.id.date_support, "field 'dateSupport'");
    target.dateSupport = (TextView) finder.castView(view, R.id.date_support, "field 'dateSupport'");
    view = (View) finder.findRequiredView(source, R.id.support_body, "field 'supportBody'");
    target.supportBody = (TextView) finder.castView(view, R.id.support_body, "field 'supportBody'");
    view = (View) finder.findRequiredView(source, R.id.comments_count, "field 'commentsCount'");
    target.commentsCount = (TextView) finder.castView(view, R.id.comments_count, "field 'commentsCount'");
    view = (View) finder.findRequiredView(source, R.id.list_of_t_q, "field 'listOfTQ'");
    // The comment list is bound as ExpandableHeightListView, the type SupportDetails calls
    // setExpanded and setAdapter on.
    target.listOfTQ = (ExpandableHeightListView) finder.castView(view, R.id.list_of_t_q, "field 'listOfTQ'");
    view = (View) finder.findRequiredView(source, R.id.attach_count, "field 'attachmentCount'");
    target.attachmentCount = (TextView) finder.castView(view, R.id.attach_count, "field 'attachmentCount'");
    view = (View) finder.findRequiredView(source, R.id.add_comment_layout, "field 'addCommentLayout'");
    target.addCommentLayout = (LinearLayout) finder.castView(view, R.id.add_comment_layout, "field 'addCommentLayout'");
  }

  /**
   * It clears exactly the fields bind assigned and no others; the activity's data lists and
   * session fields are left alone.
   */
  @Override public void unbind(T target) {
    target.supportType = null;
    target.dash1 = null;
    target.bugType = null;
    target.dash2 = null;
    target.moduleBug = null;
    target.dash3 = null;
    target.schoolsBug = null;
    target.dash4 = null;
    target.priorityTxt = null;
    target.commentAbs = null;
    target.userImageSupport = null;
    target.userNameSupport = null;
    target.dateSupport = null;
    target.supportBody = null;
    target.commentsCount = null;
    target.listOfTQ = null;
    target.attachmentCount = null;
    target.addCommentLayout = null;
  }
}
