/*
 * Attaches each of the seven annotated view fields of a MailBoxAdapterSearch to the matching view
 * inside a row, and later detaches them. bind looks up every id as a required view, so a row
 * layout that lacks one of these ids fails during bind, not later when the field is used. castView
 * then assigns the view as the field's declared type. unbind sets all seven fields back to null.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class MailBoxAdapterSearch$$ViewBinder<T extends com.app.classera.adapting.MailBoxAdapterSearch> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error text when the id is not found or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.sendername, "field 'senderName'");
    target.senderName = finder.castView(view, R.id.sendername, "field 'senderName'");
    view = finder.findRequiredView(source, R.id.subject, "field 'subject'");
    target.subject = finder.castView(view, R.id.subject, "field 'subject'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.timem, "field 'time'");
    target.time = finder.castView(view, R.id.timem, "field 'time'");
    view = finder.findRequiredView(source, R.id.senderimg, "field 'senderImage'");
    target.senderImage = finder.castView(view, R.id.senderimg, "field 'senderImage'");
    view = finder.findRequiredView(source, R.id.readimg, "field 'readicon'");
    target.readicon = finder.castView(view, R.id.readimg, "field 'readicon'");
    view = finder.findRequiredView(source, R.id.prioimg, "field 'priorityicon'");
    target.priorityicon = finder.castView(view, R.id.prioimg, "field 'priorityicon'");
  }

  @Override
  public void unbind(T target) {
    target.senderName = null;
    target.subject = null;
    target.body = null;
    target.time = null;
    target.senderImage = null;
    target.readicon = null;
    target.priorityicon = null;
  }
}
