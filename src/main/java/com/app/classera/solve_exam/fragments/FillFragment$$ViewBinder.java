/*
 * Connects the FillFragment layout to that fragment's fields. bind looks up thirteen views in the
 * inflated source by resource id: six answer fields, six image dividers and the question title. It
 * casts each view to its field's type and stores it, and unbind clears the same thirteen fields.
 * ButterKnife.bind in FillFragment calls bind, so the fields can be used only after that call
 * returns.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.app.classera.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FillFragment$$ViewBinder<T extends FillFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a required view and then casts it. The quoted text names the target field in
   * the error ButterKnife raises when the id is missing from the layout or the view has the wrong
   * type. castView takes its type from the field it is assigned to, so the fil ids give EditTexts,
   * the div ids give ImageViews and questiontitletxt gives the HtmlTextView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fil1, "field 'blank1'");
    target.blank1 = finder.castView(view, R.id.fil1, "field 'blank1'");
    view = finder.findRequiredView(source, R.id.fil2, "field 'blank2'");
    target.blank2 = finder.castView(view, R.id.fil2, "field 'blank2'");
    view = finder.findRequiredView(source, R.id.fil3, "field 'blank3'");
    target.blank3 = finder.castView(view, R.id.fil3, "field 'blank3'");
    view = finder.findRequiredView(source, R.id.fil4, "field 'blank4'");
    target.blank4 = finder.castView(view, R.id.fil4, "field 'blank4'");
    view = finder.findRequiredView(source, R.id.fil5, "field 'blank5'");
    target.blank5 = finder.castView(view, R.id.fil5, "field 'blank5'");
    view = finder.findRequiredView(source, R.id.fil6, "field 'blank6'");
    target.blank6 = finder.castView(view, R.id.fil6, "field 'blank6'");
    view = finder.findRequiredView(source, R.id.div1, "field 'div1'");
    target.div1 = finder.castView(view, R.id.div1, "field 'div1'");
    view = finder.findRequiredView(source, R.id.div2, "field 'div2'");
    target.div2 = finder.castView(view, R.id.div2, "field 'div2'");
    view = finder.findRequiredView(source, R.id.div3, "field 'div3'");
    target.div3 = finder.castView(view, R.id.div3, "field 'div3'");
    view = finder.findRequiredView(source, R.id.div4, "field 'div4'");
    target.div4 = finder.castView(view, R.id.div4, "field 'div4'");
    view = finder.findRequiredView(source, R.id.div5, "field 'div5'");
    target.div5 = finder.castView(view, R.id.div5, "field 'div5'");
    view = finder.findRequiredView(source, R.id.div6, "field 'div6'");
    target.div6 = finder.castView(view, R.id.div6, "field 'div6'");
    view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
  }

  /**
   * Drops the fragment's references to all thirteen views, so the fields read as null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.blank1 = null;
    target.blank2 = null;
    target.blank3 = null;
    target.blank4 = null;
    target.blank5 = null;
    target.blank6 = null;
    target.div1 = null;
    target.div2 = null;
    target.div3 = null;
    target.div4 = null;
    target.div5 = null;
    target.div6 = null;
    target.questionTitle = null;
  }
}
