/*
 * Assigns the comment row's name, date, body and image views to DiscDetailCommentsAdapter's fields
 * and clears them again. The date field comes from the createddisc id and the body from comment,
 * so a change to those layout ids has to be matched here. Each lookup is required and fails if the
 * view is missing, and unbind sets all four fields to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class DiscDetailCommentsAdapter$$ViewBinder<T extends DiscDetailCommentsAdapter> implements ButterKnife.ViewBinder<T> {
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
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.date = null;
    target.body = null;
    target.userImage = null;
  }
}
