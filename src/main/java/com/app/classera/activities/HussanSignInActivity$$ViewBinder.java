/*
 * Connects the login screen's layout views to the matching fields of a HussanSignInActivity and
 * later releases them. bind looks up each of seven ids in the given source, requires the view to
 * exist, casts it to the field's widget type and assigns it. unbind sets the same seven fields
 * back to null, so the activity keeps no view references after teardown. The two methods must
 * cover the same set of fields, so adding a bound field means editing both.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.google.android.gms.common.SignInButton;

// Generated code from Butter Knife. Do not modify!
public class HussanSignInActivity$$ViewBinder<T extends HussanSignInActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the field when the id is absent from the source. The
   * cast also fails if the view has a different type. A layout change that drops or retypes any of
   * these ids therefore breaks binding as soon as the screen is created.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username_login, "field 'usernameEdit'");
    target.usernameEdit = (EditText) finder.castView(view, R.id.username_login, "field 'usernameEdit'");
    view = finder.findRequiredView(source, R.id.userpassword_login, "field 'userPasswordEdit'");
    target.userPasswordEdit = (EditText) finder.castView(view, R.id.userpassword_login, "field 'userPasswordEdit'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton'");
    target.loginButton = (Button) finder.castView(view, R.id.btn_login, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.prefx_spinner, "field 'sponnerSection'");
    target.sponnerSection = (Spinner) finder.castView(view, R.id.prefx_spinner, "field 'sponnerSection'");
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInButton'");
    target.signInButton = (SignInButton) finder.castView(view, R.id.sign_in_button, "field 'signInButton'");
    view = finder.findRequiredView(source, R.id.include3, "field 'includeView'");
    target.includeView = (ImageView) finder.castView(view, R.id.include3, "field 'includeView'");
    view = finder.findRequiredView(source, R.id.ro_layout, "field 'rootLayout'");
    target.rootLayout = (RelativeLayout) finder.castView(view, R.id.ro_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.usernameEdit = null;
    target.userPasswordEdit = null;
    target.loginButton = null;
    target.sponnerSection = null;
    target.signInButton = null;
    target.includeView = null;
    target.rootLayout = null;
  }
}
