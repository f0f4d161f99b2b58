/*
 * Looks up six views of a CalendarActivity by resource id and stores each in the matching target
 * field, and unbind sets those six fields back to null. The quoted field names only appear in the
 * messages ButterKnife reports when a view is missing or has the wrong type.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_of_calendar_days, "field 'listOfDays'");
    target.listOfDays = finder.castView(view, R.id.list_of_calendar_days, "field 'listOfDays'");
    view = finder.findRequiredView(source, R.id.list_of_calendar_content, "field 'listOfContents'");
    target.listOfContents = finder.castView(view, R.id.list_of_calendar_content, "field 'listOfContents'");
    view = finder.findRequiredView(source, R.id.button_add_event, "field 'addEvent'");
    target.addEvent = finder.castView(view, R.id.button_add_event, "field 'addEvent'");
    view = finder.findRequiredView(source, R.id.count_cal, "field 'count'");
    target.count = finder.castView(view, R.id.count_cal, "field 'count'");
    view = finder.findRequiredView(source, R.id.spinner_of_months, "field 'monthSpinner'");
    target.monthSpinner = finder.castView(view, R.id.spinner_of_months, "field 'monthSpinner'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    // shadowView is declared as a plain View, so the found view is stored without castView.
    target.shadowView = view;
  }

  /**
   * After this the fields are null until bind runs again, so they must not be read in between.
   */
  @Override public void unbind(T target) {
    target.listOfDays = null;
    target.listOfContents = null;
    target.addEvent = null;
    target.count = null;
    target.monthSpinner = null;
    target.shadowView = null;
  }
}
