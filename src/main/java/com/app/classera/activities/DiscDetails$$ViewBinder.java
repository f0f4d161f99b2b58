/*
 * Finds every required view of the discussion-details layout by resource id and stores it in the
 * matching field of the DiscDetails activity, casting each view to that field's declared type.
 * unbind clears the same thirteen fields. ButterKnife.bind(this) in the activity's onCreate is
 * what reaches bind here, right after setContentView has inflated the layout.
 */
package com.app.classera.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * T is bounded by DiscDetails so the binder can assign the activity's package-private view fields
 * directly, with no reflection.
 */
public class DiscDetails$$ViewBinder<T extends DiscDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first looks the id up under source and fails at once if the view is absent,
   * then casts it to the field type; the quoted text names the field in either error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titletxt, "field 'title'");
    target.title = finder.castView(view, R.id.titletxt, "field 'title'");
    view = finder.findRequiredView(source, R.id.postedby, "field 'posted'");
    target.posted = finder.castView(view, R.id.postedby, "field 'posted'");
    view = finder.findRequiredView(source, R.id.bodytxtdisc, "field 'body'");
    target.body = finder.castView(view, R.id.bodytxtdisc, "field 'body'");
    view = finder.findRequiredView(source, R.id.ccount, "field 'countcomments'");
    target.countcomments = finder.castView(view, R.id.ccount, "field 'countcomments'");
    view = finder.findRequiredView(source, R.id.userimgdiscdetail, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.userimgdiscdetail, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.list_disc_comments, "field 'list'");
    target.list = finder.castView(view, R.id.list_disc_comments, "field 'list'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rootv, "field 'rooView'");
    target.rooView = finder.castView(view, R.id.rootv, "field 'rooView'");
    view = finder.findRequiredView(source, R.id.date_disc, "field 'date'");
    target.date = finder.castView(view, R.id.date_disc, "field 'date'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameCommentSection'");
    target.userNameCommentSection = finder.castView(view, R.id.user_name_txt, "field 'userNameCommentSection'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImageCommentSection'");
    target.userImageCommentSection = finder.castView(view, R.id.user_img, "field 'userImageCommentSection'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.user_comment, "field 'commentBox'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitButtonCommentSection'");
    target.submitButtonCommentSection = finder.castView(view, R.id.submit_btn, "field 'submitButtonCommentSection'");
  }

  /**
   * Only the activity's references are dropped; the views and the layout are left as they are.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.posted = null;
    target.body = null;
    target.countcomments = null;
    target.userImage = null;
    target.list = null;
    target.toolbar = null;
    target.rooView = null;
    target.date = null;
    target.userNameCommentSection = null;
    target.userImageCommentSection = null;
    target.commentBox = null;
    target.submitButtonCommentSection = null;
  }
}
