/*
 * Wires the nine view fields of a search-result card holder to views found by id under a source
 * view, and later clears them. bind looks up each required view through the finder, casts it to
 * the field's type (TextView, ImageView or RelativeLayout) and assigns it. unbind sets the same
 * nine fields to null, so the holder drops its references to the views.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class RecyclerViewAdapterSearch$ItemHolder$$ViewBinder<T extends RecyclerViewAdapterSearch.ItemHolder>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each id is looked up as required, so a layout that lacks any one of them makes binding fail
     * with the quoted field description instead of leaving that field null. The view variable is
     * reused: each castView works on the view found just before it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.coursetxt, "field 'courseName'");
        target.courseName = finder.castView(view, R.id.coursetxt, "field 'courseName'");
        view = finder.findRequiredView(source, R.id.bytxt, "field 'byUser'");
        target.byUser = finder.castView(view, R.id.bytxt, "field 'byUser'");
        view = finder.findRequiredView(source, R.id.nooflike, "field 'noOfLike'");
        target.noOfLike = finder.castView(view, R.id.nooflike, "field 'noOfLike'");
        view = finder.findRequiredView(source, R.id.hrtxt, "field 'hrs'");
        target.hrs = finder.castView(view, R.id.hrtxt, "field 'hrs'");
        view = finder.findRequiredView(source, R.id.playimg, "field 'playImage'");
        target.playImage = finder.castView(view, R.id.playimg, "field 'playImage'");
        view = finder.findRequiredView(source, R.id.likeimg, "field 'like'");
        target.like = finder.castView(view, R.id.likeimg, "field 'like'");
        view = finder.findRequiredView(source, R.id.imgv, "field 'attachImg'");
        target.attachImg = finder.castView(view, R.id.imgv, "field 'attachImg'");
        view = finder.findRequiredView(source, R.id.contentlayout, "field 'mainLayout'");
        target.mainLayout = finder.castView(view, R.id.contentlayout, "field 'mainLayout'");
    }

    /**
     * Nulls exactly the fields bind assigned; any later use of the holder's setters needs a fresh
     * bind first.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.courseName = null;
        target.byUser = null;
        target.noOfLike = null;
        target.hrs = null;
        target.playImage = null;
        target.like = null;
        target.attachImg = null;
        target.mainLayout = null;
    }
}
