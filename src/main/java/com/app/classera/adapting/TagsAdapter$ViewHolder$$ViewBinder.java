/*
 * Binds the single tag button of a tag row holder to its view by id and nulls it on unbind. A
 * missing or wrongly typed view makes bind throw.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TagsAdapter$ViewHolder$$ViewBinder<T extends TagsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tag_value, "field 'tagValue'");
        target.tagValue = finder.castView(view, R.id.tag_value, "field 'tagValue'");
    }

    @Override
    public void unbind(T target) {
        target.tagValue = null;
    }
}
