/*
 * Connects the six views of the assessment-details layout to the matching fields of an
 * AssessmentsDetails instance, and releases them again. bind looks up each view id in source
 * through the finder, which fails with the quoted field description if a required view is absent.
 * It then casts the view to the field's type. unbind sets all six fields back to null so the
 * activity no longer holds its views.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AssessmentsDetails$$ViewBinder<T extends com.app.classera.activities.AssessmentsDetails> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.group_of_assessments, "field 'groupOfAssessments'");
        target.groupOfAssessments = finder.castView(view, R.id.group_of_assessments, "field 'groupOfAssessments'");
        // The layout id list_detail_assessment is bound to the field named list, so the id and the
        // field name differ here.
        view = finder.findRequiredView(source, R.id.list_detail_assessment, "field 'list'");
        target.list = finder.castView(view, R.id.list_detail_assessment, "field 'list'");
        view = finder.findRequiredView(source, R.id.nodatasd, "field 'noData'");
        target.noData = finder.castView(view, R.id.nodatasd, "field 'noData'");
        view = finder.findRequiredView(source, R.id.fullmark, "field 'fullMark'");
        target.fullMark = finder.castView(view, R.id.fullmark, "field 'fullMark'");
        view = finder.findRequiredView(source, R.id.studentmark, "field 'studentMark'");
        target.studentMark = finder.castView(view, R.id.studentmark, "field 'studentMark'");
        view = finder.findRequiredView(source, R.id.percentage, "field 'percentage'");
        target.percentage = finder.castView(view, R.id.percentage, "field 'percentage'");
    }

    @Override
    public void unbind(T target) {
        target.groupOfAssessments = null;
        target.list = null;
        target.noData = null;
        target.fullMark = null;
        target.studentMark = null;
        target.percentage = null;
    }
}
