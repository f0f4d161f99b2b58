/*
 * Looks up the nine views of a participant row by id and assigns them to the matching holder
 * fields, then clears those fields in unbind. The ids and field names here must match the @Bind
 * declarations in PartAdapt.MyViewHolder.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PartAdapt$MyViewHolder$$ViewBinder<T extends PartAdapt.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description when the id is absent, and
   * castView fails when the view's class doesn't fit the field type, so the row layout must supply
   * every one of these ids with matching view classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.on_off_circle, "field 'onOffCircle'");
    target.onOffCircle = finder.castView(view, R.id.on_off_circle, "field 'onOffCircle'");
    view = finder.findRequiredView(source, R.id.item_row, "field 'row'");
    target.row = finder.castView(view, R.id.item_row, "field 'row'");
    view = finder.findRequiredView(source, R.id.arrow_go, "field 'arrow_go'");
    target.arrow_go = finder.castView(view, R.id.arrow_go, "field 'arrow_go'");
  }

  /**
   * Nulls all nine fields so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.roleTxt = null;
    target.roleSection = null;
    target.userImg = null;
    target.userChatName = null;
    target.userChatStatus = null;
    target.countOfTheUnreadMsgsTxt = null;
    target.onOffCircle = null;
    target.row = null;
    target.arrow_go = null;
  }
}
