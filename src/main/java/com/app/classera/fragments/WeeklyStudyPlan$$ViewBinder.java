/*
 * Copies views out of an inflated layout into the view fields of a WeeklyStudyPlan, and later
 * clears them. bind looks up each id in source through the finder, casts the found view to the
 * field's declared type and stores it straight on target. unbind sets each of those same fields
 * back to null. WeeklyStudyPlan reaches this binder through ButterKnife.bind right after inflating
 * its layout, so every field here is filled before the fragment wires any listener.
 */
package com.app.classera.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Generic over T, so the same binder serves WeeklyStudyPlan and any subclass of it; it writes the
 * fields directly, so they cannot be private in the fragment.
 */
public class WeeklyStudyPlan$$ViewBinder<T extends WeeklyStudyPlan> implements ButterKnife.ViewBinder<T> {
    /**
     * @param finder The object that allows the lookup of views by id.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One reusable View slot holds each lookup only until it is cast into its field.
        View view;
        // findRequiredView fails, naming the quoted field, if the id is absent from source, so
        // every id below must exist in the layout the fragment inflates; castView fails the same
        // way if the view has a different type.
        view = (View) finder.findRequiredView(source, R.id.list_all_item, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.list_all_item, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
        target.filterLayout = (RelativeLayout) finder.castView(view, R.id.filter_layout, "field 'filterLayout'");
        // fab_weekly goes into fab, the button the fragment uses to open and close the filter
        // panel; the other buttons bound below are separate FloatingActionButtons.
        view = (View) finder.findRequiredView(source, R.id.fab_weekly, "field 'fab'");
        target.fab = (FloatingActionButton) finder.castView(view, R.id.fab_weekly, "field 'fab'");
        // Seven row layouts follow, friday_layout through thurs_layout, in the same order as their
        // buttons and labels further down.
        view = (View) finder.findRequiredView(source, R.id.friday_layout, "field 'fir'");
        target.fir = (LinearLayout) finder.castView(view, R.id.friday_layout, "field 'fir'");
        view = (View) finder.findRequiredView(source, R.id.sat_layout, "field 'sat'");
        target.sat = (LinearLayout) finder.castView(view, R.id.sat_layout, "field 'sat'");
        view = (View) finder.findRequiredView(source, R.id.sun_layout, "field 'sun'");
        target.sun = (LinearLayout) finder.castView(view, R.id.sun_layout, "field 'sun'");
        view = (View) finder.findRequiredView(source, R.id.mon_layout, "field 'mon'");
        target.mon = (LinearLayout) finder.castView(view, R.id.mon_layout, "field 'mon'");
        view = (View) finder.findRequiredView(source, R.id.tue_layout, "field 'tue'");
        target.tue = (LinearLayout) finder.castView(view, R.id.tue_layout, "field 'tue'");
        view = (View) finder.findRequiredView(source, R.id.wed_layout, "field 'wed'");
        target.wed = (LinearLayout) finder.castView(view, R.id.wed_layout, "field 'wed'");
        view = (View) finder.findRequiredView(source, R.id.thurs_layout, "field 'thurs'");
        target.thurs = (LinearLayout) finder.castView(view, R.id.thurs_layout, "field 'thurs'");
        // The field name showAllLayoyut is used exactly as spelled in the fragment, so renaming it
        // means changing both classes together.
        view = (View) finder.findRequiredView(source, R.id.show_all_layout, "field 'showAllLayoyut'");
        target.showAllLayoyut = (LinearLayout) finder.castView(view, R.id.show_all_layout, "field 'showAllLayoyut'");
        // Each row has a matching button, bound here in the same order as the rows; the fragment
        // gives a row and its button the same click action.
        view = (View) finder.findRequiredView(source, R.id.fab_friday, "field 'firFab'");
        target.firFab = (FloatingActionButton) finder.castView(view, R.id.fab_friday, "field 'firFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_sat, "field 'satFab'");
        target.satFab = (FloatingActionButton) finder.castView(view, R.id.fab_sat, "field 'satFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_sun, "field 'sunFab'");
        target.sunFab = (FloatingActionButton) finder.castView(view, R.id.fab_sun, "field 'sunFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_mon, "field 'monFab'");
        target.monFab = (FloatingActionButton) finder.castView(view, R.id.fab_mon, "field 'monFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_tue, "field 'tueFab'");
        target.tueFab = (FloatingActionButton) finder.castView(view, R.id.fab_tue, "field 'tueFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_wed, "field 'wedFab'");
        target.wedFab = (FloatingActionButton) finder.castView(view, R.id.fab_wed, "field 'wedFab'");
        view = (View) finder.findRequiredView(source, R.id.fab_thurs, "field 'thursFab'");
        target.thursFab = (FloatingActionButton) finder.castView(view, R.id.fab_thurs, "field 'thursFab'");
        view = (View) finder.findRequiredView(source, R.id.show_all_fab, "field 'showAllFab'");
        target.showAllFab = (FloatingActionButton) finder.castView(view, R.id.show_all_fab, "field 'showAllFab'");
        // Text labels are bound last; the fragment recolors each label together with its matching
        // button, so each pair must stay bound.
        view = (View) finder.findRequiredView(source, R.id.txt_friday, "field 'firTxt'");
        target.firTxt = (TextView) finder.castView(view, R.id.txt_friday, "field 'firTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_sat, "field 'satTxt'");
        target.satTxt = (TextView) finder.castView(view, R.id.txt_sat, "field 'satTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_sun, "field 'sunTxt'");
        target.sunTxt = (TextView) finder.castView(view, R.id.txt_sun, "field 'sunTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_mon, "field 'monTxt'");
        target.monTxt = (TextView) finder.castView(view, R.id.txt_mon, "field 'monTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_tue, "field 'tueTxt'");
        target.tueTxt = (TextView) finder.castView(view, R.id.txt_tue, "field 'tueTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_wed, "field 'wedTxt'");
        target.wedTxt = (TextView) finder.castView(view, R.id.txt_wed, "field 'wedTxt'");
        view = (View) finder.findRequiredView(source, R.id.txt_thurs, "field 'thursTxt'");
        target.thursTxt = (TextView) finder.castView(view, R.id.txt_thurs, "field 'thursTxt'");
        view = (View) finder.findRequiredView(source, R.id.show_all_txt, "field 'showAllTxt'");
        target.showAllTxt = (TextView) finder.castView(view, R.id.show_all_txt, "field 'showAllTxt'");
    }

    /**
     * Clearing every field drops the references into the view tree, so a discarded layout is not
     * kept alive through the fragment; after this runs the fragment must not touch these fields.
     */
    @Override
    public void unbind(T target) {
        // Fields are nulled in the same order they were bound, so a field added to bind needs its
        // own matching line here.
        target.listView = null;
        target.filterLayout = null;
        target.fab = null;
        target.fir = null;
        target.sat = null;
        target.sun = null;
        target.mon = null;
        target.tue = null;
        target.wed = null;
        target.thurs = null;
        target.showAllLayoyut = null;
        target.firFab = null;
        target.satFab = null;
        target.sunFab = null;
        target.monFab = null;
        target.tueFab = null;
        target.wedFab = null;
        target.thursFab = null;
        target.showAllFab = null;
        target.firTxt = null;
        target.satTxt = null;
        target.sunTxt = null;
        target.monTxt = null;
        target.tueTxt = null;
        target.wedTxt = null;
        target.thursTxt = null;
        target.showAllTxt = null;
    }
}
