/*
 * ButterKnife binder for BehaviorDetail. bind looks up each of the eight views by id and casts it
 * to the field's type, and it fails with the quoted field name in the message if a view is absent
 * from the layout. unbind sets the same fields back to null so the activity no longer holds its
 * views.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BehaviorDetail$$ViewBinder<T extends com.app.classera.activities.BehaviorDetail> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.course_value, "field 'courseValue'");
        target.courseValue = finder.castView(view, R.id.course_value, "field 'courseValue'");
        view = finder.findRequiredView(source, R.id.behavior_value, "field 'behaviorValue'");
        target.behaviorValue = finder.castView(view, R.id.behavior_value, "field 'behaviorValue'");
        view = finder.findRequiredView(source, R.id.details_value, "field 'detailsValue'");
        target.detailsValue = finder.castView(view, R.id.details_value, "field 'detailsValue'");
        view = finder.findRequiredView(source, R.id.points_value, "field 'pointsValue'");
        target.pointsValue = finder.castView(view, R.id.points_value, "field 'pointsValue'");
        view = finder.findRequiredView(source, R.id.action_value, "field 'actionValue'");
        target.actionValue = finder.castView(view, R.id.action_value, "field 'actionValue'");
        view = finder.findRequiredView(source, R.id.register_value, "field 'registerValue'");
        target.registerValue = finder.castView(view, R.id.register_value, "field 'registerValue'");
        view = finder.findRequiredView(source, R.id.date_value, "field 'dateValue'");
        target.dateValue = finder.castView(view, R.id.date_value, "field 'dateValue'");
        // The download button is the only field that is not a TextView; castView gives it the
        // Button type declared on the field.
        view = finder.findRequiredView(source, R.id.download_btn, "field 'downloadBtn'");
        target.downloadBtn = finder.castView(view, R.id.download_btn, "field 'downloadBtn'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound above is cleared here, so a field added to bind needs a matching line.
        target.courseValue = null;
        target.behaviorValue = null;
        target.detailsValue = null;
        target.pointsValue = null;
        target.actionValue = null;
        target.registerValue = null;
        target.dateValue = null;
        target.downloadBtn = null;
    }
}
