/*
 * Connects AddQuestionsActivity's view fields to the inflated screen and disconnects them again.
 * bind fetches each view by resource id from the source through the ButterKnife Finder, casts it
 * to the field's declared type and stores it on the target; unbind sets the same fields back to
 * null. The activity calls ButterKnife.bind right after setContentView, so every id here must
 * exist in that layout by then. Each lookup is a required one, so a missing id stops binding with
 * an error rather than leaving a null field behind.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Typed on the activity class so each assignment writes straight into its package-private fields
 * from the same package; a field declared private there could not be set from here.
 */
public class AddQuestionsActivity$$ViewBinder<T extends com.app.classera.activities.AddQuestionsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks 32 bindings in the activity's field order. The quoted string passed to each lookup and
   * cast only labels the field in the error raised when the id is missing or the view has the
   * wrong type, so renaming a field means updating both strings to keep those messages accurate.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the cast or assignment right
    // after it is fetched.
    View view;
    // The question-type spinner; the position chosen in it later decides which of the three
    // section layouts the activity shows.
    view = finder.findRequiredView(source, R.id.questions_type, "field 'questionsType'");
    target.questionsType = finder.castView(view, R.id.questions_type, "field 'questionsType'");
    view = finder.findRequiredView(source, R.id.question_title_tf, "field 'questionTitleTf'");
    target.questionTitleTf = finder.castView(view, R.id.question_title_tf, "field 'questionTitleTf'");
    view = finder.findRequiredView(source, R.id.question_mark_tf, "field 'questionMarkTf'");
    target.questionMarkTf = finder.castView(view, R.id.question_mark_tf, "field 'questionMarkTf'");
    view = finder.findRequiredView(source, R.id.correct_ans_res_tf, "field 'correctAnsResTf'");
    target.correctAnsResTf = finder.castView(view, R.id.correct_ans_res_tf, "field 'correctAnsResTf'");
    view = finder.findRequiredView(source, R.id.wrong_ans_res_tf, "field 'wrongAnsResTf'");
    target.wrongAnsResTf = finder.castView(view, R.id.wrong_ans_res_tf, "field 'wrongAnsResTf'");
    view = finder.findRequiredView(source, R.id.q_hint_tf, "field 'qHintTf'");
    target.qHintTf = finder.castView(view, R.id.q_hint_tf, "field 'qHintTf'");
    view = finder.findRequiredView(source, R.id.create_tf_question, "field 'createTfQuestion'");
    target.createTfQuestion = finder.castView(view, R.id.create_tf_question, "field 'createTfQuestion'");
    // A Spinner, not an EditText: the true/false answer is picked by position rather than typed.
    view = finder.findRequiredView(source, R.id.sp_tf_ans, "field 'sp_tf_ans'");
    target.sp_tf_ans = finder.castView(view, R.id.sp_tf_ans, "field 'sp_tf_ans'");
    view = finder.findRequiredView(source, R.id.question_title_ess, "field 'questionTitleEss'");
    target.questionTitleEss = finder.castView(view, R.id.question_title_ess, "field 'questionTitleEss'");
    view = finder.findRequiredView(source, R.id.question_mark_ess, "field 'questionMarkEss'");
    target.questionMarkEss = finder.castView(view, R.id.question_mark_ess, "field 'questionMarkEss'");
    view = finder.findRequiredView(source, R.id.question_correct_ans_ess, "field 'questionCorrectAnsEss'");
    target.questionCorrectAnsEss = finder.castView(view, R.id.question_correct_ans_ess, "field 'questionCorrectAnsEss'");
    view = finder.findRequiredView(source, R.id.correct_ans_res_ess, "field 'correctAnsResEss'");
    target.correctAnsResEss = finder.castView(view, R.id.correct_ans_res_ess, "field 'correctAnsResEss'");
    view = finder.findRequiredView(source, R.id.wrong_ans_res_ess, "field 'wrongAnsResEss'");
    target.wrongAnsResEss = finder.castView(view, R.id.wrong_ans_res_ess, "field 'wrongAnsResEss'");
    view = finder.findRequiredView(source, R.id.q_hint_ess, "field 'qHintEss'");
    target.qHintEss = finder.castView(view, R.id.q_hint_ess, "field 'qHintEss'");
    view = finder.findRequiredView(source, R.id.create_ess_question, "field 'createEssQuestion'");
    target.createEssQuestion = finder.castView(view, R.id.create_ess_question, "field 'createEssQuestion'");
    view = finder.findRequiredView(source, R.id.question_title_mcq, "field 'questionTitleMcq'");
    target.questionTitleMcq = finder.castView(view, R.id.question_title_mcq, "field 'questionTitleMcq'");
    view = finder.findRequiredView(source, R.id.question_mark_mcq, "field 'questionMarkMcq'");
    target.questionMarkMcq = finder.castView(view, R.id.question_mark_mcq, "field 'questionMarkMcq'");
    // Six separate answer fields; the activity hides or reveals each one and sends answers beyond
    // the first only while they are visible.
    view = finder.findRequiredView(source, R.id.mcq_ans_1, "field 'mcqAns1'");
    target.mcqAns1 = finder.castView(view, R.id.mcq_ans_1, "field 'mcqAns1'");
    view = finder.findRequiredView(source, R.id.mcq_ans_2, "field 'mcqAns2'");
    target.mcqAns2 = finder.castView(view, R.id.mcq_ans_2, "field 'mcqAns2'");
    view = finder.findRequiredView(source, R.id.mcq_ans_3, "field 'mcqAns3'");
    target.mcqAns3 = finder.castView(view, R.id.mcq_ans_3, "field 'mcqAns3'");
    view = finder.findRequiredView(source, R.id.mcq_ans_4, "field 'mcqAns4'");
    target.mcqAns4 = finder.castView(view, R.id.mcq_ans_4, "field 'mcqAns4'");
    view = finder.findRequiredView(source, R.id.mcq_ans_5, "field 'mcqAns5'");
    target.mcqAns5 = finder.castView(view, R.id.mcq_ans_5, "field 'mcqAns5'");
    view = finder.findRequiredView(source, R.id.mcq_ans_6, "field 'mcqAns6'");
    target.mcqAns6 = finder.castView(view, R.id.mcq_ans_6, "field 'mcqAns6'");
    view = finder.findRequiredView(source, R.id.correct_ans_res_mcq, "field 'correctAnsResMcq'");
    target.correctAnsResMcq = finder.castView(view, R.id.correct_ans_res_mcq, "field 'correctAnsResMcq'");
    view = finder.findRequiredView(source, R.id.wrong_ans_res_mcq, "field 'wrongAnsResMcq'");
    target.wrongAnsResMcq = finder.castView(view, R.id.wrong_ans_res_mcq, "field 'wrongAnsResMcq'");
    view = finder.findRequiredView(source, R.id.q_hint_mcq, "field 'qHintMcq'");
    target.qHintMcq = finder.castView(view, R.id.q_hint_mcq, "field 'qHintMcq'");
    view = finder.findRequiredView(source, R.id.create_mcq_question, "field 'createMcqQuestion'");
    target.createMcqQuestion = finder.castView(view, R.id.create_mcq_question, "field 'createMcqQuestion'");
    // The multiple-choice correct-answer spinner, whose positions 1 to 6 name the right answer.
    view = finder.findRequiredView(source, R.id.correct_ans_mcq, "field 'correctAnswerForMCQ'");
    target.correctAnswerForMCQ = finder.castView(view, R.id.correct_ans_mcq, "field 'correctAnswerForMCQ'");
    // Cast to ImageView because the activity uses it only as a tappable icon that reveals more
    // answer fields.
    view = finder.findRequiredView(source, R.id.adding_more_answers, "field 'adding_more_answers'");
    target.adding_more_answers = finder.castView(view, R.id.adding_more_answers, "field 'adding_more_answers'");
    // The three section containers are kept as plain View, so no cast is needed; the activity only
    // toggles their visibility.
    view = finder.findRequiredView(source, R.id.tf_layout, "field 'tf_layout'");
    target.tf_layout = view;
    view = finder.findRequiredView(source, R.id.mcq_layout, "field 'mcq_layout'");
    target.mcq_layout = view;
    view = finder.findRequiredView(source, R.id.essay_layout, "field 'essay_layout'");
    target.essay_layout = view;
  }

  /**
   * Clears every field set in bind, one assignment per binding, so the target no longer holds
   * these views; any later use of them in the activity would meet null.
   */
  @Override
  public void unbind(T target) {
    target.questionsType = null;
    target.questionTitleTf = null;
    target.questionMarkTf = null;
    target.correctAnsResTf = null;
    target.wrongAnsResTf = null;
    target.qHintTf = null;
    target.createTfQuestion = null;
    target.sp_tf_ans = null;
    target.questionTitleEss = null;
    target.questionMarkEss = null;
    target.questionCorrectAnsEss = null;
    target.correctAnsResEss = null;
    target.wrongAnsResEss = null;
    target.qHintEss = null;
    target.createEssQuestion = null;
    target.questionTitleMcq = null;
    target.questionMarkMcq = null;
    target.mcqAns1 = null;
    target.mcqAns2 = null;
    target.mcqAns3 = null;
    target.mcqAns4 = null;
    target.mcqAns5 = null;
    target.mcqAns6 = null;
    target.correctAnsResMcq = null;
    target.wrongAnsResMcq = null;
    target.qHintMcq = null;
    target.createMcqQuestion = null;
    target.correctAnswerForMCQ = null;
    target.adding_more_answers = null;
    target.tf_layout = null;
    target.mcq_layout = null;
    target.essay_layout = null;
  }
}
