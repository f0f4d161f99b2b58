/*
 * Connects the ChatSettings screen's five @Bind fields to the views in its inflated layout, and is
 * the class ButterKnife.bind(this) uses for that activity. bind looks up each id with
 * findRequiredView, which fails with the quoted field description when the view is missing, and
 * then casts the view to the field's type. unbind sets the same five fields back to null so the
 * activity stops holding the views.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ChatSettings$$ViewBinder<T extends ChatSettings> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls fills one field on its own, so the order of the pairs does not matter.
     * The first missing or wrongly typed view stops binding at that point.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.online_txt, "field 'onlineTxt'");
        target.onlineTxt = (TextView) finder.castView(view, R.id.online_txt, "field 'onlineTxt'");
        view = finder.findRequiredView(source, R.id.cound_blocked_users, "field 'coundBlockedUsers'");
        target.coundBlockedUsers = (TextView) finder.castView(view, R.id.cound_blocked_users, "field 'coundBlockedUsers'");
        view = finder.findRequiredView(source, R.id.online_offline_switch, "field 'onlineOfflineSwitch'");
        target.onlineOfflineSwitch = (Switch) finder.castView(view, R.id.online_offline_switch, "field 'onlineOfflineSwitch'");
        view = finder.findRequiredView(source, R.id.block_users_layout, "field 'blockUsersLayout'");
        target.blockUsersLayout = (LinearLayout) finder.castView(view, R.id.block_users_layout, "field 'blockUsersLayout'");
        view = finder.findRequiredView(source, R.id.block_std_layout, "field 'blockStudentsLayout'");
        target.blockStudentsLayout = (LinearLayout) finder.castView(view, R.id.block_std_layout, "field 'blockStudentsLayout'");
    }

    @Override public void unbind(T target) {
        target.onlineTxt = null;
        target.coundBlockedUsers = null;
        target.onlineOfflineSwitch = null;
        target.blockUsersLayout = null;
        target.blockStudentsLayout = null;
    }
}
