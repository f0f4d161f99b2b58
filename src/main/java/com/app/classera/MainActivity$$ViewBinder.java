/*
 * Connects MainActivity's header, drawer, toolbar, score and notification views to its fields, and
 * releases them again. bind looks up each view id in the source through the Finder, requires that
 * id to be present, and casts the view to the field's type. unbind sets the same seventeen fields
 * back to null. bind can only run once the layout holding these ids is in place, and unbind must
 * clear exactly the fields that bind filled.
 */
package com.app.classera;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Tied to MainActivity or a subclass of it, so every field assigned below must stay reachable on
 * that type.
 */
public class MainActivity$$ViewBinder<T extends com.app.classera.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with the quoted description in its error if the id is absent from the
    // source. A layout missing any one of these ids therefore fails at that step, and castView
    // converts the found view to the declared field type.
    view = finder.findRequiredView(source, R.id.header_id_l, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.header_id_l, "field 'shadowLayout'");
    view = finder.findRequiredView(source, R.id.user_big_img, "field 'userBigImage'");
    target.userBigImage = finder.castView(view, R.id.user_big_img, "field 'userBigImage'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.header_id, "field 'layoutHeader'");
    target.layoutHeader = finder.castView(view, R.id.header_id, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.userfirstname_header, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.userfirstname_header, "field 'firstName'");
    // The field email is filled from the view userlastname_header, so search by the id, not the
    // field name, when changing either one.
    view = finder.findRequiredView(source, R.id.userlastname_header, "field 'email'");
    target.email = finder.castView(view, R.id.userlastname_header, "field 'email'");
    view = finder.findRequiredView(source, R.id.userfirstnamechild_header, "field 'firstNameChild'");
    target.firstNameChild = finder.castView(view, R.id.userfirstnamechild_header, "field 'firstNameChild'");
    view = finder.findRequiredView(source, R.id.userimg_header, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.userimg_header, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.userimgchildd_header, "field 'userImageChild'");
    target.userImageChild = finder.castView(view, R.id.userimgchildd_header, "field 'userImageChild'");
    view = finder.findRequiredView(source, R.id.user_score_nav_bar_img, "field 'scoreImg'");
    target.scoreImg = finder.castView(view, R.id.user_score_nav_bar_img, "field 'scoreImg'");
    view = finder.findRequiredView(source, R.id.user_score_nav_bar, "field 'score'");
    target.score = finder.castView(view, R.id.user_score_nav_bar, "field 'score'");
    view = finder.findRequiredView(source, R.id.score_label, "field 'score_label'");
    target.score_label = finder.castView(view, R.id.score_label, "field 'score_label'");
    view = finder.findRequiredView(source, R.id.mAppBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.mAppBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.noti_ic_header, "field 'noti_ic_header'");
    target.noti_ic_header = finder.castView(view, R.id.noti_ic_header, "field 'noti_ic_header'");
    view = finder.findRequiredView(source, R.id.noti_count_head, "field 'noti_count_head'");
    target.noti_count_head = finder.castView(view, R.id.noti_count_head, "field 'noti_count_head'");
  }

  /**
   * Only clears references so the views are no longer held after unbinding. Nothing is looked up
   * here.
   */
  @Override
  public void unbind(T target) {
    target.shadowLayout = null;
    target.userBigImage = null;
    target.drawer = null;
    target.toolbar = null;
    target.navigationView = null;
    target.layoutHeader = null;
    target.firstName = null;
    target.email = null;
    target.firstNameChild = null;
    target.userImage = null;
    target.userImageChild = null;
    target.scoreImg = null;
    target.score = null;
    target.score_label = null;
    target.mAppBarLayout = null;
    target.noti_ic_header = null;
    target.noti_count_head = null;
  }
}
