/*
 * ButterKnife binder that finds the tracking web view, the no-buses text and the morning and
 * evening buttons in source by resource id, casts each one and stores it in the matching field of
 * the target; unbind clears the same four fields.
 */
package com.app.classera.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BusTrackingFragment$$ViewBinder<T extends BusTrackingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is missing, and the quoted field name is used in
    // that error message.
    view = finder.findRequiredView(source, R.id.bus_tacker_web_view, "field 'web'");
    target.web = finder.castView(view, R.id.bus_tacker_web_view, "field 'web'");
    view = finder.findRequiredView(source, R.id.no_buses, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_buses, "field 'noData'");
    view = finder.findRequiredView(source, R.id.morning_bus, "field 'morningBus'");
    target.morningBus = finder.castView(view, R.id.morning_bus, "field 'morningBus'");
    view = finder.findRequiredView(source, R.id.evening_bus, "field 'eveningBus'");
    target.eveningBus = finder.castView(view, R.id.evening_bus, "field 'eveningBus'");
  }

  @Override public void unbind(T target) {
    target.web = null;
    target.noData = null;
    target.morningBus = null;
    target.eveningBus = null;
  }
}
