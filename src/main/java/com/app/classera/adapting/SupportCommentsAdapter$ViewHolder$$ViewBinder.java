/*
 * Fills the six view fields of a support-comment row holder from a row view, and clears them
 * again. bind finds each view by its resource id and casts it to the field's declared type, and
 * unbind sets the same six fields back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SupportCommentsAdapter$ViewHolder$$ViewBinder<T extends SupportCommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field if the id is absent from
        // the row layout, so all six ids must exist in that layout.
        view = finder.findRequiredView(source, R.id.user_image_support, "field 'userImageSupport'");
        target.userImageSupport = finder.castView(view, R.id.user_image_support, "field 'userImageSupport'");
        view = finder.findRequiredView(source, R.id.user_name_support, "field 'userNameSupport'");
        target.userNameSupport = finder.castView(view, R.id.user_name_support, "field 'userNameSupport'");
        view = finder.findRequiredView(source, R.id.date_support, "field 'dateSupport'");
        target.dateSupport = finder.castView(view, R.id.date_support, "field 'dateSupport'");
        view = finder.findRequiredView(source, R.id.support_body, "field 'supportBody'");
        target.supportBody = finder.castView(view, R.id.support_body, "field 'supportBody'");
        view = finder.findRequiredView(source, R.id.comments_count, "field 'commentsCount'");
        target.commentsCount = finder.castView(view, R.id.comments_count, "field 'commentsCount'");
        view = finder.findRequiredView(source, R.id.attachments_count, "field 'attachmentsCount'");
        target.attachmentsCount = finder.castView(view, R.id.attachments_count, "field 'attachmentsCount'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.userImageSupport = null;
        target.userNameSupport = null;
        target.dateSupport = null;
        target.supportBody = null;
        target.commentsCount = null;
        target.attachmentsCount = null;
    }
}
