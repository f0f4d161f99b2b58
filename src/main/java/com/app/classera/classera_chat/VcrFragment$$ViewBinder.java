/*
 * Binds the view with id vcr_list in the source to the target's vcrList field, failing if that
 * view is absent. Unbinding sets the field back to null.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VcrFragment$$ViewBinder<T extends com.app.classera.classera_chat.VcrFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vcr_list, "field 'vcrList'");
    target.vcrList = finder.castView(view, R.id.vcr_list, "field 'vcrList'");
  }

  @Override public void unbind(T target) {
    target.vcrList = null;
  }
}
