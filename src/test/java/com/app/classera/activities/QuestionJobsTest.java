/*
 * Robolectric tests in which a teacher manages the questions of an assignment and each change is
 * checked twice: first in the app's screens and then in what the server returns. openQuestions
 * signs the teacher in and opens the question list, keeping its controller so a test can pause and
 * resume that list later. edit opens an existing question's form. The small helpers choose, type
 * and text drive the form's spinners and fields, and waitForFinish polls until the form closes
 * after a save. question reads the saved question back from the server, listing the assignment's
 * questions by text and then fetching that question's details.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.classera.AppRunner;
import com.app.classera.R;
import com.app.classera.fragments.TeacherAssignmentLists;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A teacher's questions of an assignment (teacher2's unpublished "Colour wheel quiz" of the Art course): list them,
 * add one of each type, edit one, delete one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    /**
     * Passed as the last argument of ScreenSteps.teacherCourse when the course is opened.
     */
    private static final int ASSIGNMENTS = 0;
    /**
     * Positions in the questions_type spinner; selecting one makes the form show the matching
     * layout (tf_layout, mcq_layout or essay_layout).
     */
    private static final int TRUE_FALSE = 1;
    private static final int MULTIPLE_CHOICE = 2;
    private static final int SHORT = 3;

    /**
     * Runs before each test so spinners in these tests behave as set by
     * ScreenSteps.spinnersAsOnDevice.
     */
    @Before
    public void spinnersAsOnDevice() {
        ScreenSteps.spinnersAsOnDevice();
    }

    /**
     * Restores the default spinner behaviour after each test, so the setting does not carry over
     * into later test classes.
     */
    @After
    public void spinnersAsDefault() {
        ScreenSteps.spinnersAsDefault();
    }

    @Test
    public void teacherAddsATrueFalseQuestionAndSeesItListed() throws Exception {
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Colour wheel quiz");
        ListView list = questions.get().findViewById(R.id.list_of_t_q);
        // Waits for a question that is already listed, so the list has loaded before the add
        // button is pressed.
        ScreenSteps.waitForRow(list, "Which colour do blue and yellow make?");

        questions.get().findViewById(R.id.fab_add_q).performClick();
        final AddQuestionsActivity add = ScreenSteps.startNext(AddQuestionsActivity.class).get();
        choose(add, R.id.questions_type, TRUE_FALSE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tf_layout).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.question_mark_tf).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.q_hint_tf).getVisibility());
        type(add, R.id.question_title_tf, "White is a primary colour.");
        type(add, R.id.question_mark_tf, "3");
        // The chosen spinner position is what the server should store as correct_answer: position
        // 2 here is checked below as "2".
        choose(add, R.id.sp_tf_ans, 2);
        type(add, R.id.q_hint_tf, "Mix paints and see.");
        add.findViewById(R.id.create_tf_question).performClick();
        waitForFinish(add);
        assertEquals(add.getString(R.string.q_added), ShadowToast.getTextOfLatestToast());

        // Pauses and resumes the list screen so it runs its resume path again; only after that is
        // the new row expected.
        questions.pause().resume();
        ScreenSteps.waitForRow(list, "White is a primary colour.");
        // Assignment id "6" is the id the question list was opened with, as the delete test
        // confirms through the intent extra.
        JSONObject made = question(add, "6", "White is a primary colour.");
        assertEquals("tfq", made.getString("type"));
        assertEquals("3", made.getString("mark"));
        assertEquals("2", made.getString("correct_answer"));
    }

    @Test
    public void teacherEditsAQuestion() throws Exception {
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Colour wheel quiz");
        ListView list = questions.get().findViewById(R.id.list_of_t_q);
        // The form opens with the true/false layout and the stored values already filled in: mark
        // "5", the hint, and answer position 1.
        final AddQuestionsActivity edit = edit(list, "Red is a primary colour.", R.id.question_title_tf);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tf_layout).getVisibility());
        assertEquals("5", text(edit, R.id.question_mark_tf));
        assertEquals("Think of the colour wheel.", text(edit, R.id.q_hint_tf));
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sp_tf_ans)).getSelectedItemPosition());

        type(edit, R.id.question_title_tf, "Red is a secondary colour.");
        choose(edit, R.id.sp_tf_ans, 2);
        edit.findViewById(R.id.create_tf_question).performClick();
        waitForFinish(edit);

        questions.pause().resume();
        ScreenSteps.waitForRow(list, "Red is a secondary colour.");
        JSONObject saved = question(edit, "6", "Red is a secondary colour.");
        // The saved question keeps id "8", so an edit updates the existing question instead of
        // adding a new one.
        assertEquals("8", saved.getString("id"));
        assertEquals("2", saved.getString("correct_answer"));
    }

    @Test
    public void teacherDeletesAQuestion() throws Exception {
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Colour wheel quiz");
        ListView list = questions.get().findViewById(R.id.list_of_t_q);
        int row = ScreenSteps.waitForRow(list, "Name a warm colour.");
        // Deleting goes through the row's overflow menu and then the positive button of the
        // confirmation dialog.
        ScreenSteps.rowView(list, row).findViewById(R.id.img_with_flow_menu).performClick();
        ScreenSteps.pickInPopup(R.id.delete_flow);
        ((android.support.v7.app.AlertDialog) ScreenSteps.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // After the delete, the list screen is started again; AppRunner.follow returns that new
        // activity, which still carries assignment id "6".
        AssignmentQustionsLists reloaded = (AssignmentQustionsLists) AppRunner.follow();
        assertEquals("6", reloaded.getIntent().getStringExtra("id"));
        ListView after = reloaded.findViewById(R.id.list_of_t_q);
        ScreenSteps.waitForRow(after, "Which colour do blue and yellow make?");
        // The deleted question must be gone both from the reloaded rows and from the server's
        // question list.
        assertFalse(AppRunner.visibleTexts(after).toString().contains("Name a warm colour."));
        assertFalse(ScreenSteps.server(reloaded, "/Questions/teacher_question_list?", "&assignment_id=6").contains("Name a warm colour."));
    }

    /** Editing a multiple choice question sends the correct answer chosen in the form, not the loaded one. */
    @Test
    public void teacherChangesTheCorrectAnswerOfAMultipleChoiceQuestion() throws Exception {
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Colour wheel quiz");
        ListView list = questions.get().findViewById(R.id.list_of_t_q);
        final AddQuestionsActivity edit = edit(list, "Which colour do blue and yellow make?", R.id.question_title_mcq);

        // Position 3 differs from the loaded answer, so the saved "3" shows that the value sent is
        // the one chosen in the form.
        choose(edit, R.id.correct_ans_mcq, 3);
        edit.findViewById(R.id.create_mcq_question).performClick();
        waitForFinish(edit);

        JSONObject saved = question(edit, "6", "Which colour do blue and yellow make?");
        assertEquals("3", saved.getString("correct_answer"));
    }

    /** Multiple choice: answers beyond the first appear on request, the chosen one is sent as correct. */
    @Test
    public void multipleChoiceSendsTheShownAnswersAndTheChosenCorrectOne() throws Exception {
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Colour wheel quiz");
        ScreenSteps.waitForRow((ListView) questions.get().findViewById(R.id.list_of_t_q), "Which colour do blue and yellow make?");
        questions.get().findViewById(R.id.fab_add_q).performClick();
        final AddQuestionsActivity add = ScreenSteps.startNext(AddQuestionsActivity.class).get();
        choose(add, R.id.questions_type, MULTIPLE_CHOICE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.mcq_layout).getVisibility());
        type(add, R.id.question_title_mcq, "Which colour is warm?");
        type(add, R.id.question_mark_mcq, "4");
        type(add, R.id.mcq_ans_1, "Blue");
        // One tap on adding_more_answers reveals the third answer field only; the fourth stays
        // hidden.
        add.findViewById(R.id.adding_more_answers).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.mcq_ans_3).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.mcq_ans_4).getVisibility());
        type(add, R.id.mcq_ans_2, "Orange");
        type(add, R.id.mcq_ans_3, "Green");
        choose(add, R.id.correct_ans_mcq, 2);
        add.findViewById(R.id.create_mcq_question).performClick();
        waitForFinish(add);

        JSONObject made = question(add, "6", "Which colour is warm?");
        assertEquals("mcq", made.getString("type"));
        assertEquals("4", made.getString("mark"));
        assertEquals("2", made.getString("correct_answer"));
        // Fetches the full question by the id found in the list, because the per-answer texts are
        // only in the details response.
        JSONObject full = new JSONObject(ScreenSteps.server(add, "/Questions/teacher_get_question_details?", "&question_id=" + made.getString("id")))
                .getJSONObject("question");
        assertEquals("Orange", full.getString("answer_2"));
        assertEquals("Green", full.getString("answer_3"));
        assertEquals("", full.getString("answer_4"));
    }

    /**
     * An assignment that does not distribute its mark on questions and shows no hints or responses: those fields
     * stay hidden and each new question counts 1; a short answer needs its correct answer.
     */
    @Test
    public void withoutDistributedMarksAShortQuestionCountsOne() throws Exception {
        // This assignment has id "7" on the server and hides the mark, hint and response fields
        // for new questions.
        ActivityController<AssignmentQustionsLists> questions = openQuestions("Sketch a still life");
        ListView list = questions.get().findViewById(R.id.list_of_t_q);
        // Uses settle instead of waiting for a known row before pressing add.
        ScreenSteps.settle();
        questions.get().findViewById(R.id.fab_add_q).performClick();
        final AddQuestionsActivity add = ScreenSteps.startNext(AddQuestionsActivity.class).get();
        choose(add, R.id.questions_type, SHORT);
        assertEquals(View.VISIBLE, add.findViewById(R.id.essay_layout).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.question_mark_ess).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.q_hint_ess).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.correct_ans_res_ess).getVisibility());
        type(add, R.id.question_title_ess, "What is a still life?");
        // A save without a correct answer is refused with a toast, and the form stays open.
        add.findViewById(R.id.create_ess_question).performClick();
        assertEquals("Please enter all data.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, R.id.question_correct_ans_ess, "A picture of objects");
        add.findViewById(R.id.create_ess_question).performClick();
        waitForFinish(add);
        questions.pause().resume();
        ScreenSteps.waitForRow(list, "What is a still life?");
        JSONObject made = question(add, "7", "What is a still life?");
        assertEquals("short", made.getString("type"));
        // With the mark field hidden, the server stores a mark of "1" for the new question.
        assertEquals("1", made.getString("mark"));
        assertEquals("A picture of objects", made.getString("correct_answer"));
    }

    /** Signs teacher2 in and opens "manage questions" of an assignment of the Art course, keeping the list's controller. */
    private static ActivityController<AssignmentQustionsLists> openQuestions(String assignment) throws Exception {
        // Opens teacher2's Art course, then the assignment row's overflow menu, then manage_flow;
        // startNext returns the controller of the question list that this opens.
        TeacherAssignmentLists assignments = (TeacherAssignmentLists) ScreenSteps.teacherCourse("teacher2", "teacher123", "Art", ASSIGNMENTS);
        ListView rows = assignments.findViewById(R.id.list_of_t_assignment);
        int row = ScreenSteps.waitForRow(rows, assignment);
        ScreenSteps.rowView(rows, row).findViewById(R.id.img_with_flow_menu).performClick();
        ScreenSteps.pickInPopup(R.id.manage_flow);
        return ScreenSteps.startNext(AssignmentQustionsLists.class);
    }

    /** The server's question of an assignment with the given text. */
    /** Opens the listed question for editing from its row's menu and waits until the form shows its title. */
    private static AddQuestionsActivity edit(ListView list, final String title, final int titleField) throws Exception {
        // The same overflow menu as for delete, but using edt_flow; it starts AddQuestionsActivity
        // in edit mode.
        int row = ScreenSteps.waitForRow(list, title);
        ScreenSteps.rowView(list, row).findViewById(R.id.img_with_flow_menu).performClick();
        ScreenSteps.pickInPopup(R.id.edt_flow);

        final AddQuestionsActivity edit = ScreenSteps.startNext(AddQuestionsActivity.class).get();
        // The form fills in after it starts, so the helper polls until the title field
        // (titleField, which differs by question type) holds the expected title, then settles the
        // remaining work.
        AppRunner.waitFor("the question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(edit, titleField).equals(title);
            }
        });
        ScreenSteps.settle();
        return edit;
    }

    /**
     * Lists the assignment's questions, matches QuestionsView.text exactly, and fetches the first
     * match's details by its id. If nothing matches, it fails with the whole list in the message.
     * Example: ("6", "Which colour is warm?") finds that row's id and returns its "question"
     * object.
     */
    private static JSONObject question(android.content.Context c, String assignment, String text) throws Exception {
        org.json.JSONArray rows = new org.json.JSONArray(ScreenSteps.server(c, "/Questions/teacher_question_list?", "&assignment_id=" + assignment));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject q = rows.getJSONObject(i).getJSONObject("QuestionsView");
            if (q.getString("text").equals(text)) {
                return new JSONObject(ScreenSteps.server(c, "/Questions/teacher_get_question_details?", "&question_id=" + q.getString("id")))
                        .getJSONObject("question");
            }
        }
        throw new AssertionError(text + " not on the server: " + rows);
    }

    /**
     * Settles after setSelection so the spinner's selection listener has run (for example, showing
     * a type's layout) before the test asserts anything.
     */
    private static void choose(AddQuestionsActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        ScreenSteps.settle();
    }

    /**
     * Sets the text without settling; the values are read when the save button is pressed.
     */
    private static void type(AddQuestionsActivity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    private static String text(AddQuestionsActivity a, int field) {
        return ((EditText) a.findViewById(field)).getText().toString();
    }

    /**
     * A successful save finishes the form, so polling isFinishing is how the tests wait for the
     * server round trip.
     */
    private static void waitForFinish(final AddQuestionsActivity a) throws Exception {
        AppRunner.waitFor("the saved question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }
}
