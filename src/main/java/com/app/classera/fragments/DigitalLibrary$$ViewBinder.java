/*
 * Fills the view fields of a DigitalLibrary instance from its inflated layout and clears them
 * again later. bind looks up eight ids in source through the finder and casts each view to its
 * field's type. unbind nulls those same eight fields, so the fragment keeps no view references
 * after its view is gone. DigitalLibrary calls ButterKnife.bind(this, view) in onCreateView, which
 * leads here, so the fields are set before the rest of that method uses them.
 */
package com.app.classera.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The type bound T lets one binder serve DigitalLibrary and any subclass of it.
 */
public class DigitalLibrary$$ViewBinder<T extends com.app.classera.fragments.DigitalLibrary> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source. The quoted text names the field
    // in that error and in any failed cast.
    view = finder.findRequiredView(source, R.id.tabsc, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabsc, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpagerc, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpagerc, "field 'viewPager'");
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
  }

  /**
   * Clears exactly the fields that bind set. After this the target must not touch its views until
   * it is bound again.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
  }
}
