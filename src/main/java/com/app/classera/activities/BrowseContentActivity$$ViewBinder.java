/*
 * Fills the four view fields of BrowseContentActivity from its layout and clears them again. bind
 * finds each view by id with findRequiredView, which throws if the view is absent and puts the
 * quoted field name in the error, and then casts the view to the field's type.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class BrowseContentActivity$$ViewBinder<T extends BrowseContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_title_b_content, "field 'courseTitleBContent'");
    target.courseTitleBContent = finder.castView(view, R.id.course_title_b_content, "field 'courseTitleBContent'");
    view = finder.findRequiredView(source, R.id.prep_spinner, "field 'prepSpinner'");
    target.prepSpinner = finder.castView(view, R.id.prep_spinner, "field 'prepSpinner'");
    view = finder.findRequiredView(source, R.id.prep_content, "field 'prepContent'");
    target.prepContent = finder.castView(view, R.id.prep_content, "field 'prepContent'");
    view = finder.findRequiredView(source, R.id.prep_desc, "field 'prepDescription'");
    target.prepDescription = finder.castView(view, R.id.prep_desc, "field 'prepDescription'");
  }

  /**
   * unbind nulls the same four fields that bind set, so the activity stops holding references to
   * those views.
   */
  @Override public void unbind(T target) {
    target.courseTitleBContent = null;
    target.prepSpinner = null;
    target.prepContent = null;
    target.prepDescription = null;
  }
}
