/*
 * Looks up three required views by id in the source and assigns them, cast to each field's type,
 * to the target activity's notification list, swipe-refresh layout and settings switch; unbind
 * sets the same three fields back to null.
 */
package com.app.classera.pushnoti;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.app.classera.R;

public class NotificationListActivity$$ViewBinder<T extends com.app.classera.pushnoti.NotificationListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the description the finder uses when it reports that a required
        // view is absent from the layout.
        view = finder.findRequiredView(source, R.id.list_all_n, "field 'listAllNotification'");
        target.listAllNotification = finder.castView(view, R.id.list_all_n, "field 'listAllNotification'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.change_noti_settings, "field 'changeNotiSettings'");
        target.changeNotiSettings = finder.castView(view, R.id.change_noti_settings, "field 'changeNotiSettings'");
    }

    @Override public void unbind(T target) {
        target.listAllNotification = null;
        target.swipeRefreshLayout = null;
        target.changeNotiSettings = null;
    }
}
