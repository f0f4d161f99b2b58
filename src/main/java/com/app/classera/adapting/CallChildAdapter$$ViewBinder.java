/*
 * Wires the four row views of CallChildAdapter to its fields by resource id and clears them again.
 * bind looks up each required view in the source, casts it to the field's declared type and stores
 * it on the target; unbind sets the same four fields back to null so the adapter stops holding the
 * row's views.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallChildAdapter$$ViewBinder<T extends CallChildAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field text is
    // what names the missing binding in that failure.
    view = finder.findRequiredView(source, R.id.child_name, "field 'name'");
    target.name = finder.castView(view, R.id.child_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.child_img, "field 'childImage'");
    target.childImage = finder.castView(view, R.id.child_img, "field 'childImage'");
    view = finder.findRequiredView(source, R.id.bc, "field 'bcLayout'");
    target.bcLayout = finder.castView(view, R.id.bc, "field 'bcLayout'");
    view = finder.findRequiredView(source, R.id.call_icon, "field 'callIcon'");
    target.callIcon = finder.castView(view, R.id.call_icon, "field 'callIcon'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.childImage = null;
    target.bcLayout = null;
    target.callIcon = null;
  }
}
