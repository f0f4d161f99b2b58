/*
 * Binds the matching question's views to the fields of a MatchingFragment and later releases them.
 * bind looks up each view by resource id inside source through the ButterKnife Finder, casts it to
 * the field's declared type and stores it straight into the target's field. unbind sets those same
 * fields back to null. bind must run after the fragment's layout is inflated and before any code
 * reads the fields, and unbind clears exactly the fields bind filled, so the two lists must stay
 * in step when a view is added or removed.
 */
package com.app.classera.solve_exam.fragments;

import android.view.View;

import com.app.classera.R;

/**
 * Because the type bound T reaches the fragment's fields directly, those fields cannot be private;
 * any MatchingFragment subclass can also be bound with this binder.
 */
public class MatchingFragment$$ViewBinder<T extends com.app.classera.solve_exam.fragments.MatchingFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: each pair of calls finds a view, then casts and
        // assigns it before the next lookup overwrites the local.
        View view;
        // findRequiredView fails if the id is missing from the inflated layout, and the quoted
        // text names the field in that error, so it should always match the field being assigned
        // on the next line.
        view = finder.findRequiredView(source, R.id.questiontitletxt, "field 'questionTitle'");
        target.questionTitle = finder.castView(view, R.id.questiontitletxt, "field 'questionTitle'");
        // The six row containers come first, one per numbered row of the matching question.
        view = finder.findRequiredView(source, R.id.matchlayou1, "field 'matchingLayout1'");
        target.matchingLayout1 = finder.castView(view, R.id.matchlayou1, "field 'matchingLayout1'");
        view = finder.findRequiredView(source, R.id.matchlayou2, "field 'matchingLayout2'");
        target.matchingLayout2 = finder.castView(view, R.id.matchlayou2, "field 'matchingLayout2'");
        view = finder.findRequiredView(source, R.id.matchlayou3, "field 'matchingLayout3'");
        target.matchingLayout3 = finder.castView(view, R.id.matchlayou3, "field 'matchingLayout3'");
        view = finder.findRequiredView(source, R.id.matchlayou4, "field 'matchingLayout4'");
        target.matchingLayout4 = finder.castView(view, R.id.matchlayou4, "field 'matchingLayout4'");
        view = finder.findRequiredView(source, R.id.matchlayou5, "field 'matchingLayout5'");
        target.matchingLayout5 = finder.castView(view, R.id.matchlayou5, "field 'matchingLayout5'");
        view = finder.findRequiredView(source, R.id.matchlayou6, "field 'matchingLayout6'");
        target.matchingLayout6 = finder.castView(view, R.id.matchlayou6, "field 'matchingLayout6'");
        // From here the views come in threes per row (number label, option text, spinner) for rows
        // 1 to 6; the fragment later groups them by kind into arrays indexed by row, so a missing
        // id here breaks that row's lookup.
        view = finder.findRequiredView(source, R.id.numofq1, "field 'numberOfOption1'");
        target.numberOfOption1 = finder.castView(view, R.id.numofq1, "field 'numberOfOption1'");
        view = finder.findRequiredView(source, R.id.optiontxt1, "field 'optionText1'");
        target.optionText1 = finder.castView(view, R.id.optiontxt1, "field 'optionText1'");
        view = finder.findRequiredView(source, R.id.matchingop1, "field 'matchingOptions1'");
        target.matchingOptions1 = finder.castView(view, R.id.matchingop1, "field 'matchingOptions1'");
        view = finder.findRequiredView(source, R.id.numofq2, "field 'numberOfOption2'");
        target.numberOfOption2 = finder.castView(view, R.id.numofq2, "field 'numberOfOption2'");
        view = finder.findRequiredView(source, R.id.optiontxt2, "field 'optionText2'");
        target.optionText2 = finder.castView(view, R.id.optiontxt2, "field 'optionText2'");
        view = finder.findRequiredView(source, R.id.matchingop2, "field 'matchingOptions2'");
        target.matchingOptions2 = finder.castView(view, R.id.matchingop2, "field 'matchingOptions2'");
        view = finder.findRequiredView(source, R.id.numofq3, "field 'numberOfOption3'");
        target.numberOfOption3 = finder.castView(view, R.id.numofq3, "field 'numberOfOption3'");
        view = finder.findRequiredView(source, R.id.optiontxt3, "field 'optionText3'");
        target.optionText3 = finder.castView(view, R.id.optiontxt3, "field 'optionText3'");
        view = finder.findRequiredView(source, R.id.matchingop3, "field 'matchingOptions3'");
        target.matchingOptions3 = finder.castView(view, R.id.matchingop3, "field 'matchingOptions3'");
        view = finder.findRequiredView(source, R.id.numofq4, "field 'numberOfOption4'");
        target.numberOfOption4 = finder.castView(view, R.id.numofq4, "field 'numberOfOption4'");
        view = finder.findRequiredView(source, R.id.optiontxt4, "field 'optionText4'");
        target.optionText4 = finder.castView(view, R.id.optiontxt4, "field 'optionText4'");
        view = finder.findRequiredView(source, R.id.matchingop4, "field 'matchingOptions4'");
        target.matchingOptions4 = finder.castView(view, R.id.matchingop4, "field 'matchingOptions4'");
        view = finder.findRequiredView(source, R.id.numofq5, "field 'numberOfOption5'");
        target.numberOfOption5 = finder.castView(view, R.id.numofq5, "field 'numberOfOption5'");
        view = finder.findRequiredView(source, R.id.optiontxt5, "field 'optionText5'");
        target.optionText5 = finder.castView(view, R.id.optiontxt5, "field 'optionText5'");
        view = finder.findRequiredView(source, R.id.matchingop5, "field 'matchingOptions5'");
        target.matchingOptions5 = finder.castView(view, R.id.matchingop5, "field 'matchingOptions5'");
        view = finder.findRequiredView(source, R.id.numofq6, "field 'numberOfOption6'");
        target.numberOfOption6 = finder.castView(view, R.id.numofq6, "field 'numberOfOption6'");
        view = finder.findRequiredView(source, R.id.optiontxt6, "field 'optionText6'");
        target.optionText6 = finder.castView(view, R.id.optiontxt6, "field 'optionText6'");
        view = finder.findRequiredView(source, R.id.matchingop6, "field 'matchingOptions6'");
        target.matchingOptions6 = finder.castView(view, R.id.matchingop6, "field 'matchingOptions6'");
    }

    /**
     * unbind drops the 25 references that bind set, so the fragment stops holding the views; it
     * does not touch the listeners or adapters the fragment attached to them.
     */
    @Override
    public void unbind(T target) {
        target.questionTitle = null;
        target.matchingLayout1 = null;
        target.matchingLayout2 = null;
        target.matchingLayout3 = null;
        target.matchingLayout4 = null;
        target.matchingLayout5 = null;
        target.matchingLayout6 = null;
        target.numberOfOption1 = null;
        target.optionText1 = null;
        target.matchingOptions1 = null;
        target.numberOfOption2 = null;
        target.optionText2 = null;
        target.matchingOptions2 = null;
        target.numberOfOption3 = null;
        target.optionText3 = null;
        target.matchingOptions3 = null;
        target.numberOfOption4 = null;
        target.optionText4 = null;
        target.matchingOptions4 = null;
        target.numberOfOption5 = null;
        target.optionText5 = null;
        target.matchingOptions5 = null;
        target.numberOfOption6 = null;
        target.optionText6 = null;
        target.matchingOptions6 = null;
    }
}
