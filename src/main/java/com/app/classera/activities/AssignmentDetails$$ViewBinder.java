/*
 * Copies the twenty views of the assignment details layout into the matching fields of an
 * AssignmentDetails, and clears them again. bind looks up each view by resource id in the source
 * object through the ButterKnife Finder, then casts it to the type of the field it is stored in.
 * unbind sets the same twenty fields back to null. ButterKnife.bind(this) in
 * AssignmentDetails.onCreate finds this class by the target's class name, so the class must keep
 * the exact name AssignmentDetails$$ViewBinder, and setContentView has to run before the bind.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;

/**
 * The type bound T accepts AssignmentDetails or any subclass. Every field written below must exist
 * on it without private access, so that this class in the same package can assign it directly.
 */
public class AssignmentDetails$$ViewBinder<T extends com.app.classera.activities.AssignmentDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: findRequiredView throws when the source has no view with the
   * id. A layout missing any of these ids fails the whole bind at the first absent one, and the
   * fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field only for the error message of a failed lookup or cast; it
    // does not affect which field is written.
    view = finder.findRequiredView(source, R.id.assignment_title_txt, "field 'assignmentTitleTxt'");
    // castView converts the found View to the field's declared type. A view of an incompatible
    // class with this id fails here, and the error carries the same field description.
    target.assignmentTitleTxt = finder.castView(view, R.id.assignment_title_txt, "field 'assignmentTitleTxt'");
    view = finder.findRequiredView(source, R.id.publishing_datetime_txt, "field 'publishingDatetimeTxt'");
    target.publishingDatetimeTxt = finder.castView(view, R.id.publishing_datetime_txt, "field 'publishingDatetimeTxt'");
    view = finder.findRequiredView(source, R.id.due_datetime_txt, "field 'dueDatetimeTxt'");
    target.dueDatetimeTxt = finder.castView(view, R.id.due_datetime_txt, "field 'dueDatetimeTxt'");
    view = finder.findRequiredView(source, R.id.cutoff_datetime_txt, "field 'cutoffDatetimeTxt'");
    target.cutoffDatetimeTxt = finder.castView(view, R.id.cutoff_datetime_txt, "field 'cutoffDatetimeTxt'");
    view = finder.findRequiredView(source, R.id.mark_txt, "field 'markTxt'");
    target.markTxt = finder.castView(view, R.id.mark_txt, "field 'markTxt'");
    view = finder.findRequiredView(source, R.id.max_submissions_allowed_txt, "field 'maxSubmissionsAllowedTxt'");
    target.maxSubmissionsAllowedTxt = finder.castView(view, R.id.max_submissions_allowed_txt, "field 'maxSubmissionsAllowedTxt'");
    view = finder.findRequiredView(source, R.id.question_by_question_txt, "field 'questionByQuestionTxt'");
    target.questionByQuestionTxt = finder.castView(view, R.id.question_by_question_txt, "field 'questionByQuestionTxt'");
    view = finder.findRequiredView(source, R.id.random_answers_txt, "field 'randomAnswersTxt'");
    target.randomAnswersTxt = finder.castView(view, R.id.random_answers_txt, "field 'randomAnswersTxt'");
    view = finder.findRequiredView(source, R.id.random_questions_txt, "field 'randomQuestionsTxt'");
    target.randomQuestionsTxt = finder.castView(view, R.id.random_questions_txt, "field 'randomQuestionsTxt'");
    view = finder.findRequiredView(source, R.id.distribute_mark_on_questions_txt, "field 'distributeMarkOnQuestionsTxt'");
    target.distributeMarkOnQuestionsTxt = finder.castView(view, R.id.distribute_mark_on_questions_txt, "field 'distributeMarkOnQuestionsTxt'");
    view = finder.findRequiredView(source, R.id.show_hints_txt, "field 'showHintsTxt'");
    target.showHintsTxt = finder.castView(view, R.id.show_hints_txt, "field 'showHintsTxt'");
    view = finder.findRequiredView(source, R.id.view_answers_txt, "field 'viewAnswersTxt'");
    target.viewAnswersTxt = finder.castView(view, R.id.view_answers_txt, "field 'viewAnswersTxt'");
    view = finder.findRequiredView(source, R.id.comments_txt, "field 'commentsTxt'");
    target.commentsTxt = finder.castView(view, R.id.comments_txt, "field 'commentsTxt'");
    view = finder.findRequiredView(source, R.id.accept_submission_attachment_txt, "field 'acceptSubmissionAttachmentTxt'");
    target.acceptSubmissionAttachmentTxt = finder.castView(view, R.id.accept_submission_attachment_txt, "field 'acceptSubmissionAttachmentTxt'");
    view = finder.findRequiredView(source, R.id.allow_multiple_submissions_txt, "field 'allowMultipleSubmissionsTxt'");
    target.allowMultipleSubmissionsTxt = finder.castView(view, R.id.allow_multiple_submissions_txt, "field 'allowMultipleSubmissionsTxt'");
    view = finder.findRequiredView(source, R.id.assignment_password_txt, "field 'assignmentPasswordTxt'");
    target.assignmentPasswordTxt = finder.castView(view, R.id.assignment_password_txt, "field 'assignmentPasswordTxt'");
    view = finder.findRequiredView(source, R.id.training_course_passing_percentage_txt, "field 'trainingCoursePassingPercentageTxt'");
    target.trainingCoursePassingPercentageTxt = finder.castView(view, R.id.training_course_passing_percentage_txt, "field 'trainingCoursePassingPercentageTxt'");
    view = finder.findRequiredView(source, R.id.multi_publish_datetime_txt, "field 'multiPublishDatetimeTxt'");
    target.multiPublishDatetimeTxt = finder.castView(view, R.id.multi_publish_datetime_txt, "field 'multiPublishDatetimeTxt'");
    // Unlike the other ids, this one is cast to ExpandableHeightListView, so the layout's view
    // with id list_s_or_stfd must be of that class.
    view = finder.findRequiredView(source, R.id.list_s_or_stfd, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_s_or_stfd, "field 'listView'");
    view = finder.findRequiredView(source, R.id.s_or_std_or_label, "field 'labelOfSOrStd'");
    target.labelOfSOrStd = finder.castView(view, R.id.s_or_std_or_label, "field 'labelOfSOrStd'");
  }

  /**
   * Sets each field written in bind back to null, one line per field, so the target stops holding
   * the views after unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.assignmentTitleTxt = null;
    target.publishingDatetimeTxt = null;
    target.dueDatetimeTxt = null;
    target.cutoffDatetimeTxt = null;
    target.markTxt = null;
    target.maxSubmissionsAllowedTxt = null;
    target.questionByQuestionTxt = null;
    target.randomAnswersTxt = null;
    target.randomQuestionsTxt = null;
    target.distributeMarkOnQuestionsTxt = null;
    target.showHintsTxt = null;
    target.viewAnswersTxt = null;
    target.commentsTxt = null;
    target.acceptSubmissionAttachmentTxt = null;
    target.allowMultipleSubmissionsTxt = null;
    target.assignmentPasswordTxt = null;
    target.trainingCoursePassingPercentageTxt = null;
    target.multiPublishDatetimeTxt = null;
    target.listView = null;
    target.labelOfSOrStd = null;
  }
}
