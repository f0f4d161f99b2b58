/*
 * Looks up the activity's profile WebView and connection-status TextView by layout id, casts them
 * to their field types and stores them on the target. Unbind sets both fields back to null.
 */
package com.app.classera.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UserPublicProfileActivity$$ViewBinder<T extends UserPublicProfileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView is used, so each id must exist in the source layout, and the quoted
        // field name labels it in any error.
        view = finder.findRequiredView(source, R.id.public_profile_url_web, "field 'web'");
        target.web = (WebView) finder.castView(view, R.id.public_profile_url_web, "field 'web'");
        view = finder.findRequiredView(source, R.id.txtcon, "field 'conn'");
        target.conn = (TextView) finder.castView(view, R.id.txtcon, "field 'conn'");
    }

    @Override
    public void unbind(T target) {
        target.web = null;
        target.conn = null;
    }
}
