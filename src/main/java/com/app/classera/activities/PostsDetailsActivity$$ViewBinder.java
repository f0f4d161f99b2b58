/*
 * Connects each view field of PostsDetailsActivity to the view with the matching id inside the
 * given source, and later clears those fields. bind does one lookup per field with
 * findRequiredView, then uses castView to convert the found view to the field's declared type. The
 * quoted text passed with each call names the field for error messages. unbind sets the same
 * sixteen fields back to null. A layout lacking any of these ids makes binding fail rather than
 * leaving a field null.
 */
package com.app.classera.activities;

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
 * T is bounded to PostsDetailsActivity so this code can write that activity's package-visible view
 * fields directly.
 */
public class PostsDetailsActivity$$ViewBinder<T extends com.app.classera.activities.PostsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field uses the same lookup-then-cast pair. A field added here also needs a matching
    // null in unbind, and its id must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.middlebuttonattachment, "field 'middlebuttonattachment'");
    target.middlebuttonattachment = finder.castView(view, R.id.middlebuttonattachment, "field 'middlebuttonattachment'");
    view = finder.findRequiredView(source, R.id.titleup, "field 'titleup'");
    target.titleup = finder.castView(view, R.id.titleup, "field 'titleup'");
    view = finder.findRequiredView(source, R.id.userimgattachment, "field 'userimgattachment'");
    target.userimgattachment = finder.castView(view, R.id.userimgattachment, "field 'userimgattachment'");
    view = finder.findRequiredView(source, R.id.postedbyattachment, "field 'postedbyattachment'");
    target.postedbyattachment = finder.castView(view, R.id.postedbyattachment, "field 'postedbyattachment'");
    view = finder.findRequiredView(source, R.id.briefattachment, "field 'briefattachment'");
    target.briefattachment = finder.castView(view, R.id.briefattachment, "field 'briefattachment'");
    view = finder.findRequiredView(source, R.id.bodyattachment, "field 'bodyattachment'");
    target.bodyattachment = finder.castView(view, R.id.bodyattachment, "field 'bodyattachment'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameTxt'");
    target.userNameTxt = finder.castView(view, R.id.user_name_txt, "field 'userNameTxt'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'userComment'");
    target.userComment = finder.castView(view, R.id.user_comment, "field 'userComment'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.commentattachmentcount, "field 'commentattachmentcount'");
    target.commentattachmentcount = finder.castView(view, R.id.commentattachmentcount, "field 'commentattachmentcount'");
    view = finder.findRequiredView(source, R.id.list_attachment_comments, "field 'listAttachmentComments'");
    target.listAttachmentComments = finder.castView(view, R.id.list_attachment_comments, "field 'listAttachmentComments'");
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.share_btn_post, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn_post, "field 'shareBtn'");
  }

  /**
   * After this runs, every bound field reads null until bind is called again; the order of the
   * assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.middlebuttonattachment = null;
    target.titleup = null;
    target.userimgattachment = null;
    target.postedbyattachment = null;
    target.briefattachment = null;
    target.bodyattachment = null;
    target.userImg = null;
    target.userNameTxt = null;
    target.userComment = null;
    target.submitBtn = null;
    target.imageView2 = null;
    target.commentattachmentcount = null;
    target.listAttachmentComments = null;
    target.parentLayout = null;
    target.shareBtn = null;
  }
}
