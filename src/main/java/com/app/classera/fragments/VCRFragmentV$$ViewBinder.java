/*
 * Connects VCRFragmentV's tab strip, pager and app bar to their layout views: bind looks each one
 * up by id in the source, casts it and stores it in the target's field, and unbind sets the same
 * three fields back to null.
 */
package com.app.classera.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VCRFragmentV$$ViewBinder<T extends VCRFragmentV> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that is raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.aapbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.aapbar, "field 'mAppBarLayout'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.mAppBarLayout = null;
  }
}
