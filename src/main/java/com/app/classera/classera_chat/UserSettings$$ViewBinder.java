/*
 * Connects the eight @Bind fields of UserSettings to their views and later releases them. bind
 * looks each view up in source by resource id and casts it to the field's type. unbind sets every
 * one of those fields back to null. UserSettings reaches these two methods by calling
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.app.classera.classera_chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UserSettings$$ViewBinder<T extends com.app.classera.classera_chat.UserSettings> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field when the layout lacks the
		// id, so every id below must exist in the inflated layout. castView also fails if the view
		// is not the field's declared type.
		view = finder.findRequiredView(source, R.id.tabstd, "field 'stdLayout'");
		target.stdLayout = finder.castView(view, R.id.tabstd, "field 'stdLayout'");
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
		view = finder.findRequiredView(source, R.id.online_offline_switch, "field 'onlineOfflineSwitch'");
		target.onlineOfflineSwitch = finder.castView(view, R.id.online_offline_switch, "field 'onlineOfflineSwitch'");
		view = finder.findRequiredView(source, R.id.change_lang_sp, "field 'changeLangSp'");
		target.changeLangSp = finder.castView(view, R.id.change_lang_sp, "field 'changeLangSp'");
	}

	/**
	 * After this the fragment's view fields are null, so anything that runs later, such as a
	 * network callback, finds them unset.
	 */
	@Override public void unbind(T target) {
		target.stdLayout = null;
		target.profile_check = null;
		target.courses_nw_check = null;
		target.home_check = null;
		target.dl_check = null;
		target.setting_check = null;
		target.onlineOfflineSwitch = null;
		target.changeLangSp = null;
	}
}
