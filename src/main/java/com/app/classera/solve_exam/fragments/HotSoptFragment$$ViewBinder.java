/*
 * Binds six views of an inflated layout to the fields of a HotSoptFragment and clears those fields
 * again. bind finds each view by its resource id in the source and casts it to the field's type.
 * unbind sets the same six fields to null, so the fragment keeps no views once they are released.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.solve_exam.FixedFocusScrollView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HotSoptFragment$$ViewBinder<T extends HotSoptFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has another
    // type; the quoted field name is used in that error message.
    view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
    target.questionTitle = (HtmlTextView) finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
    view = finder.findRequiredView(source, R.id.imghotspottq, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.imghotspottq, "field 'img'");
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'container'");
    target.container = (RelativeLayout) finder.castView(view, R.id.surfaceView, "field 'container'");
    view = finder.findRequiredView(source, R.id.ccimg, "field 'circleImage'");
    target.circleImage = (ImageView) finder.castView(view, R.id.ccimg, "field 'circleImage'");
    view = finder.findRequiredView(source, R.id.scrollViewhotspot, "field 'scrolling'");
    target.scrolling = (FixedFocusScrollView) finder.castView(view, R.id.scrollViewhotspot, "field 'scrolling'");
    view = finder.findRequiredView(source, R.id.main_hotspot_layout, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) finder.castView(view, R.id.main_hotspot_layout, "field 'mainLayout'");
  }

  /**
   * Must clear exactly the fields that bind set; a field added to one method needs adding to the
   * other.
   */
  @Override public void unbind(T target) {
    target.questionTitle = null;
    target.img = null;
    target.container = null;
    target.circleImage = null;
    target.scrolling = null;
    target.mainLayout = null;
  }
}
