/*
 * Binds five views of a top-ten user row holder: the round avatar, the name, school and score
 * texts, and a linear layout. Each is found by id and cast to its field type, and all five are
 * nulled on unbind.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopTenUsersAdapter$ViewHolder$$ViewBinder<T extends TopTenUsersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is missing from the row layout, and each cast throws if the
        // view has another type, so the layout must hold all five.
        view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
        target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
        view = finder.findRequiredView(source, R.id.user_chat_name, "field 'userChatName'");
        target.userChatName = finder.castView(view, R.id.user_chat_name, "field 'userChatName'");
        view = finder.findRequiredView(source, R.id.item_to_swipe, "field 'itemToSwipe'");
        target.itemToSwipe = finder.castView(view, R.id.item_to_swipe, "field 'itemToSwipe'");
        view = finder.findRequiredView(source, R.id.user_school_name, "field 'userSchoolName'");
        target.userSchoolName = finder.castView(view, R.id.user_school_name, "field 'userSchoolName'");
        view = finder.findRequiredView(source, R.id.user_score_name, "field 'userScoreName'");
        target.userScoreName = finder.castView(view, R.id.user_score_name, "field 'userScoreName'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the five references keeps the holder from holding on to the row views.
        target.userImg = null;
        target.userChatName = null;
        target.itemToSwipe = null;
        target.userSchoolName = null;
        target.userScoreName = null;
    }
}
