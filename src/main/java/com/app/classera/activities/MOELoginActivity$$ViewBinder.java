/*
 * Connects the login activity's three annotated fields to views in its inflated layout and
 * detaches them again. bind looks up each id through the finder and casts it to the field's type,
 * and unbind nulls the same three fields. A missing id makes findRequiredView fail, so a field is
 * never left null.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.app.classera.R;

public class MOELoginActivity$$ViewBinder<T extends com.app.classera.activities.MOELoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username_login, "field 'usernameEdit'");
    target.usernameEdit = finder.castView(view, R.id.username_login, "field 'usernameEdit'");
    view = finder.findRequiredView(source, R.id.userpassword_login, "field 'userPasswordEdit'");
    target.userPasswordEdit = finder.castView(view, R.id.userpassword_login, "field 'userPasswordEdit'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.btn_login, "field 'loginButton'");
  }

  @Override public void unbind(T target) {
    target.usernameEdit = null;
    target.userPasswordEdit = null;
    target.loginButton = null;
  }
}
