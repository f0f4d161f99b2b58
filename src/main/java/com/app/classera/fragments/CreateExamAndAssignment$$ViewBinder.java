/*
 * Copies layout views into the view fields of CreateExamAndAssignment and clears them again. bind
 * looks up each resource id in source through the Butter Knife Finder, narrows the view to the
 * field's declared type where that type is narrower than View, and stores it on the target. unbind
 * sets the same fields back to null. The activity calls ButterKnife.bind(this) right after
 * setContentView, so every field is set before declare, init or listener reads it, and each listed
 * id must exist in the loaded layout.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The type bound lets bind write the target's fields directly. Those fields carry no access
 * modifier, which works because this class is in the same package as the activity.
 */
public class CreateExamAndAssignment$$ViewBinder<T extends com.app.classera.fragments.CreateExamAndAssignment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, then narrows it. findRequiredView treats a missing id
   * as an error and uses the quoted field text to name the field in that error. castView narrows
   * the view to the field type. One local view variable is reused for all 31 lookups.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.step_one_txt, "field 'stepOneTxt'");
    target.stepOneTxt = finder.castView(view, R.id.step_one_txt, "field 'stepOneTxt'");
    view = finder.findRequiredView(source, R.id.step_one_div, "field 'stepOneDiv'");
    target.stepOneDiv = finder.castView(view, R.id.step_one_div, "field 'stepOneDiv'");
    view = finder.findRequiredView(source, R.id.step_two_txt, "field 'stepTwoTxt'");
    target.stepTwoTxt = finder.castView(view, R.id.step_two_txt, "field 'stepTwoTxt'");
    view = finder.findRequiredView(source, R.id.step_two_div, "field 'stepTwoDiv'");
    target.stepTwoDiv = finder.castView(view, R.id.step_two_div, "field 'stepTwoDiv'");
    view = finder.findRequiredView(source, R.id.step_three_txt, "field 'stepThreeTxt'");
    target.stepThreeTxt = finder.castView(view, R.id.step_three_txt, "field 'stepThreeTxt'");
    // The three step containers are declared as plain View fields, so the found view is stored
    // without castView. The step logic only switches their visibility.
    view = finder.findRequiredView(source, R.id.step1, "field 'step1View'");
    target.step1View = view;
    view = finder.findRequiredView(source, R.id.step2, "field 'step2View'");
    target.step2View = view;
    view = finder.findRequiredView(source, R.id.step3, "field 'step3View'");
    target.step3View = view;
    // These are the next and prev buttons whose enabled state enableOrDisableTheButton switches as
    // the activity's steps counter moves.
    view = finder.findRequiredView(source, R.id.btn_nxt, "field 'next'");
    target.next = finder.castView(view, R.id.btn_nxt, "field 'next'");
    view = finder.findRequiredView(source, R.id.btn_prev, "field 'prev'");
    target.prev = finder.castView(view, R.id.btn_prev, "field 'prev'");
    // castView narrows to the declared field type, here a Spinner. A view of another class under
    // this id fails at this call rather than later in the activity.
    view = finder.findRequiredView(source, R.id.spinner_to_choose_exam_or_assignment, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.spinner_to_choose_exam_or_assignment, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.title_step1, "field 'title'");
    target.title = finder.castView(view, R.id.title_step1, "field 'title'");
    view = finder.findRequiredView(source, R.id.time_in_min, "field 'timeInMin'");
    target.timeInMin = finder.castView(view, R.id.time_in_min, "field 'timeInMin'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'publishTime'");
    target.publishTime = finder.castView(view, R.id.publish_time, "field 'publishTime'");
    view = finder.findRequiredView(source, R.id.publish_date, "field 'publishDate'");
    target.publishDate = finder.castView(view, R.id.publish_date, "field 'publishDate'");
    view = finder.findRequiredView(source, R.id.submission_time, "field 'submissionTime'");
    target.submissionTime = finder.castView(view, R.id.submission_time, "field 'submissionTime'");
    view = finder.findRequiredView(source, R.id.submission_date, "field 'submissionDate'");
    target.submissionDate = finder.castView(view, R.id.submission_date, "field 'submissionDate'");
    view = finder.findRequiredView(source, R.id.sections_or_students, "field 'sectionsOrStudents'");
    target.sectionsOrStudents = finder.castView(view, R.id.sections_or_students, "field 'sectionsOrStudents'");
    view = finder.findRequiredView(source, R.id.flag_select_all_std, "field 'flagSelectAllStd'");
    target.flagSelectAllStd = finder.castView(view, R.id.flag_select_all_std, "field 'flagSelectAllStd'");
    view = finder.findRequiredView(source, R.id.layout_of_sections_list, "field 'layoutOfSectionsList'");
    target.layoutOfSectionsList = finder.castView(view, R.id.layout_of_sections_list, "field 'layoutOfSectionsList'");
    view = finder.findRequiredView(source, R.id.sections_or_students_search, "field 'sectionsOrStudentsSearch'");
    target.sectionsOrStudentsSearch = finder.castView(view, R.id.sections_or_students_search, "field 'sectionsOrStudentsSearch'");
    // This field's type is the project's ExpandableHeightListView, so the layout view under this
    // id must be that class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.list_of_sections_or_students, "field 'listOfSectionsOrStudents'");
    target.listOfSectionsOrStudents = finder.castView(view, R.id.list_of_sections_or_students, "field 'listOfSectionsOrStudents'");
    view = finder.findRequiredView(source, R.id.show_custom_res, "field 'showCustomRes'");
    target.showCustomRes = finder.castView(view, R.id.show_custom_res, "field 'showCustomRes'");
    view = finder.findRequiredView(source, R.id.show_custom_hint, "field 'showCustomHint'");
    target.showCustomHint = finder.castView(view, R.id.show_custom_hint, "field 'showCustomHint'");
    view = finder.findRequiredView(source, R.id.randomize_question, "field 'randomizeQuestion'");
    target.randomizeQuestion = finder.castView(view, R.id.randomize_question, "field 'randomizeQuestion'");
    view = finder.findRequiredView(source, R.id.show_correct_answer, "field 'showCorrectAnswer'");
    target.showCorrectAnswer = finder.castView(view, R.id.show_correct_answer, "field 'showCorrectAnswer'");
    view = finder.findRequiredView(source, R.id.set_total_mark, "field 'setTotalMark'");
    target.setTotalMark = finder.castView(view, R.id.set_total_mark, "field 'setTotalMark'");
    view = finder.findRequiredView(source, R.id.mark, "field 'markEdit'");
    target.markEdit = finder.castView(view, R.id.mark, "field 'markEdit'");
    view = finder.findRequiredView(source, R.id.pp_edit, "field 'passingPercentage'");
    target.passingPercentage = finder.castView(view, R.id.pp_edit, "field 'passingPercentage'");
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.comment_edit, "field 'commentBox'");
    // Only the view is bound here. The create button's click handler is attached later, each time
    // valideStepThree runs.
    view = finder.findRequiredView(source, R.id.btn_create, "field 'createButton'");
    target.createButton = finder.castView(view, R.id.btn_create, "field 'createButton'");
  }

  /**
   * Sets to null every field that bind assigned, the same 31 in the same order, so the target
   * holds no view references afterwards. Any later read of these fields in the activity sees null.
   */
  @Override
  public void unbind(T target) {
    target.stepOneTxt = null;
    target.stepOneDiv = null;
    target.stepTwoTxt = null;
    target.stepTwoDiv = null;
    target.stepThreeTxt = null;
    target.step1View = null;
    target.step2View = null;
    target.step3View = null;
    target.next = null;
    target.prev = null;
    target.typeSpinner = null;
    target.title = null;
    target.timeInMin = null;
    target.publishTime = null;
    target.publishDate = null;
    target.submissionTime = null;
    target.submissionDate = null;
    target.sectionsOrStudents = null;
    target.flagSelectAllStd = null;
    target.layoutOfSectionsList = null;
    target.sectionsOrStudentsSearch = null;
    target.listOfSectionsOrStudents = null;
    target.showCustomRes = null;
    target.showCustomHint = null;
    target.randomizeQuestion = null;
    target.showCorrectAnswer = null;
    target.setTotalMark = null;
    target.markEdit = null;
    target.passingPercentage = null;
    target.commentBox = null;
    target.createButton = null;
  }
}
