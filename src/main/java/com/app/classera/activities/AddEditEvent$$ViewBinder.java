/*
 * Connects each view in the AddEditEvent layout to its field on the activity, and later releases
 * them. bind runs one find-then-cast pair per field, and unbind nulls the same seventeen fields in
 * the same order.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

import org.lucasr.twowayview.TwoWayView;

/**
 * The generic bound lets one binder serve AddEditEvent or any subclass. It writes the fields
 * directly, so they must stay package-visible and non-final on the activity.
 */
public class AddEditEvent$$ViewBinder<T extends com.app.classera.activities.AddEditEvent> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from the inflated views, findRequiredView throws
   * and the quoted field name appears in the message, so binding stops at the first missing view.
   * A view of the wrong class fails the same way in castView.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused by every pair. Only the cast result is kept on the target.
    view = (View) finder.findRequiredView(source, R.id.event_title, "field 'titleEdit'");
    target.titleEdit = (EditText) finder.castView(view, R.id.event_title, "field 'titleEdit'");
    view = (View) finder.findRequiredView(source, R.id.desc_edit, "field 'descEdit'");
    target.descEdit = (EditText) finder.castView(view, R.id.desc_edit, "field 'descEdit'");
    view = (View) finder.findRequiredView(source, R.id.close_btn, "field 'close'");
    target.close = (TextView) finder.castView(view, R.id.close_btn, "field 'close'");
    view = (View) finder.findRequiredView(source, R.id.share_btn, "field 'shareAndEdit'");
    target.shareAndEdit = (TextView) finder.castView(view, R.id.share_btn, "field 'shareAndEdit'");
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'invitePeople'");
    target.invitePeople = (Button) finder.castView(view, R.id.add_btn, "field 'invitePeople'");
    view = (View) finder.findRequiredView(source, R.id.add_label, "field 'invitePeopleLabel'");
    target.invitePeopleLabel = (TextView) finder.castView(view, R.id.add_label, "field 'invitePeopleLabel'");
    // R.id.users_to_invite must be a TwoWayView and R.id.lectures_list an ExpandableHeightListView
    // rather than stock widgets, or the cast throws.
    view = (View) finder.findRequiredView(source, R.id.users_to_invite, "field 'usersInvited'");
    target.usersInvited = (TwoWayView) finder.castView(view, R.id.users_to_invite, "field 'usersInvited'");
    view = (View) finder.findRequiredView(source, R.id.date_value_start, "field 'dateStart'");
    target.dateStart = (Button) finder.castView(view, R.id.date_value_start, "field 'dateStart'");
    view = (View) finder.findRequiredView(source, R.id.time_value_start, "field 'timeStart'");
    target.timeStart = (Button) finder.castView(view, R.id.time_value_start, "field 'timeStart'");
    view = (View) finder.findRequiredView(source, R.id.date_value_end, "field 'dateSEnd'");
    target.dateSEnd = (Button) finder.castView(view, R.id.date_value_end, "field 'dateSEnd'");
    view = (View) finder.findRequiredView(source, R.id.time_value_end, "field 'timeEnd'");
    target.timeEnd = (Button) finder.castView(view, R.id.time_value_end, "field 'timeEnd'");
    view = (View) finder.findRequiredView(source, R.id.edit_add_event_title, "field 'viewTitle'");
    target.viewTitle = (TextView) finder.castView(view, R.id.edit_add_event_title, "field 'viewTitle'");
    view = (View) finder.findRequiredView(source, R.id.send_to_all_switch, "field 'sendToAll'");
    target.sendToAll = (Switch) finder.castView(view, R.id.send_to_all_switch, "field 'sendToAll'");
    view = (View) finder.findRequiredView(source, R.id.invite_layout, "field 'inviteLayout'");
    target.inviteLayout = (LinearLayout) finder.castView(view, R.id.invite_layout, "field 'inviteLayout'");
    view = (View) finder.findRequiredView(source, R.id.lectures_layout, "field 'lecturesLayout'");
    target.lecturesLayout = (LinearLayout) finder.castView(view, R.id.lectures_layout, "field 'lecturesLayout'");
    view = (View) finder.findRequiredView(source, R.id.send_to_all_layout, "field 'sendToAllLayout'");
    target.sendToAllLayout = (LinearLayout) finder.castView(view, R.id.send_to_all_layout, "field 'sendToAllLayout'");
    view = (View) finder.findRequiredView(source, R.id.lectures_list, "field 'lecturesList'");
    target.lecturesList = (ExpandableHeightListView) finder.castView(view, R.id.lectures_list, "field 'lecturesList'");
  }

  /**
   * Clears exactly the fields bind set, so the activity stops holding its views. Code that runs
   * after this must expect every one of these fields to be null.
   */
  @Override
  public void unbind(T target) {
    target.titleEdit = null;
    target.descEdit = null;
    target.close = null;
    target.shareAndEdit = null;
    target.invitePeople = null;
    target.invitePeopleLabel = null;
    target.usersInvited = null;
    target.dateStart = null;
    target.timeStart = null;
    target.dateSEnd = null;
    target.timeEnd = null;
    target.viewTitle = null;
    target.sendToAll = null;
    target.inviteLayout = null;
    target.lecturesLayout = null;
    target.sendToAllLayout = null;
    target.lecturesList = null;
  }
}
