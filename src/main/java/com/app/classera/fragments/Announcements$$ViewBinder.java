/*
 * Connects the Announcements fragment's view fields to the views of an inflated layout, and
 * disconnects them again. bind looks up each of the seven ids in source through the finder, casts
 * the view to the field's type and stores it on target. unbind sets the same seven fields back to
 * null.
 */
package com.app.classera.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

public class Announcements$$ViewBinder<T extends com.app.classera.fragments.Announcements> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from source, findRequiredView throws with the
   * quoted field description rather than leaving a null field. Each id is read on its own, so the
   * order of the lookups does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView24, "field 'imageView24'");
    target.imageView24 = finder.castView(view, R.id.imageView24, "field 'imageView24'");
    view = finder.findRequiredView(source, R.id.annouse_title, "field 'annouseTitle'");
    target.annouseTitle = finder.castView(view, R.id.annouse_title, "field 'annouseTitle'");
    view = finder.findRequiredView(source, R.id.aanouse_time, "field 'aanouseTime'");
    target.aanouseTime = finder.castView(view, R.id.aanouse_time, "field 'aanouseTime'");
    view = finder.findRequiredView(source, R.id.annouse_body, "field 'annouseBody'");
    target.annouseBody = finder.castView(view, R.id.annouse_body, "field 'annouseBody'");
    view = finder.findRequiredView(source, R.id.list_of_annous, "field 'listOfAnnous'");
    target.listOfAnnous = finder.castView(view, R.id.list_of_annous, "field 'listOfAnnous'");
    view = finder.findRequiredView(source, R.id.main_announce_layout, "field 'main_announce_layout'");
    target.main_announce_layout = finder.castView(view, R.id.main_announce_layout, "field 'main_announce_layout'");
    view = finder.findRequiredView(source, R.id.fab_add_q, "field 'fabAddQ'");
    target.fabAddQ = finder.castView(view, R.id.fab_add_q, "field 'fabAddQ'");
  }

  /**
   * Drops the view references so the fragment does not keep the old view tree after its view is
   * destroyed. The fields read as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.imageView24 = null;
    target.annouseTitle = null;
    target.aanouseTime = null;
    target.annouseBody = null;
    target.listOfAnnous = null;
    target.main_announce_layout = null;
    target.fabAddQ = null;
  }
}
