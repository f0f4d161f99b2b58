/*
 * Binds the role checkbox of a roles row into its ViewHolder with ButterKnife, failing if the
 * layout has no roles_chec view, and clears the reference again on unbind.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AnnoucRolesAdapter$ViewHolder$$ViewBinder<T extends AnnoucRolesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.roles_chec, "field 'rolesChec'");
    target.rolesChec = finder.castView(view, R.id.roles_chec, "field 'rolesChec'");
  }

  @Override public void unbind(T target) {
    target.rolesChec = null;
  }
}
