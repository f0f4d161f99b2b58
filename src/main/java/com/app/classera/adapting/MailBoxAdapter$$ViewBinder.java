/*
 * Binds seven fields of a MailBoxAdapter to the views with the matching ids in a source, and nulls
 * them in unbind. The fields belong to the adapter itself rather than to a per-row holder. So
 * there is one set per adapter, and each bind points them at the row being drawn, replacing the
 * previous row's views.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class MailBoxAdapter$$ViewBinder<T extends MailBoxAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field, when the id is absent from source; castView then
   * casts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * Clears the same seven references, leaving the adapter without views until the next bind.
   */
  @Override public void unbind(T target) {
    target.senderName = null;
    target.subject = null;
    target.body = null;
    target.time = null;
    target.senderImage = null;
    target.readicon = null;
    target.priorityicon = null;
  }
}
