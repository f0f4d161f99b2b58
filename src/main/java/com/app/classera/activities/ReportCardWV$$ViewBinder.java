/*
 * Binds the WebView and the connection-message TextView of ReportCardWV by id, failing with the
 * field name if either is missing; unbind clears both fields so the views can be released.
 */
package com.app.classera.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ReportCardWV$$ViewBinder<T extends ReportCardWV> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_profile_url_web, "field 'web'");
    target.web = finder.castView(view, R.id.public_profile_url_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.txtcon, "field 'conn'");
    target.conn = finder.castView(view, R.id.txtcon, "field 'conn'");
  }

  @Override public void unbind(T target) {
    target.web = null;
    target.conn = null;
  }
}
