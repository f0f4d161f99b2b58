/*
 * Butter Knife binder for PostsCommentAdapter. bind looks up each of the five required views by id
 * in the source and casts it into the matching field of the target. The quoted description names
 * that field in the error raised when a view is missing. unbind sets the same fields back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class PostsCommentAdapter$$ViewBinder<T extends com.app.classera.adapting.PostsCommentAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The createddisc view goes into the field named date.
    view = finder.findRequiredView(source, R.id.createddisc, "field 'date'");
    target.date = finder.castView(view, R.id.createddisc, "field 'date'");
    view = finder.findRequiredView(source, R.id.comment, "field 'body'");
    target.body = finder.castView(view, R.id.comment, "field 'body'");
    view = finder.findRequiredView(source, R.id.img, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.img, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.pendingtxt, "field 'pend'");
    target.pend = finder.castView(view, R.id.pendingtxt, "field 'pend'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared so the target no longer holds on to views.
    target.name = null;
    target.date = null;
    target.body = null;
    target.userImage = null;
    target.pend = null;
  }
}
