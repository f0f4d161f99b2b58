/*
 * Copies the nine views that a MailBox fragment binds by id into its matching fields, and clears
 * those fields again on unbind. bind finds each view in the given source with the finder and casts
 * it to the field's declared type, so this list and the fragment's fields must name the same ids
 * and types.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class MailBox$$ViewBinder<T extends MailBox> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.aapbar, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.aapbar, "field 'mAppBarLayout'");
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
     * Nulls each field that bind set, so the fragment holds no reference to those views once it is
     * unbound.
     */
    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
        target.mAppBarLayout = null;
        target.stdLayout = null;
        target.profile_check = null;
        target.courses_nw_check = null;
        target.home_check = null;
        target.dl_check = null;
        target.setting_check = null;
    }
}
