/*
 * Connects the ten view fields of PartAdaptJustNotSeen.MyViewHolder to views inside an inflated
 * row, and later disconnects them. When the holder's constructor calls ButterKnife.bind, bind here
 * looks up each view id in the source view and stores the cast view in the matching field. unbind
 * sets the same ten fields back to null.
 */
package com.app.classera.classera_chat;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class PartAdaptJustNotSeen$MyViewHolder$$ViewBinder<T extends PartAdaptJustNotSeen.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first calls findRequiredView, which throws when the id is not found under
   * source. It then calls castView, which throws when the view does not fit the field's declared
   * type. The quoted text names the field in either error. A row layout that lacks any of these
   * ids therefore fails when the holder is built, not later during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.role_txt, "field 'roleTxt'");
    target.roleTxt = finder.castView(view, R.id.role_txt, "field 'roleTxt'");
    view = finder.findRequiredView(source, R.id.role_section, "field 'roleSection'");
    target.roleSection = finder.castView(view, R.id.role_section, "field 'roleSection'");
    view = finder.findRequiredView(source, R.id.seen_section, "field 'seenSection'");
    target.seenSection = finder.castView(view, R.id.seen_section, "field 'seenSection'");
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
   * Nulls exactly the ten fields that bind assigns, so the holder stops referencing the row's
   * views; a field added to bind needs its own line here.
   */
  @Override public void unbind(T target) {
    target.roleTxt = null;
    target.roleSection = null;
    target.seenSection = null;
    target.userImg = null;
    target.userChatName = null;
    target.userChatStatus = null;
    target.countOfTheUnreadMsgsTxt = null;
    target.onOffCircle = null;
    target.row = null;
    target.arrow_go = null;
  }
}
