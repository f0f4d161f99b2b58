/*
 * Looks up the four views of a group chat row and assigns them to the holder's fields; unbind
 * clears the same four fields.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class GroupChatUsersAdapterUn$MyViewHolder$$ViewBinder<T extends GroupChatUsersAdapterUn.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is absent from the row, so each id
   * must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'groupAvatar'");
    target.groupAvatar = finder.castView(view, R.id.group_avatar, "field 'groupAvatar'");
    view = finder.findRequiredView(source, R.id.user_chat_name, "field 'userChatName'");
    target.userChatName = finder.castView(view, R.id.user_chat_name, "field 'userChatName'");
    view = finder.findRequiredView(source, R.id.role_section, "field 'role_section'");
    target.role_section = finder.castView(view, R.id.role_section, "field 'role_section'");
    view = finder.findRequiredView(source, R.id.item_row, "field 'row'");
    target.row = finder.castView(view, R.id.item_row, "field 'row'");
  }

  /**
   * Nulls the fields so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.groupAvatar = null;
    target.userChatName = null;
    target.role_section = null;
    target.row = null;
  }
}
