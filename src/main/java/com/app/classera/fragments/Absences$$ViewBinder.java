/*
 * Copies the three views the Absences fragment binds by id from a source into its fields, and
 * clears those fields again on unbind.
 */
package com.app.classera.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class Absences$$ViewBinder<T extends Absences> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.aapbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.aapbar, "field 'mAppBarLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its view references once unbound.
    target.tabLayout = null;
    target.viewPager = null;
    target.mAppBarLayout = null;
  }
}
