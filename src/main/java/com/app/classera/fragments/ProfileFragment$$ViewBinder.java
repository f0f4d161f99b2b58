/*
 * Attaches the profile screen's views to a ProfileFragment through ButterKnife. The bind method
 * resolves 32 view ids from the source and stores each in a field of the target. The unbind method
 * sets every one of those 32 fields back to null. Each id is required, so binding stops at the
 * first id the layout lacks. Any field read after unbind is null.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup comes in the same two steps: find the required view, then cast it to the type of
   * the field it is assigned to. Each field's type is taken from its declaration in
   * ProfileFragment, not chosen here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id tabstd is stored in stdLayout, so the layout id and field name differ; the quoted
    // text in the call always names the field.
    view = finder.findRequiredView(source, R.id.tabstd, "field 'stdLayout'");
    target.stdLayout = finder.castView(view, R.id.tabstd, "field 'stdLayout'");
    // These six ids all end in "check" and are bound in a row; each goes to a field of the same
    // name.
    view = finder.findRequiredView(source, R.id.profile_check, "field 'profile_check'");
    target.profile_check = finder.castView(view, R.id.profile_check, "field 'profile_check'");
    view = finder.findRequiredView(source, R.id.courses_nw_check, "field 'courses_nw_check'");
    target.courses_nw_check = finder.castView(view, R.id.courses_nw_check, "field 'courses_nw_check'");
    view = finder.findRequiredView(source, R.id.home_check, "field 'home_check'");
    target.home_check = finder.castView(view, R.id.home_check, "field 'home_check'");
    view = finder.findRequiredView(source, R.id.dl_check, "field 'dl_check'");
    target.dl_check = finder.castView(view, R.id.dl_check, "field 'dl_check'");
    view = finder.findRequiredView(source, R.id.setting_check, "field 'setting_check'");
    target.setting_check = finder.castView(view, R.id.setting_check, "field 'setting_check'");
    // The id bigimguser is stored in userImg; renaming either side needs the layout, this binder
    // and the fragment field kept in step.
    view = finder.findRequiredView(source, R.id.bigimguser, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.bigimguser, "field 'userImg'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // last_act_value and last_act are separate ids bound to two different fields.
    view = finder.findRequiredView(source, R.id.last_act_value, "field 'lastActValue'");
    target.lastActValue = finder.castView(view, R.id.last_act_value, "field 'lastActValue'");
    view = finder.findRequiredView(source, R.id.last_act, "field 'lastAct'");
    target.lastAct = finder.castView(view, R.id.last_act, "field 'lastAct'");
    // The five social profile values are bound one after another, each id mapping to its own
    // field.
    view = finder.findRequiredView(source, R.id.fb_value, "field 'fbValue'");
    target.fbValue = finder.castView(view, R.id.fb_value, "field 'fbValue'");
    view = finder.findRequiredView(source, R.id.twitter_value, "field 'twitterValue'");
    target.twitterValue = finder.castView(view, R.id.twitter_value, "field 'twitterValue'");
    view = finder.findRequiredView(source, R.id.instagram_value, "field 'instagramValue'");
    target.instagramValue = finder.castView(view, R.id.instagram_value, "field 'instagramValue'");
    view = finder.findRequiredView(source, R.id.linkedin_value, "field 'linkedinValue'");
    target.linkedinValue = finder.castView(view, R.id.linkedin_value, "field 'linkedinValue'");
    view = finder.findRequiredView(source, R.id.gplus_value, "field 'gplusValue'");
    target.gplusValue = finder.castView(view, R.id.gplus_value, "field 'gplusValue'");
    // The user detail values are bound in this block, each from an id ending in "_value".
    view = finder.findRequiredView(source, R.id.uschool_value, "field 'uschoolValue'");
    target.uschoolValue = finder.castView(view, R.id.uschool_value, "field 'uschoolValue'");
    view = finder.findRequiredView(source, R.id.ulevel_value, "field 'ulevelValue'");
    target.ulevelValue = finder.castView(view, R.id.ulevel_value, "field 'ulevelValue'");
    view = finder.findRequiredView(source, R.id.usemester_value, "field 'usemesterValue'");
    target.usemesterValue = finder.castView(view, R.id.usemester_value, "field 'usemesterValue'");
    view = finder.findRequiredView(source, R.id.uratio_value, "field 'uratioValue'");
    target.uratioValue = finder.castView(view, R.id.uratio_value, "field 'uratioValue'");
    view = finder.findRequiredView(source, R.id.uage_value, "field 'uageValue'");
    target.uageValue = finder.castView(view, R.id.uage_value, "field 'uageValue'");
    view = finder.findRequiredView(source, R.id.uemail_value, "field 'uemailValue'");
    target.uemailValue = finder.castView(view, R.id.uemail_value, "field 'uemailValue'");
    view = finder.findRequiredView(source, R.id.uphone_value, "field 'uphoneValue'");
    target.uphoneValue = finder.castView(view, R.id.uphone_value, "field 'uphoneValue'");
    // scoreVal and scoretitleVal come from two ids, score_val and scoretitle_val.
    view = finder.findRequiredView(source, R.id.score_val, "field 'scoreVal'");
    target.scoreVal = finder.castView(view, R.id.score_val, "field 'scoreVal'");
    view = finder.findRequiredView(source, R.id.scoretitle_val, "field 'scoretitleVal'");
    target.scoretitleVal = finder.castView(view, R.id.scoretitle_val, "field 'scoretitleVal'");
    // The four ids starting with "add_" are bound to fields of identical names.
    view = finder.findRequiredView(source, R.id.add_edu_img, "field 'add_edu_img'");
    target.add_edu_img = finder.castView(view, R.id.add_edu_img, "field 'add_edu_img'");
    view = finder.findRequiredView(source, R.id.add_workexp_img, "field 'add_workexp_img'");
    target.add_workexp_img = finder.castView(view, R.id.add_workexp_img, "field 'add_workexp_img'");
    view = finder.findRequiredView(source, R.id.add_skills_img, "field 'add_skills_img'");
    target.add_skills_img = finder.castView(view, R.id.add_skills_img, "field 'add_skills_img'");
    view = finder.findRequiredView(source, R.id.add_interst_img, "field 'add_interst_img'");
    target.add_interst_img = finder.castView(view, R.id.add_interst_img, "field 'add_interst_img'");
    // The four list views are bound last in bind; list_of_edu keeps its id as the field name while
    // the other three drop underscores.
    view = finder.findRequiredView(source, R.id.list_of_edu, "field 'list_of_edu'");
    target.list_of_edu = finder.castView(view, R.id.list_of_edu, "field 'list_of_edu'");
    view = finder.findRequiredView(source, R.id.workexplist, "field 'workexplist'");
    target.workexplist = finder.castView(view, R.id.workexplist, "field 'workexplist'");
    view = finder.findRequiredView(source, R.id.interstlist, "field 'interstlist'");
    target.interstlist = finder.castView(view, R.id.interstlist, "field 'interstlist'");
    // The id skills_list goes to the field skills_listl; the error text names the field spelling,
    // not the id.
    view = finder.findRequiredView(source, R.id.skills_list, "field 'skills_listl'");
    target.skills_listl = finder.castView(view, R.id.skills_list, "field 'skills_listl'");
  }

  /**
   * Field order here follows bind; each of the 32 assignments made there has one matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
    target.userImg = null;
    target.userName = null;
    target.lastActValue = null;
    target.lastAct = null;
    target.fbValue = null;
    target.twitterValue = null;
    target.instagramValue = null;
    target.linkedinValue = null;
    target.gplusValue = null;
    target.uschoolValue = null;
    target.ulevelValue = null;
    target.usemesterValue = null;
    target.uratioValue = null;
    target.uageValue = null;
    target.uemailValue = null;
    target.uphoneValue = null;
    target.scoreVal = null;
    target.scoretitleVal = null;
    target.add_edu_img = null;
    target.add_workexp_img = null;
    target.add_skills_img = null;
    target.add_interst_img = null;
    target.list_of_edu = null;
    target.workexplist = null;
    target.interstlist = null;
    target.skills_listl = null;
  }
}
