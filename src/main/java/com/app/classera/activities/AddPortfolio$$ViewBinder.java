/*
 * Binds the sixteen views that AddPortfolio declares with @Bind to its fields, and nulls the same
 * fields again on unbind. ButterKnife.bind(this) in AddPortfolio.onCreate runs bind right after
 * setContentView, so every id below must exist in that inflated layout by then. The Finder looks
 * each id up in the source and casts the view to the field's declared type.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The bound T accepts AddPortfolio or a subclass, and the fields are written directly on the
 * target, so they must stay non-private in AddPortfolio for this class to compile.
 */
public class AddPortfolio$$ViewBinder<T extends com.app.classera.activities.AddPortfolio> implements ButterKnife.ViewBinder<T> {
    /**
     * One view variable is reused for each lookup and cast pair. The quoted text names the field
     * in the error raised when an id is absent or its view has another type. A layout change that
     * drops any of these ids therefore makes binding fail at once rather than leave a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.port_title, "field 'portTitle'");
        target.portTitle = finder.castView(view, R.id.port_title, "field 'portTitle'");
        view = finder.findRequiredView(source, R.id.port_post, "field 'portPost'");
        target.portPost = finder.castView(view, R.id.port_post, "field 'portPost'");
        view = finder.findRequiredView(source, R.id.port_details, "field 'portDetails'");
        target.portDetails = finder.castView(view, R.id.port_details, "field 'portDetails'");
        view = finder.findRequiredView(source, R.id.attachmment_upload_btn, "field 'attachmmentUploadBtn'");
        target.attachmmentUploadBtn = finder.castView(view, R.id.attachmment_upload_btn, "field 'attachmmentUploadBtn'");
        view = finder.findRequiredView(source, R.id.cover_upload_btn, "field 'coverUploadBtn'");
        target.coverUploadBtn = finder.castView(view, R.id.cover_upload_btn, "field 'coverUploadBtn'");
        view = finder.findRequiredView(source, R.id.publish_time, "field 'publishTime'");
        target.publishTime = finder.castView(view, R.id.publish_time, "field 'publishTime'");
        view = finder.findRequiredView(source, R.id.publish_date, "field 'publishDate'");
        target.publishDate = finder.castView(view, R.id.publish_date, "field 'publishDate'");
        view = finder.findRequiredView(source, R.id.courses, "field 'courses'");
        target.courses = finder.castView(view, R.id.courses, "field 'courses'");
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.sharing_level, "field 'sharingLevel'");
        target.sharingLevel = finder.castView(view, R.id.sharing_level, "field 'sharingLevel'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view = finder.findRequiredView(source, R.id.attach_value, "field 'attachValue'");
        target.attachValue = finder.castView(view, R.id.attach_value, "field 'attachValue'");
        view = finder.findRequiredView(source, R.id.cover_value, "field 'coverValue'");
        target.coverValue = finder.castView(view, R.id.cover_value, "field 'coverValue'");
        view = finder.findRequiredView(source, R.id.edit_btn, "field 'editButton'");
        target.editButton = finder.castView(view, R.id.edit_btn, "field 'editButton'");
        view = finder.findRequiredView(source, R.id.lessons, "field 'lessons'");
        target.lessons = finder.castView(view, R.id.lessons, "field 'lessons'");
        view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
        target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    }

    /**
     * Clears every field set in bind, in the same order, so the target no longer holds its views
     * after unbinding. A field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.portTitle = null;
        target.portPost = null;
        target.portDetails = null;
        target.attachmmentUploadBtn = null;
        target.coverUploadBtn = null;
        target.publishTime = null;
        target.publishDate = null;
        target.courses = null;
        target.type = null;
        target.sharingLevel = null;
        target.addBtn = null;
        target.attachValue = null;
        target.coverValue = null;
        target.editButton = null;
        target.lessons = null;
        target.coverImage = null;
    }
}
