/*
 * Connects the views of the exam-and-assignment details layout to the activity's fields. bind
 * looks up each view id in the given source and stores the view, cast to the field's declared
 * type, in the matching target field. unbind sets those same fields back to null. bind must run
 * after the content view is set and before any bound field is read. After unbind, every field it
 * touched stays null until bind runs again.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ExamAndAssignmentDetails$$ViewBinder<T extends com.app.classera.activities.ExamAndAssignmentDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view by id and then casts it. The quoted text such as "field
   * 'scroll'" only feeds the library's error message, so the field name in it may differ from the
   * id; for example, R.id.cfab fills fab. A missing id or a view of the wrong type stops binding
   * with an exception at that point, leaving earlier fields set and later ones unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so the layout must contain this id. Removing a view from the layout
    // while keeping its binding here makes bind fail.
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    // castView infers its target type from the field it is assigned to, here the Sscroll scroll
    // view.
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.publishdatetxt, "field 'publishDate'");
    target.publishDate = finder.castView(view, R.id.publishdatetxt, "field 'publishDate'");
    view = finder.findRequiredView(source, R.id.duedatetxt, "field 'dueDate'");
    target.dueDate = finder.castView(view, R.id.duedatetxt, "field 'dueDate'");
    view = finder.findRequiredView(source, R.id.totalmarktxt, "field 'totalMark'");
    target.totalMark = finder.castView(view, R.id.totalmarktxt, "field 'totalMark'");
    view = finder.findRequiredView(source, R.id.titleofquestiontxt, "field 'titleOfQuestion'");
    target.titleOfQuestion = finder.castView(view, R.id.titleofquestiontxt, "field 'titleOfQuestion'");
    // The id cfab is declared as a TextView in the activity, so that is the type it is cast to
    // here.
    view = finder.findRequiredView(source, R.id.cfab, "field 'fab'");
    target.fab = finder.castView(view, R.id.cfab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.uranswer, "field 'yourAnswerLabel'");
    target.yourAnswerLabel = finder.castView(view, R.id.uranswer, "field 'yourAnswerLabel'");
    view = finder.findRequiredView(source, R.id.btn_wrong_and_correct, "field 'correctOrWrongAnswerIcon'");
    target.correctOrWrongAnswerIcon = finder.castView(view, R.id.btn_wrong_and_correct, "field 'correctOrWrongAnswerIcon'");
    view = finder.findRequiredView(source, R.id.std_answer, "field 'correctOrWongUserAnswer'");
    target.correctOrWongUserAnswer = finder.castView(view, R.id.std_answer, "field 'correctOrWongUserAnswer'");
    view = finder.findRequiredView(source, R.id.btn_wrong_and_correctcd, "field 'recT'");
    target.recT = finder.castView(view, R.id.btn_wrong_and_correctcd, "field 'recT'");
    view = finder.findRequiredView(source, R.id.c_answer, "field 'correctAnswer'");
    target.correctAnswer = finder.castView(view, R.id.c_answer, "field 'correctAnswer'");
    view = finder.findRequiredView(source, R.id.correctansweronlylayout, "field 'correctLayout'");
    target.correctLayout = finder.castView(view, R.id.correctansweronlylayout, "field 'correctLayout'");
    view = finder.findRequiredView(source, R.id.imgquestion, "field 'imgQuestion'");
    target.imgQuestion = finder.castView(view, R.id.imgquestion, "field 'imgQuestion'");
    view = finder.findRequiredView(source, R.id.imganswer, "field 'imgAnswer'");
    target.imgAnswer = finder.castView(view, R.id.imganswer, "field 'imgAnswer'");
    view = finder.findRequiredView(source, R.id.piclayout, "field 'imgQLayout'");
    target.imgQLayout = finder.castView(view, R.id.piclayout, "field 'imgQLayout'");
    // The six rows c1 to c6 and the six text views btn_ch_1 to btn_ch_6 below are used by
    // position. The activity indexes them as parallel arrays, so row n and text n must stay
    // paired.
    view = finder.findRequiredView(source, R.id.c1, "field 'choice1'");
    target.choice1 = finder.castView(view, R.id.c1, "field 'choice1'");
    view = finder.findRequiredView(source, R.id.c2, "field 'choice2'");
    target.choice2 = finder.castView(view, R.id.c2, "field 'choice2'");
    view = finder.findRequiredView(source, R.id.c3, "field 'choice3'");
    target.choice3 = finder.castView(view, R.id.c3, "field 'choice3'");
    view = finder.findRequiredView(source, R.id.c4, "field 'choice4'");
    target.choice4 = finder.castView(view, R.id.c4, "field 'choice4'");
    view = finder.findRequiredView(source, R.id.c5, "field 'choice5'");
    target.choice5 = finder.castView(view, R.id.c5, "field 'choice5'");
    view = finder.findRequiredView(source, R.id.c6, "field 'choice6'");
    target.choice6 = finder.castView(view, R.id.c6, "field 'choice6'");
    view = finder.findRequiredView(source, R.id.btn_ch_1, "field 'questionChoiceText1'");
    target.questionChoiceText1 = finder.castView(view, R.id.btn_ch_1, "field 'questionChoiceText1'");
    view = finder.findRequiredView(source, R.id.btn_ch_2, "field 'questionChoiceText2'");
    target.questionChoiceText2 = finder.castView(view, R.id.btn_ch_2, "field 'questionChoiceText2'");
    view = finder.findRequiredView(source, R.id.btn_ch_3, "field 'questionChoiceText3'");
    target.questionChoiceText3 = finder.castView(view, R.id.btn_ch_3, "field 'questionChoiceText3'");
    view = finder.findRequiredView(source, R.id.btn_ch_4, "field 'questionChoiceText4'");
    target.questionChoiceText4 = finder.castView(view, R.id.btn_ch_4, "field 'questionChoiceText4'");
    view = finder.findRequiredView(source, R.id.btn_ch_5, "field 'questionChoiceText5'");
    target.questionChoiceText5 = finder.castView(view, R.id.btn_ch_5, "field 'questionChoiceText5'");
    view = finder.findRequiredView(source, R.id.btn_ch_6, "field 'questionChoiceText6'");
    target.questionChoiceText6 = finder.castView(view, R.id.btn_ch_6, "field 'questionChoiceText6'");
    view = finder.findRequiredView(source, R.id.btn_no_1, "field 'btnNoOne'");
    target.btnNoOne = finder.castView(view, R.id.btn_no_1, "field 'btnNoOne'");
    // circle and rectangle are declared as plain View, so the found view is stored without a cast.
    // The activity only moves and resizes them.
    view = finder.findRequiredView(source, R.id.vc, "field 'circle'");
    target.circle = view;
    view = finder.findRequiredView(source, R.id.vr, "field 'rectangle'");
    target.rectangle = view;
    // Id asd fills field img, the LinearLayout whose background receives the hotspot image.
    view = finder.findRequiredView(source, R.id.asd, "field 'img'");
    target.img = finder.castView(view, R.id.asd, "field 'img'");
    view = finder.findRequiredView(source, R.id.matchingandfillblank, "field 'matchAndFillLayout'");
    target.matchAndFillLayout = finder.castView(view, R.id.matchingandfillblank, "field 'matchAndFillLayout'");
    view = finder.findRequiredView(source, R.id.othertypes, "field 'otherTypesLayout'");
    target.otherTypesLayout = finder.castView(view, R.id.othertypes, "field 'otherTypesLayout'");
    // This list shows the sub-questions of matching and fill-in-the-blank questions.
    view = finder.findRequiredView(source, R.id.subquestionslist, "field 'listOfSubQuestions'");
    target.listOfSubQuestions = finder.castView(view, R.id.subquestionslist, "field 'listOfSubQuestions'");
  }

  /**
   * Clears the same 34 fields that bind sets, so the activity no longer holds references to the
   * views. This list must match bind exactly, or a field keeps a stale view after unbind.
   */
  @Override public void unbind(T target) {
    target.scroll = null;
    target.publishDate = null;
    target.dueDate = null;
    target.totalMark = null;
    target.titleOfQuestion = null;
    target.fab = null;
    target.yourAnswerLabel = null;
    target.correctOrWrongAnswerIcon = null;
    target.correctOrWongUserAnswer = null;
    target.recT = null;
    target.correctAnswer = null;
    target.correctLayout = null;
    target.imgQuestion = null;
    target.imgAnswer = null;
    target.imgQLayout = null;
    target.choice1 = null;
    target.choice2 = null;
    target.choice3 = null;
    target.choice4 = null;
    target.choice5 = null;
    target.choice6 = null;
    target.questionChoiceText1 = null;
    target.questionChoiceText2 = null;
    target.questionChoiceText3 = null;
    target.questionChoiceText4 = null;
    target.questionChoiceText5 = null;
    target.questionChoiceText6 = null;
    target.btnNoOne = null;
    target.circle = null;
    target.rectangle = null;
    target.img = null;
    target.matchAndFillLayout = null;
    target.otherTypesLayout = null;
    target.listOfSubQuestions = null;
  }
}
