/*
 * Connects the view fields of TeacherCourses to views in an inflated layout and later clears them.
 * bind looks up each of eight ids in source through the finder and casts each view to its field's
 * type. unbind sets the same eight fields to null, so the fragment no longer refers to those
 * views.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TeacherCourses$$ViewBinder<T extends com.app.classera.fragments.TeacherCourses>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_of_t_courses, "field 'listOfTCourses'");
    target.listOfTCourses = finder.castView(view, R.id.list_of_t_courses, "field 'listOfTCourses'");
    view = finder.findRequiredView(source, R.id.tabstd, "field 'stdLayout'");
    target.stdLayout = finder.castView(view, R.id.tabstd, "field 'stdLayout'");
    view = finder.findRequiredView(source, R.id.profile_check, "field 'profile_check'");
    target.profile_check = finder.castView(view, R.id.profile_check, "field 'profile_check'");
    view = finder.findRequiredView(source, R.id.courses_nw_check, "field 'courses_nw_check'");
    target.courses_nw_check = finder.castView(view, R.id.courses_nw_check, "field 'courses_nw_check'");
    view = finder.findRequiredView(source, R.id.home_check, "field 'home_check'");
    target.home_check = finder.castView(view, R.id.home_check, "field 'home_check'");
    view = finder.findRequiredView(source, R.id.dl_check, "field 'dl_check'");
    target.dl_check = finder.castView(view, R.id.dl_check, "field 'dl_check'");
    view = finder.findRequiredView(source, R.id.setting_check, "field 'setting_check'");
    target.setting_check = finder.castView(view, R.id.setting_check, "field 'setting_check'");
    view = finder.findRequiredView(source, R.id.no_cs, "field 'no_cs'");
    target.no_cs = finder.castView(view, R.id.no_cs, "field 'no_cs'");
  }

  @Override
  public void unbind(T target) {
    target.listOfTCourses = null;
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
    target.no_cs = null;
  }
}
