/*
 * Connects NewHomeFragment's view fields to the views of its inflated layout and releases them
 * again. bind looks up each required id in source through the Finder, casts the view to the
 * field's declared type and stores it on the target. The string passed with each lookup names the
 * field in the error raised when the view is absent or has another type. unbind sets the same
 * eight fields back to null.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class NewHomeFragment$$ViewBinder<T extends NewHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.home_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.home_swipe_refresh_layout, "field 'swipeRefreshLayout'");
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
   * ButterKnife.unbind in the fragment's onDestroyView runs this method. A callback that arrives
   * later finds these fields null, which is why the fragment guards its calls on
   * swipeRefreshLayout.
   */
  @Override
  public void unbind(T target) {
    target.gridView1 = null;
    target.swipeRefreshLayout = null;
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
  }
}
