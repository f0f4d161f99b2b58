/*
 * Connects CustomWebViewActivity's web and conn fields to the views with ids
 * public_profile_url_web and txtcon. findRequiredView makes bind fail if either view is absent,
 * and unbind clears both fields again.
 */
package com.app.classera.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CustomWebViewActivity$$ViewBinder<T extends com.app.classera.activities.CustomWebViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_profile_url_web, "field 'web'");
    target.web = finder.castView(view, R.id.public_profile_url_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.txtcon, "field 'conn'");
    target.conn = finder.castView(view, R.id.txtcon, "field 'conn'");
  }

  /**
   * Drops both view references; any use of web or conn after this sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.web = null;
    target.conn = null;
  }
}
