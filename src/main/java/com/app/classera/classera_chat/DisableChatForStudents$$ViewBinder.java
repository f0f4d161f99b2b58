/*
 * Binds the five views that the activity's fields need from an inflated layout, and clears them
 * again. bind looks up each id in the source, casts the view to the field's type and stores it on
 * the target. unbind sets the same five fields back to null.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

public class DisableChatForStudents$$ViewBinder<T extends DisableChatForStudents> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, then cast to its field's type. The text argument names the
   * field in any error the finder reports for a missing id or a wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_name_txt, "field 'searchNameTxt'");
    target.searchNameTxt = (EditText) finder.castView(view, R.id.search_name_txt, "field 'searchNameTxt'");
    view = finder.findRequiredView(source, R.id.list_of_users_to_disable, "field 'listOfUsersToDisable'");
    target.listOfUsersToDisable = (ExpandableHeightListView) finder.castView(view, R.id.list_of_users_to_disable, "field 'listOfUsersToDisable'");
    view = finder.findRequiredView(source, R.id.list_of_users_to_disable_2, "field 'listOfUsersToDisable2'");
    target.listOfUsersToDisable2 = (ExpandableHeightListView) finder.castView(view, R.id.list_of_users_to_disable_2, "field 'listOfUsersToDisable2'");
    view = finder.findRequiredView(source, R.id.show_disabled, "field 'showDisabled'");
    target.showDisabled = (Switch) finder.castView(view, R.id.show_disabled, "field 'showDisabled'");
    view = finder.findRequiredView(source, R.id.sections_spinner, "field 'sectionsSpinner'");
    target.sectionsSpinner = (Spinner) finder.castView(view, R.id.sections_spinner, "field 'sectionsSpinner'");
  }

  /**
   * Clears exactly the fields that bind set. After this the target holds no views, so target code
   * that reads them must run between bind and unbind.
   */
  @Override public void unbind(T target) {
    target.searchNameTxt = null;
    target.listOfUsersToDisable = null;
    target.listOfUsersToDisable2 = null;
    target.showDisabled = null;
    target.sectionsSpinner = null;
  }
}
