/*
 * Binds the card screen's three fields through ButterKnife: the card image, the no-card text and
 * the surrounding layout. Each view is found with findRequiredView and cast, and unbind sets all
 * three fields back to null.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class StudentCard$$ViewBinder<T extends StudentCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_card_img, "field 'studentCard'");
    target.studentCard = finder.castView(view, R.id.student_card_img, "field 'studentCard'");
    view = finder.findRequiredView(source, R.id.no_card, "field 'noCardText'");
    target.noCardText = finder.castView(view, R.id.no_card, "field 'noCardText'");
    // The id sahdow_layout is used as spelled in the resources and feeds the field shadowLayout.
    view = finder.findRequiredView(source, R.id.sahdow_layout, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.sahdow_layout, "field 'shadowLayout'");
  }

  @Override public void unbind(T target) {
    target.studentCard = null;
    target.noCardText = null;
    target.shadowLayout = null;
  }
}
