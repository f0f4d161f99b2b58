/*
 * Binds the three views of the assessments layout into the fragment's fields and clears them again
 * on unbind. Each lookup uses ButterKnife's required-view check, so a layout that lacks one of
 * these ids fails at bind time with a message naming the field.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class Assessments$$ViewBinder<T extends Assessments> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
        target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.nodataa, "field 'noData'");
        target.noData = finder.castView(view, R.id.nodataa, "field 'noData'");
    }

    /**
     * Nulls the same three fields that bind set, so the fragment keeps no view references after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.listOfItem = null;
        target.refresh = null;
        target.noData = null;
    }
}
