/*
 * Connects TeacherAssignmentLists to its layout. bind looks up the assignment ListView and the
 * add-assignment button by id in the source, casts each one and stores it in the matching target
 * field. unbind clears the same two fields so the target holds no views.
 */
package com.app.classera.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TeacherAssignmentLists$$ViewBinder<T extends TeacherAssignmentLists> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the id is absent, so the layout must
    // contain both ids before binding succeeds.
    view = finder.findRequiredView(source, R.id.list_of_t_assignment, "field 'listOfTAssignment'");
    target.listOfTAssignment = finder.castView(view, R.id.list_of_t_assignment, "field 'listOfTAssignment'");
    view = finder.findRequiredView(source, R.id.fab_add_assignment, "field 'fabAddAssignmnet'");
    target.fabAddAssignmnet = finder.castView(view, R.id.fab_add_assignment, "field 'fabAddAssignmnet'");
  }

  @Override
  public void unbind(T target) {
    target.listOfTAssignment = null;
    target.fabAddAssignmnet = null;
  }
}
