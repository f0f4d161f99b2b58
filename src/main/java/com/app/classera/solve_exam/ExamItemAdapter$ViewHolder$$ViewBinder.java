/*
 * Finds the numbered text view by id in a cell's view and stores it in the holder's field; unbind
 * clears it. A missing view or a wrong type fails with the field's name in the message.
 */
package com.app.classera.solve_exam;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.SelectableTextView;

public class ExamItemAdapter$ViewHolder$$ViewBinder<T extends ExamItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_of_items_in_exams, "field 'noOfItemsInExams'");
    target.noOfItemsInExams = finder.castView(view, R.id.no_of_items_in_exams, "field 'noOfItemsInExams'");
  }

  @Override public void unbind(T target) {
    target.noOfItemsInExams = null;
  }
}
