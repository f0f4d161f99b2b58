/*
 * Connects the call-children screen's eight views to the activity's fields and later releases
 * them. bind must run after the layout is set, because each view is looked up by id inside source.
 * unbind clears the same fields, so the two methods must cover the same set. The quoted text
 * passed with each lookup names the field, and the finder uses it in its error message.
 */
package com.app.classera.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallChildrenActivity$$ViewBinder<T extends com.app.classera.activities.CallChildrenActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails for any id missing from the inflated layout rather than returning
    // null, so every field is non-null once bind returns. castView then gives the view the field's
    // declared type, for example R.id.call_u_img as a CircleImageView.
    View view;
    view = finder.findRequiredView(source, R.id.parent_child_list, "field 'parentChildList'");
    target.parentChildList = finder.castView(view, R.id.parent_child_list, "field 'parentChildList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nochild, "field 'noChild'");
    target.noChild = finder.castView(view, R.id.nochild, "field 'noChild'");
    view = finder.findRequiredView(source, R.id.main_laout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_laout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.sec_laout, "field 'secLayout'");
    target.secLayout = finder.castView(view, R.id.sec_laout, "field 'secLayout'");
    view = finder.findRequiredView(source, R.id.cancl_call_label, "field 'cancl_call_label'");
    target.cancl_call_label = finder.castView(view, R.id.cancl_call_label, "field 'cancl_call_label'");
    view = finder.findRequiredView(source, R.id.cancl_call_btn, "field 'cancl_call_btn'");
    target.cancl_call_btn = finder.castView(view, R.id.cancl_call_btn, "field 'cancl_call_btn'");
    view = finder.findRequiredView(source, R.id.call_u_img, "field 'call_u_img'");
    target.call_u_img = finder.castView(view, R.id.call_u_img, "field 'call_u_img'");
  }

  @Override
  public void unbind(T target)
  {
    // Nulling every bound field lets the activity drop its view references after unbind.
    target.parentChildList = null;
    target.refresh = null;
    target.noChild = null;
    target.mainLayout = null;
    target.secLayout = null;
    target.cancl_call_label = null;
    target.cancl_call_btn = null;
    target.call_u_img = null;
  }
}
