/*
 * Connects the ticketing fragment's sixteen view fields to views found by id in an inflated
 * layout, and disconnects them again. bind looks up each view and casts it to the field's type;
 * unbind sets every one of those fields back to null. TicketingSystem calls ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView, which reach these two methods.
 */
package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The type bound T must be TicketingSystem or a subclass, so every field assigned below is one of
 * TicketingSystem's package-visible fields.
 */
public class TicketingSystem$$ViewBinder<T extends TicketingSystem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries a view from findRequiredView to the matching
    // castView call.
    View view;
    view = finder.findRequiredView(source, R.id.list_of_tickets, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_of_tickets, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.imageView_pending, "field 'pedingSta'");
    target.pedingSta = finder.castView(view, R.id.imageView_pending, "field 'pedingSta'");
    view = finder.findRequiredView(source, R.id.imageView_closed, "field 'closedSta'");
    target.closedSta = finder.castView(view, R.id.imageView_closed, "field 'closedSta'");
    view = finder.findRequiredView(source, R.id.imageView_inprog, "field 'inProgSta'");
    target.inProgSta = finder.castView(view, R.id.imageView_inprog, "field 'inProgSta'");
    view = finder.findRequiredView(source, R.id.imageView_open, "field 'openSta'");
    target.openSta = finder.castView(view, R.id.imageView_open, "field 'openSta'");
    view = finder.findRequiredView(source, R.id.value_closed_ticket, "field 'closedStaVal'");
    target.closedStaVal = finder.castView(view, R.id.value_closed_ticket, "field 'closedStaVal'");
    view = finder.findRequiredView(source, R.id.value_for_in_prog_ticket, "field 'inProgStaVal'");
    target.inProgStaVal = finder.castView(view, R.id.value_for_in_prog_ticket, "field 'inProgStaVal'");
    view = finder.findRequiredView(source, R.id.value_for_open_ticket, "field 'openStaVal'");
    target.openStaVal = finder.castView(view, R.id.value_for_open_ticket, "field 'openStaVal'");
    view = finder.findRequiredView(source, R.id.value_for_pending_ticket, "field 'pedingStaVal'");
    target.pedingStaVal = finder.castView(view, R.id.value_for_pending_ticket, "field 'pedingStaVal'");
    // stdLayout and the five checkboxes after it are bound for every role, although the fragment
    // only shows and wires them for role "2".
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

  @Override
  public void unbind(T target) {
    target.listOfItem = null;
    target.refresh = null;
    target.pedingSta = null;
    target.closedSta = null;
    target.inProgSta = null;
    target.openSta = null;
    target.closedStaVal = null;
    target.inProgStaVal = null;
    target.openStaVal = null;
    target.pedingStaVal = null;
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
  }
}
