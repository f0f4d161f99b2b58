/*
 * Binds the reply screen's layout views onto the eight widget fields of a ReplayMessageActivity,
 * and clears them again. bind looks up each view by its id in the source, casts it to the field's
 * type and assigns it. unbind sets the same fields back to null so the target no longer holds the
 * views.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ReplayMessageActivity$$ViewBinder<T extends ReplayMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView, so a layout without one of these ids fails here during
   * binding instead of leaving a null field. The quoted field name is given for that failure's
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_img_rep_act, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.user_img_rep_act, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.username_rep_act, "field 'userName'");
    target.userName = finder.castView(view, R.id.username_rep_act, "field 'userName'");
    view = finder.findRequiredView(source, R.id.rep_txt, "field 'replayTextBox'");
    target.replayTextBox = finder.castView(view, R.id.rep_txt, "field 'replayTextBox'");
    view = finder.findRequiredView(source, R.id.replay_btn, "field 'replay'");
    target.replay = finder.castView(view, R.id.replay_btn, "field 'replay'");
    view = finder.findRequiredView(source, R.id.imgfrom, "field 'imageFrom'");
    target.imageFrom = finder.castView(view, R.id.imgfrom, "field 'imageFrom'");
    view = finder.findRequiredView(source, R.id.username_rep_act_frm, "field 'fromUser'");
    target.fromUser = finder.castView(view, R.id.username_rep_act_frm, "field 'fromUser'");
    view = finder.findRequiredView(source, R.id.rep_title, "field 'titleReplyText'");
    target.titleReplyText = finder.castView(view, R.id.rep_title, "field 'titleReplyText'");
    view = finder.findRequiredView(source, R.id.rootrep, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootrep, "field 'rootLayout'");
  }

  /**
   * Nulls the same eight fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.userImage = null;
    target.userName = null;
    target.replayTextBox = null;
    target.replay = null;
    target.imageFrom = null;
    target.fromUser = null;
    target.titleReplyText = null;
    target.rootLayout = null;
  }
}
