/*
 * Binds the UsersRolesList activity's five widget fields to views in source by layout id, and
 * clears them again on unbind. Each field is filled in two steps: findRequiredView looks the view
 * up and fails with the quoted field name when the id is absent, and castView then assigns it to
 * the field's declared widget type.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

@SuppressWarnings("ALL")
public class UsersRolesList$$ViewBinder<T extends com.app.classera.activities.UsersRolesList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup reuses the one local view variable, so each findRequiredView call must be
    // followed by its castView before the next lookup.
    view = finder.findRequiredView(source, R.id.users_roles, "field 'usersRoles'");
    target.usersRoles = finder.castView(view, R.id.users_roles, "field 'usersRoles'");
    view = finder.findRequiredView(source, R.id.users_roles_schools, "field 'usersRolesSchools'");
    target.usersRolesSchools = finder.castView(view, R.id.users_roles_schools, "field 'usersRolesSchools'");
    view = finder.findRequiredView(source, R.id.search_edit_txt, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.search_edit_txt, "field 'searchBox'");
    view = finder.findRequiredView(source, R.id.list_of_users_role, "field 'listOfUsersRoles'");
    target.listOfUsersRoles = finder.castView(view, R.id.list_of_users_role, "field 'listOfUsersRoles'");
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneButton'");
    target.doneButton = finder.castView(view, R.id.done_btn, "field 'doneButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same five fields that bind fills, so the activity holds no views afterwards until
    // bind runs again.
    target.usersRoles = null;
    target.usersRolesSchools = null;
    target.searchBox = null;
    target.listOfUsersRoles = null;
    target.doneButton = null;
  }
}
