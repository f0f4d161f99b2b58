/*
 * Binds the name, created date, comment body, user image and pending label of a comment row onto
 * fields of the adapter object itself. Every lookup is required, so a layout lacking one of these
 * ids fails the bind, and each new bind repoints the fields at the row being filled. unbind sets
 * all five back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AttachmentCommentAdapter$$ViewBinder<T extends AttachmentCommentAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.createddisc, "field 'date'");
    target.date = finder.castView(view, R.id.createddisc, "field 'date'");
    view = finder.findRequiredView(source, R.id.comment, "field 'body'");
    target.body = finder.castView(view, R.id.comment, "field 'body'");
    view = finder.findRequiredView(source, R.id.img, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.img, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.pendingtxt, "field 'pend'");
    target.pend = finder.castView(view, R.id.pendingtxt, "field 'pend'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.date = null;
    target.body = null;
    target.userImage = null;
    target.pend = null;
  }
}
