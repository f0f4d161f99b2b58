/*
 * Fills the exam screen's ten widget fields from its layout and clears them again. bind() looks up
 * each view by resource id through the ButterKnife finder and casts it to the field's widget type.
 * The quoted field name is the label the finder is given for that lookup. unbind() nulls the same
 * fields so the activity stops holding the views. bind() needs the layout to be in place already,
 * which is why onCreate calls ButterKnife.bind(this) right after setContentView.
 */
package com.app.classera.solve_exam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.lucasr.twowayview.TwoWayView;

public class MainExamAndAssignmentQuestionsActivity$$ViewBinder<T extends MainExamAndAssignmentQuestionsActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvItems, "field 'examItemsNo'");
        target.examItemsNo = (TwoWayView) finder.castView(view, R.id.lvItems, "field 'examItemsNo'");
        view = finder.findRequiredView(source, R.id.nxtbtn, "field 'next'");
        target.next = (Button) finder.castView(view, R.id.nxtbtn, "field 'next'");
        view = finder.findRequiredView(source, R.id.submit_btn_finish, "field 'finishExa'");
        target.finishExa = (Button) finder.castView(view, R.id.submit_btn_finish, "field 'finishExa'");
        view = finder.findRequiredView(source, R.id.pervbtn, "field 'pervious'");
        target.pervious = (Button) finder.castView(view, R.id.pervbtn, "field 'pervious'");
        view = finder.findRequiredView(source, R.id.donut_progress, "field 'progressExamQuestions'");
        target.progressExamQuestions = (DonutProgress) finder.castView(view, R.id.donut_progress, "field 'progressExamQuestions'");
        view = finder.findRequiredView(source, R.id.txtPos, "field 'textView'");
        target.textView = (TextView) finder.castView(view, R.id.txtPos, "field 'textView'");
        view = finder.findRequiredView(source, R.id.timerexam, "field 'timerToShow'");
        target.timerToShow = (TextView) finder.castView(view, R.id.timerexam, "field 'timerToShow'");
        view = finder.findRequiredView(source, R.id.ProgressBar, "field 'bar'");
        target.bar = (ProgressBar) finder.castView(view, R.id.ProgressBar, "field 'bar'");
        view = finder.findRequiredView(source, R.id.pervImage, "field 'pervImage'");
        target.pervImage = (ImageButton) finder.castView(view, R.id.pervImage, "field 'pervImage'");
        view = finder.findRequiredView(source, R.id.nextImage, "field 'nextImage'");
        target.nextImage = (ImageButton) finder.castView(view, R.id.nextImage, "field 'nextImage'");
    }

    @Override
    public void unbind(T target) {
        target.examItemsNo = null;
        target.next = null;
        target.finishExa = null;
        target.pervious = null;
        target.progressExamQuestions = null;
        target.textView = null;
        target.timerToShow = null;
        target.bar = null;
        target.pervImage = null;
        target.nextImage = null;
    }
}
