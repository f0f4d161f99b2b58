/*
 * Binds the two views of AssignmentQustionsLists for ButterKnife. bind looks up the floating
 * button and the list by id, and each lookup throws if its view is missing. unbind clears both
 * fields so the activity no longer holds the views.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AssignmentQustionsLists$$ViewBinder<T extends com.app.classera.activities.AssignmentQustionsLists> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fab_add_q, "field 'fabAddQ'");
        target.fabAddQ = finder.castView(view, R.id.fab_add_q, "field 'fabAddQ'");
        view = finder.findRequiredView(source, R.id.list_of_t_q, "field 'listOfTQ'");
        target.listOfTQ = finder.castView(view, R.id.list_of_t_q, "field 'listOfTQ'");
    }

    @Override
    public void unbind(T target) {
        target.fabAddQ = null;
        target.listOfTQ = null;
    }
}
