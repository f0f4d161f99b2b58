/*
 * Binds the schedule fragment's list and five day buttons to the fields of a StudentSchedule
 * target, and clears them again. bind looks up each view by its resource id in the given source
 * through the finder, which requires the view to exist, then casts it to the field's type. unbind
 * sets the same six fields back to null, so the target keeps no views after its layout is gone.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class StudentSchedule$$ViewBinder<T extends com.app.classera.fragments.StudentSchedule> implements ButterKnife.ViewBinder<T> {
  /**
   * Each string argument names the target field for the finder's messages when a view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_all_item, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mon_btn, "field 'monday'");
    target.monday = finder.castView(view, R.id.mon_btn, "field 'monday'");
    view = finder.findRequiredView(source, R.id.tue_btn, "field 'tuesday'");
    target.tuesday = finder.castView(view, R.id.tue_btn, "field 'tuesday'");
    view = finder.findRequiredView(source, R.id.wed_btn, "field 'wensday'");
    target.wensday = finder.castView(view, R.id.wed_btn, "field 'wensday'");
    view = finder.findRequiredView(source, R.id.thu_btn, "field 'thursday'");
    target.thursday = finder.castView(view, R.id.thu_btn, "field 'thursday'");
    view = finder.findRequiredView(source, R.id.sun_btn, "field 'sunday'");
    target.sunday = finder.castView(view, R.id.sun_btn, "field 'sunday'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.monday = null;
    target.tuesday = null;
    target.wensday = null;
    target.thursday = null;
    target.sunday = null;
  }
}
