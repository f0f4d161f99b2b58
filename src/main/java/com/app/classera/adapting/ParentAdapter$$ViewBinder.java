/*
 * Attaches each of the nine annotated fields of a ParentAdapter to the matching view in a child
 * row, and later detaches them. Every id is looked up as a required view, so a layout lacking any
 * of them fails during bind. castView assigns each view as the field's declared type, such as
 * Button for browse and RelativeLayout for bcLayout. A view with a different type also fails
 * there. unbind sets all nine fields to null, and nothing is read from the views.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ParentAdapter$$ViewBinder<T extends com.app.classera.adapting.ParentAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears only in the error message when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.child_name, "field 'name'");
    target.name = finder.castView(view, R.id.child_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.bigimgpa, "field 'bigImage'");
    target.bigImage = finder.castView(view, R.id.bigimgpa, "field 'bigImage'");
    view = finder.findRequiredView(source, R.id.child_level, "field 'levelName'");
    target.levelName = finder.castView(view, R.id.child_level, "field 'levelName'");
    view = finder.findRequiredView(source, R.id.child_score, "field 'score'");
    target.score = finder.castView(view, R.id.child_score, "field 'score'");
    view = finder.findRequiredView(source, R.id.browsebtn, "field 'browse'");
    target.browse = finder.castView(view, R.id.browsebtn, "field 'browse'");
    view = finder.findRequiredView(source, R.id.child_img, "field 'childImage'");
    target.childImage = finder.castView(view, R.id.child_img, "field 'childImage'");
    view = finder.findRequiredView(source, R.id.bc, "field 'bcLayout'");
    target.bcLayout = finder.castView(view, R.id.bc, "field 'bcLayout'");
    view = finder.findRequiredView(source, R.id.score_img_child, "field 'scoreImgChild'");
    target.scoreImgChild = finder.castView(view, R.id.score_img_child, "field 'scoreImgChild'");
    view = finder.findRequiredView(source, R.id.score_circle_for_user, "field 'scoreImg'");
    target.scoreImg = finder.castView(view, R.id.score_circle_for_user, "field 'scoreImg'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the adapter's references to the row's views.
    target.name = null;
    target.bigImage = null;
    target.levelName = null;
    target.score = null;
    target.browse = null;
    target.childImage = null;
    target.bcLayout = null;
    target.scoreImgChild = null;
    target.scoreImg = null;
  }
}
