/*
 * Connects the activity's list view: bind finds the view with id messages in source, casts it and
 * stores it in recyclerView, and unbind sets that field back to null.
 */
package com.app.classera.classera_chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ChatBlockUsers$$ViewBinder<T extends ChatBlockUsers> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messages, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.messages, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
