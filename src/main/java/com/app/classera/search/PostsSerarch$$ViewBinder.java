/*
 * Connects a PostsSerarch activity to its layout: bind finds the list and the no-data text view by
 * id, casts them and stores them in the target's fields, and unbind sets both fields back to null.
 */
package com.app.classera.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class PostsSerarch$$ViewBinder<T extends PostsSerarch> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message if the layout has no
        // view with this id.
        view = (View) finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
        target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
        view =  (View) finder.findRequiredView(source, R.id.nodatat, "field 'noData'");
        target.noData = finder.castView(view,R.id.nodatat,"field 'noData'");

    }

    @Override
    public void unbind(T target) {
        target.listOfItem = null;
        target.noData = null;
    }
}
