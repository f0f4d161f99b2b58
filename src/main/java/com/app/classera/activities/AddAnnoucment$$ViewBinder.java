/*
 * Connects the views of the add-announcement layout to the matching fields of an AddAnnoucment
 * activity and routes taps on the add button to its onViewClicked method. bind looks up each view
 * id with findRequiredView, casts it with castView to the field's declared type, and assigns it
 * directly to the field. That is why those fields are package-visible rather than private. unbind
 * reverses this by nulling the same fields.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

public class AddAnnoucment$$ViewBinder<T extends com.app.classera.activities.AddAnnoucment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only describes the binding for the error raised when the view id is not
    // found in the layout.
    view = finder.findRequiredView(source, R.id.announce_title, "field 'announceTitle'");
    target.announceTitle = finder.castView(view, R.id.announce_title, "field 'announceTitle'");
    view = finder.findRequiredView(source, R.id.announce_details, "field 'announceDetails'");
    target.announceDetails = finder.castView(view, R.id.announce_details, "field 'announceDetails'");
    view = finder.findRequiredView(source, R.id.start_date, "field 'startDate'");
    target.startDate = finder.castView(view, R.id.start_date, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.end_date, "field 'endDate'");
    target.endDate = finder.castView(view, R.id.end_date, "field 'endDate'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.list_of_roles, "field 'listOfRoles'");
    target.listOfRoles = finder.castView(view, R.id.list_of_roles, "field 'listOfRoles'");
    // The description names both the field and the method because this one view is both stored and
    // given the click handler.
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    // A DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
    // onViewClicked twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field stops the activity from keeping references to views after
    // unbinding.
    target.announceTitle = null;
    target.announceDetails = null;
    target.startDate = null;
    target.startTime = null;
    target.endDate = null;
    target.endTime = null;
    target.listOfRoles = null;
    target.addBtn = null;
  }
}
