/*
 * Connects the five views of the add-to-group layout to the matching fields of an AddUserToGroup
 * instance, and releases them again. bind looks up each view id in source through the finder,
 * which fails with the quoted field description if a required view is absent. It then casts the
 * view to the field's type. unbind sets the same five fields back to null.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AddUserToGroup$$ViewBinder<T extends com.app.classera.activities.AddUserToGroup> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused, and each lookup is followed at once by its cast into the
        // target field.
        View view;
        view = finder.findRequiredView(source, R.id.create_new_group_edit, "field 'createNewGroupEdit'");
        target.createNewGroupEdit = finder.castView(view, R.id.create_new_group_edit, "field 'createNewGroupEdit'");
        view = finder.findRequiredView(source, R.id.choose_group, "field 'chooseGroup'");
        target.chooseGroup = finder.castView(view, R.id.choose_group, "field 'chooseGroup'");
        view = finder.findRequiredView(source, R.id.or_label, "field 'orLabel'");
        target.orLabel = finder.castView(view, R.id.or_label, "field 'orLabel'");
        view = finder.findRequiredView(source, R.id.choose_label, "field 'chooseLabel'");
        target.chooseLabel = finder.castView(view, R.id.choose_label, "field 'chooseLabel'");
        view = finder.findRequiredView(source, R.id.save_group, "field 'saveGroup'");
        target.saveGroup = finder.castView(view, R.id.save_group, "field 'saveGroup'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the activity drop its references to the views after
        // unbinding.
        target.createNewGroupEdit = null;
        target.chooseGroup = null;
        target.orLabel = null;
        target.chooseLabel = null;
        target.saveGroup = null;
    }
}
