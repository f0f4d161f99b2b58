/*
 * Connects UsersCard to its inflated view. bind finds the card ImageView, the no-card TextView and
 * the LinearLayout around the card by id, casts each and stores it in the target's field. unbind
 * sets those three fields back to null, so the fragment keeps no views.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UsersCard$$ViewBinder<T extends UsersCard> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_card_img, "field 'studentCard'");
    target.studentCard = finder.castView(view, R.id.student_card_img, "field 'studentCard'");
    view = finder.findRequiredView(source, R.id.no_card, "field 'noCardText'");
    target.noCardText = finder.castView(view, R.id.no_card, "field 'noCardText'");
    view = finder.findRequiredView(source, R.id.sahdow_layout, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.sahdow_layout, "field 'shadowLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields that bind set.
    target.studentCard = null;
    target.noCardText = null;
    target.shadowLayout = null;
  }
}
