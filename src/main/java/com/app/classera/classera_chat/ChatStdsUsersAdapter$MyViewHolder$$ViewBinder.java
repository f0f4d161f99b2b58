/*
 * Connects one row view of ChatStdsUsersAdapter to the six @Bind fields of its MyViewHolder, and
 * is used when the holder constructor calls ButterKnife.bind(this, view). bind finds each id in
 * the row with findRequiredView, which fails with the quoted field description if the row layout
 * lacks it. It then casts each view to the field's type, including the CircleImageView avatar.
 * unbind clears all six fields to null.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatStdsUsersAdapter$MyViewHolder$$ViewBinder<T extends ChatStdsUsersAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.role_txt, "field 'roleTxt'");
        target.roleTxt = (TextView) finder.castView(view, R.id.role_txt, "field 'roleTxt'");
        view = finder.findRequiredView(source, R.id.role_section, "field 'roleSection'");
        target.roleSection = (LinearLayout) finder.castView(view, R.id.role_section, "field 'roleSection'");
        view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
        target.userImg = (CircleImageView) finder.castView(view, R.id.user_img, "field 'userImg'");
        view = finder.findRequiredView(source, R.id.user_chat_name, "field 'userChatName'");
        target.userChatName = (TextView) finder.castView(view, R.id.user_chat_name, "field 'userChatName'");
        view = finder.findRequiredView(source, R.id.user_chat_status, "field 'userChatStatus'");
        target.userChatStatus = (TextView) finder.castView(view, R.id.user_chat_status, "field 'userChatStatus'");
        view = finder.findRequiredView(source, R.id.count_of_the_unread_msgs_txt, "field 'countOfTheUnreadMsgsTxt'");
        target.countOfTheUnreadMsgsTxt = (TextView) finder.castView(view, R.id.count_of_the_unread_msgs_txt, "field 'countOfTheUnreadMsgsTxt'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views, so the holder must be
     * bound again before its fields are used.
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
