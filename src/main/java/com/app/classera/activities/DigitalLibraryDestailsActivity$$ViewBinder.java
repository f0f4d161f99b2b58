/*
 * Connects the detail activity's view fields to the views in its layout and later releases them.
 * ButterKnife uses this binder when the activity calls ButterKnife.bind(this). bind looks up each
 * view by resource id with findRequiredView, then casts it to the field's declared type with
 * castView. The text passed to both calls names the field in the error ButterKnife raises when the
 * view is missing or has the wrong type. unbind sets the same fields back to null, so the activity
 * no longer holds the views.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * T is bounded by the activity type so the binder can also serve a subclass. The fields are
 * assigned directly, so in the activity they must not be private.
 */
public class DigitalLibraryDestailsActivity$$ViewBinder<T extends com.app.classera.activities.DigitalLibraryDestailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for each lookup. The resource id, not the field name,
   * decides which view a field receives: for example, seekbar is bound to R.id.progressBar and
   * commentBox to R.id.user_comment.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bigiconattachment, "field 'biglogo'");
    // castView takes its result type from the target field, so the assignment fixes the expected
    // view class.
    target.biglogo = finder.castView(view, R.id.bigiconattachment, "field 'biglogo'");
    view = finder.findRequiredView(source, R.id.likeattachment, "field 'likeicon'");
    target.likeicon = finder.castView(view, R.id.likeattachment, "field 'likeicon'");
    view = finder.findRequiredView(source, R.id.understandattachment, "field 'understandicon'");
    target.understandicon = finder.castView(view, R.id.understandattachment, "field 'understandicon'");
    view = finder.findRequiredView(source, R.id.userimgattachment, "field 'userCommentIcon'");
    target.userCommentIcon = finder.castView(view, R.id.userimgattachment, "field 'userCommentIcon'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photoCase'");
    target.photoCase = finder.castView(view, R.id.photo, "field 'photoCase'");
    view = finder.findRequiredView(source, R.id.middlebuttonattachment, "field 'middleButton'");
    target.middleButton = finder.castView(view, R.id.middlebuttonattachment, "field 'middleButton'");
    view = finder.findRequiredView(source, R.id.courseattachment, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.courseattachment, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.likecountattachment, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.likecountattachment, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.timeattachment, "field 'time'");
    target.time = finder.castView(view, R.id.timeattachment, "field 'time'");
    view = finder.findRequiredView(source, R.id.postedbyattachment, "field 'postedby'");
    target.postedby = finder.castView(view, R.id.postedbyattachment, "field 'postedby'");
    view = finder.findRequiredView(source, R.id.bodyattachment, "field 'body'");
    target.body = finder.castView(view, R.id.bodyattachment, "field 'body'");
    view = finder.findRequiredView(source, R.id.commentattachmentcount, "field 'commentsCount'");
    target.commentsCount = finder.castView(view, R.id.commentattachmentcount, "field 'commentsCount'");
    view = finder.findRequiredView(source, R.id.list_attachment_comments, "field 'listOfAttachmentComments'");
    target.listOfAttachmentComments = finder.castView(view, R.id.list_attachment_comments, "field 'listOfAttachmentComments'");
    view = finder.findRequiredView(source, R.id.titleup, "field 'titleUp'");
    target.titleUp = finder.castView(view, R.id.titleup, "field 'titleUp'");
    view = finder.findRequiredView(source, R.id.attachmentmainlayout, "field 'mainlayout'");
    target.mainlayout = finder.castView(view, R.id.attachmentmainlayout, "field 'mainlayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.progressBar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.play, "field 'playPauseButton'");
    target.playPauseButton = finder.castView(view, R.id.play, "field 'playPauseButton'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameCommentSection'");
    target.userNameCommentSection = finder.castView(view, R.id.user_name_txt, "field 'userNameCommentSection'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImageCommentSection'");
    target.userImageCommentSection = finder.castView(view, R.id.user_img, "field 'userImageCommentSection'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.user_comment, "field 'commentBox'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitButtonCommentSection'");
    target.submitButtonCommentSection = finder.castView(view, R.id.submit_btn, "field 'submitButtonCommentSection'");
    // rootView is declared as a plain View, so the view that was found is stored without a cast.
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'rootView'");
    target.rootView = view;
  }

  /**
   * Clears every field that bind assigned, 22 in all. After this, any access to those fields from
   * the activity sees null.
   */
  @Override
  public void unbind(T target) {
    target.biglogo = null;
    target.likeicon = null;
    target.understandicon = null;
    target.userCommentIcon = null;
    target.photoCase = null;
    target.middleButton = null;
    target.courseName = null;
    target.likeCount = null;
    target.time = null;
    target.postedby = null;
    target.body = null;
    target.commentsCount = null;
    target.listOfAttachmentComments = null;
    target.titleUp = null;
    target.mainlayout = null;
    target.seekbar = null;
    target.playPauseButton = null;
    target.userNameCommentSection = null;
    target.userImageCommentSection = null;
    target.commentBox = null;
    target.submitButtonCommentSection = null;
    target.rootView = null;
  }
}
