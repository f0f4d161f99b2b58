/*
 * Binds the six views of a blocked-user row to MyViewHolder. For each id, bind finds the required
 * view in source and casts it into the matching field, and unbind sets all six fields back to
 * null.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatBlockUsersAdapter$MyViewHolder$$ViewBinder<T extends ChatBlockUsersAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name is passed in as the description, so if this id is missing from the row
    // layout, ButterKnife fails with an error that names the field.
    view = finder.findRequiredView(source, R.id.role_txt, "field 'roleTxt'");
    target.roleTxt = finder.castView(view, R.id.role_txt, "field 'roleTxt'");
    view = finder.findRequiredView(source, R.id.role_section, "field 'roleSection'");
    target.roleSection = finder.castView(view, R.id.role_section, "field 'roleSection'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    view = finder.findRequiredView(source, R.id.user_chat_name, "field 'userChatName'");
    target.userChatName = finder.castView(view, R.id.user_chat_name, "field 'userChatName'");
    view = finder.findRequiredView(source, R.id.user_chat_status, "field 'userChatStatus'");
    target.userChatStatus = finder.castView(view, R.id.user_chat_status, "field 'userChatStatus'");
    view = finder.findRequiredView(source, R.id.count_of_the_unread_msgs_txt, "field 'countOfTheUnreadMsgsTxt'");
    target.countOfTheUnreadMsgsTxt = finder.castView(view, R.id.count_of_the_unread_msgs_txt, "field 'countOfTheUnreadMsgsTxt'");
  }

  /**
   * After unbind the holder's view fields are null, so a later bind of row data to this holder
   * would fail.
   */
  @Override public void unbind(T target) {
    target.roleTxt = null;
    target.roleSection = null;
    target.userImg = null;
    target.userChatName = null;
    target.userChatStatus = null;
    target.countOfTheUnreadMsgsTxt = null;
  }
}
