package com.app.classera.solve_exam;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.R;
import com.app.classera.pushnoti.MyFirebaseMessagingService;
import com.app.classera.solve_exam.fragments.FillFragment;
import com.app.classera.solve_exam.fragments.HotSoptFragment;
import com.app.classera.solve_exam.fragments.MCQFragment;
import com.app.classera.solve_exam.fragments.MCQMC2Fragment;
import com.app.classera.solve_exam.fragments.MatchingFragment;
import com.app.classera.solve_exam.fragments.ShortQFragment;
import com.app.classera.solve_exam.fragments.TFFragment;
import com.app.classera.util.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Solving exams as the student Sara: the exam's details, starting it (with its password), answering each question
 * type, submitting it and the score the server computed. Each exam is submitted by one test only, since attempts
 * are used up on the server: Fractions quiz (1) here, Grammar check (20) with every other type, Word skills (21),
 * Past forms (1100) and Pairs to match (1600) without responses shown, Spelling round (22) and Verbs review (24) with them, reached from the drawer's Exams entry
 * (so are Nour's Irregular plurals (1500), two fill-ins, Acids and bases (2802) and Metal symbols (2810), left and resumed first,
 * Many or few (1501), Signal flags (1900) and Gas laws (2801), with responses shown); Water cycle test (2), Quick words (23, timed
 * per question), Nour's Element symbols (2800), Halogens (2940) and Noble gases (2941), each timed per question, are
 * started (and some resumed), never submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamSolvingJobsTest {

    /** Waits for the next started activity of this app and starts it, keeping its controller. */
    private static <T extends Activity> ActivityController<T> startNext(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        AppRunner.waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                do {
                    next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } while (next[0] != null && next[0].getComponent() == null);
                return next[0] != null;
            }
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** A push about the exam or homework ("exam", "homework") arrives and the student taps its notification: its details. */
    private static ExamInfo openInfo(String event, String id, String courseId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.deliver(app, new Intent()
                .putExtra("from", "fcm").putExtra("title", "New " + event).putExtra("message", "{\"event\":\"" + event + "\",\"body\":"
                        + "{\"title\":\"New " + event + "\",\"assignmentId\":\"" + id + "\",\"courseId\":\"" + courseId
                        + "\",\"uuid\":\"n-" + event + "-" + id + "\"}}"))).create().startCommand(0, 1);
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        final ExamInfo info = AppRunner.start(ExamInfo.class, Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        AppRunner.waitFor("the exam's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(info, R.id.ex_max_mark).matches(".*\\d.*");
            }
        });
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T question(final MainExamAndAssignmentQuestionsActivity exam, final Class<T> type) throws Exception {
        AppRunner.waitFor("a " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = exam.getSupportFragmentManager().findFragmentById(R.id.framecontent);
                return type.isInstance(f) && f.getView() != null;
            }
        });
        return type.cast(exam.getSupportFragmentManager().findFragmentById(R.id.framecontent));
    }

    /** Taps option i (0-based) of a question's option list. */
    private static void choose(Fragment question, int i) {
        ListView options = (ListView) question.getView().findViewById(R.id.listoftrueandfalse);
        options.performItemClick(options.getChildAt(i), i, i);
    }

    private static Dialog latestDialog(final Dialog before) throws Exception {
        AppRunner.waitFor("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void positive(Dialog d) {
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = editTextIn(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Taps the field that opens an answer dialog, types the answer there and saves it. */
    private static void answerInDialog(View field, String answer) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        field.performClick();
        Dialog d = latestDialog(before);
        editTextIn(d.getWindow().getDecorView()).setText(answer);
        positive(d);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the submission dialog that the finish button opens. */
    private static void finishAndConfirm(MainExamAndAssignmentQuestionsActivity exam) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        exam.findViewById(R.id.submit_btn_finish).performClick();
        positive(latestDialog(before));
    }

    /** Starts a password exam from its details, typing the password into the dialog. */
    private static void startWithPassword(ExamInfo info, String password) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.ex_btn_start).performClick();
        Dialog d = latestDialog(before);
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(password);
        positive(d);
    }

    private static String server(Context context, String path, String form) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        return AppRunner.fetch(urls.getSessionByKey("url") + path + urls.getSessionByKey("acc"), new SessionManager(context, "Auth").getSessionByKey("auth"), form);
    }

    /**
     * Waits until the server holds an answer to each question of the exam that the app sends as the student goes: with
     * responses shown, each answer goes in the background as the student moves on (the short answer as it is typed),
     * and the student finishes once they are kept. A multi-answer question's choices go with the submission only.
     */
    private static void waitForAnswersKept(final Context context, final String examId) throws Exception {
        AppRunner.waitFor("the answers kept on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                org.json.JSONArray questions = new org.json.JSONObject(server(context, "/Assignments/student_exam_detail/?", "assignment_id=" + examId))
                        .getJSONObject("Assignment").getJSONArray("Question");
                for (int i = 0; i < questions.length(); i++) {
                    org.json.JSONObject question = questions.getJSONObject(i).getJSONObject("Question");
                    if (!"msa".equals(question.optString("type")) && question.optString("student_answer").isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static ScoreActivity score() throws Exception {
        final ScoreActivity score = AppRunner.followTo(ScoreActivity.class);
        AppRunner.waitFor("the score", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(score, R.id.score_m_per).contains("/ 100%");
            }
        });
        return score;
    }

    /** Signs Sara in and opens the drawer's Exams entry, waiting for the row of the exam on its "All" tab. */
    private static ListView examsListing(String title) throws Exception {
        return examsListing("student", title);
    }

    /** The same for another student (Nour, whose exams are in her Chemistry course). */
    private static ListView examsListing(String user, String title) throws Exception {
        com.app.classera.MainActivity home = (com.app.classera.MainActivity) AppRunner.signIn(user, "student123");
        AppRunner.pickDrawerEntry(home, R.id.exames);
        return examRow(home, title);
    }

    private static ListView examRow(final com.app.classera.MainActivity home, final String title) throws Exception {
        final ListView[] all = new ListView[1];
        AppRunner.waitFor("the exam " + title + " listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment exams = home.getSupportFragmentManager().findFragmentById(R.id.content);
                for (Fragment f : exams == null ? java.util.Collections.<Fragment>emptyList() : exams.getChildFragmentManager().getFragments()) {
                    if (f.getView() != null && f.getArguments() != null && "showallexam".equals(f.getArguments().getString("whicharraymustget"))) {
                        all[0] = (ListView) f.getView().findViewById(R.id.listt);
                    }
                }
                return all[0] != null && all[0].getAdapter() != null && rowOf(all[0], title) != null;
            }
        });
        return all[0];
    }

    private static View rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRunner.visibleTexts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the exam's row in the list, then Start on the details the row opens. */
    private static ActivityController<MainExamAndAssignmentQuestionsActivity> launch(ListView exams, String title) throws Exception {
        rowOf(exams, title).performClick();
        final ExamInfo info = startNext(ExamInfo.class).get();
        AppRunner.waitFor("the exam's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(info, R.id.ex_max_mark).matches(".*\\d.*");
            }
        });
        info.findViewById(R.id.ex_btn_start).performClick();
        return startNext(MainExamAndAssignmentQuestionsActivity.class);
    }

    /** Types the answers of a two-blank question: the first in its dialog, the second in place. */
    private static void fillTwoBlanks(FillFragment fill, String first, String second) throws Exception {
        answerInDialog(fill.getView().findViewById(R.id.fil1), first);
        EditText blank = (EditText) fill.getView().findViewById(R.id.fil2);
        blank.requestFocus();
        blank.setText(second);
        blank.clearFocus();
    }

    /** Picks option i of each pair's spinner (0 is the empty choice), in order. */
    private static void match(MatchingFragment matching, int first, int second) {
        pick(matching, R.id.matchingop1, first);
        pick(matching, R.id.matchingop2, second);
    }

    /** Picks option i on one pair's spinner. */
    private static void pick(MatchingFragment matching, int spinner, int i) {
        ((Spinner) matching.getView().findViewById(spinner)).setSelection(i);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the hotspot picture, once it is shown, at the given point of the view. */
    private static void tapHotspot(final HotSoptFragment hotspot, float x, float y) throws Exception {
        AppRunner.waitFor("the picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hotspot.getView().findViewById(R.id.imghotspottq).getBackground() != null;
            }
        });
        long now = SystemClock.uptimeMillis();
        hotspot.getView().findViewById(R.id.surfaceView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theExamsDetailsShowWhatTheServerHolds() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamInfo info = openInfo("exam", "2", "2");
        assertEquals("Water cycle test", info.getTitle().toString());
        assertTrue(text(info, R.id.ex_name), text(info, R.id.ex_name).endsWith("Water cycle test"));
        assertTrue(text(info, R.id.teacher_n), text(info, R.id.teacher_n).endsWith("Omar Khalil"));
        assertTrue(text(info, R.id.ex_time_limit), text(info, R.id.ex_time_limit).endsWith("45"));
        assertTrue(text(info, R.id.ex_max_mark), text(info, R.id.ex_max_mark).endsWith("20"));
        // A single-attempt exam says so.
        assertTrue(text(info, R.id.ex_submissions), text(info, R.id.ex_submissions).endsWith(info.getString(R.string.ttis)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ex_btn_start).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.showanswers).getVisibility());
        assertEquals("2", new SessionManager(info, "AssignmentId").getSessionByKey("asId"));
        assertEquals("2", new SessionManager(info, "CID").getSessionByKey("cid"));
    }

    @Test
    public void whenTheAttemptsAreUsedUpOnlyTheAnswersAreOffered() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamInfo info = openInfo("homework", "4", "3");
        assertEquals(View.INVISIBLE, info.findViewById(R.id.ex_btn_start).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.showanswers).getVisibility());
    }

    @Test
    public void aParentSeesTheChildsExamDetailsButCanNeitherStartNorSeeAnswers() throws Exception {
        final Activity picker = AppRunner.signIn("parent", "parent123");
        final ListView kids = (ListView) picker.findViewById(R.id.parent_list);
        AppRunner.waitFor("the children", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return kids.getAdapter() != null && AppRunner.visibleTexts(kids).toString().contains("Sara");
            }
        });
        for (int i = 0; i < kids.getChildCount(); i++) {
            if (AppRunner.visibleTexts(kids.getChildAt(i)).toString().contains("Sara")) {
                kids.getChildAt(i).performClick();
                break;
            }
        }
        AppRunner.followTo(com.app.classera.MainActivity.class);
        // Sara's homework: the details are asked for the child, whose course it is.
        ExamInfo info = openInfo("homework", "4", "3");
        assertEquals("Write about your weekend", info.getTitle().toString());
        assertEquals(View.GONE, info.findViewById(R.id.ex_btn_start).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.showanswers).getVisibility());
    }

    @Test
    public void solvingAndSubmittingAnExamShowsTheScoreTheServerGave() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamInfo info = openInfo("exam", "1", "1");
        int attempts = Integer.parseInt(text(info, R.id.ex_submissions).replaceAll(".*?(\\d+)/2$", "$1"));
        info.findViewById(R.id.ex_btn_start).performClick();
        MainExamAndAssignmentQuestionsActivity exam = startNext(MainExamAndAssignmentQuestionsActivity.class).get();
        assertEquals("Fractions quiz", exam.getTitle().toString());
        assertEquals("1/2", text(exam, R.id.txtPos));
        MCQFragment mcq = question(exam, MCQFragment.class);
        assertTrue(AppRunner.visibleTexts(mcq.getView()).toString().contains("2/4"));
        choose(mcq, 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        TFFragment tf = question(exam, TFFragment.class);
        assertEquals("2/2", text(exam, R.id.txtPos));
        // Without responses shown, the student may go back.
        assertTrue(exam.findViewById(R.id.pervbtn).isEnabled());
        choose(tf, 0);
        finishAndConfirm(exam);

        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith("10"));
        assertTrue(text(score, R.id.score_full_mark), text(score, R.id.score_full_mark).endsWith("10"));
        assertTrue(text(score, R.id.score_m_per), text(score, R.id.score_m_per).endsWith("100.0 / 100%"));
        assertTrue(text(score, R.id.poinmts), text(score, R.id.poinmts).endsWith("10"));
        assertEquals(View.VISIBLE, score.findViewById(R.id.retake_ex).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.sho_answer).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.some_type_txt).getVisibility());
        // The server counts the attempt.
        assertTrue(text(openInfo("exam", "1", "1"), R.id.ex_submissions).endsWith((attempts + 1) + "/2"));
    }

    @Test
    public void goingBackToAnAnsweredQuestionShowsTheOptionChosen() throws Exception {
        AppRunner.signIn("student", "student123");
        openInfo("exam", "1", "1").findViewById(R.id.ex_btn_start).performClick();
        MainExamAndAssignmentQuestionsActivity exam = startNext(MainExamAndAssignmentQuestionsActivity.class).get();
        choose(question(exam, MCQFragment.class), 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        question(exam, TFFragment.class);
        exam.findViewById(R.id.pervbtn).performClick();
        ListView options = (ListView) question(exam, MCQFragment.class).getView().findViewById(R.id.listoftrueandfalse);
        assertEquals("1/2", text(exam, R.id.txtPos));
        assertEquals("[2, 2/4]", AppRunner.visibleTexts(options.getChildAt(1)).toString());
        assertEquals("[3, 3/4]", AppRunner.visibleTexts(options.getChildAt(2)).toString());
        assertEquals(android.graphics.Color.WHITE, ((TextView) options.getChildAt(1).findViewById(R.id.numofq)).getCurrentTextColor());
        assertFalse(android.graphics.Color.WHITE == ((TextView) options.getChildAt(2).findViewById(R.id.numofq)).getCurrentTextColor());
    }

    @Test
    public void aPasswordExamShowingResponsesGoesForwardOnlyAndResumesWhereTheStudentLeft() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamInfo info = openInfo("exam", "2", "2");
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.ex_btn_start).performClick();
        Dialog prompt = latestDialog(before);
        positive(prompt);
        assertEquals(info.getString(R.string.rf), ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).getError().toString());
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("0000");
        positive(prompt);
        AppRunner.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Wrong exam password".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        startWithPassword(info, "1234");
        ActivityController<MainExamAndAssignmentQuestionsActivity> first = startNext(MainExamAndAssignmentQuestionsActivity.class);
        MainExamAndAssignmentQuestionsActivity exam = first.get();
        MCQFragment mcq = question(exam, MCQFragment.class);
        assertEquals("1/2", text(exam, R.id.txtPos));
        assertFalse(exam.findViewById(R.id.pervbtn).isEnabled());
        choose(mcq, 0);
        exam.findViewById(R.id.nxtbtn).performClick();
        ShortQFragment shortQ = question(exam, ShortQFragment.class);
        assertEquals("2/2", text(exam, R.id.txtPos));
        assertFalse(exam.findViewById(R.id.pervbtn).isEnabled());
        answerInDialog(shortQ.getView().findViewById(R.id.shortanswerqtxt), "Precipitation");
        // The student leaves the exam on the second question, and comes back a few seconds later.
        first.pause().stop().destroy();
        Thread.sleep(4000);

        startWithPassword(openInfo("exam", "2", "2"), "1234");
        final MainExamAndAssignmentQuestionsActivity again = startNext(MainExamAndAssignmentQuestionsActivity.class).get();
        question(again, ShortQFragment.class);
        assertEquals("2/2", text(again, R.id.txtPos));
        assertEquals(View.VISIBLE, again.findViewById(R.id.submit_btn_finish).getVisibility());
        AppRunner.waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.timerexam).matches("\\d\\d:\\d\\d:\\d\\d");
            }
        });
        // The countdown goes on from what the attempt has left, not from the whole 45 minutes.
        String left = text(again, R.id.timerexam);
        assertTrue(left, left.startsWith("00:4") && left.compareTo("00:44:56") <= 0);
    }

    @Test
    public void eachQuestionTypeIsAnsweredAndScoredByTheServer() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamInfo info = openInfo("exam", "20", "3");
        info.findViewById(R.id.ex_btn_start).performClick();
        final MainExamAndAssignmentQuestionsActivity exam = startNext(MainExamAndAssignmentQuestionsActivity.class).get();

        MCQMC2Fragment msa = question(exam, MCQMC2Fragment.class);
        assertTrue(AppRunner.visibleTexts(msa.getView()).toString().contains("2 Answers"));
        choose(msa, 0);
        choose(msa, 2);
        exam.findViewById(R.id.nxtbtn).performClick();

        final HotSoptFragment hotspot = question(exam, HotSoptFragment.class);
        AppRunner.waitFor("the picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hotspot.getView().findViewById(R.id.imghotspottq).getBackground() != null;
            }
        });
        long now = SystemClock.uptimeMillis();
        hotspot.getView().findViewById(R.id.surfaceView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 20, 0));
        assertEquals(View.VISIBLE, hotspot.getView().findViewById(R.id.ccimg).getVisibility());
        exam.findViewById(R.id.nxtbtn).performClick();

        FillFragment fill = question(exam, FillFragment.class);
        assertEquals(View.VISIBLE, fill.getView().findViewById(R.id.fil2).getVisibility());
        assertEquals(View.GONE, fill.getView().findViewById(R.id.fil3).getVisibility());
        answerInDialog(fill.getView().findViewById(R.id.fil1), "is");
        EditText second = (EditText) fill.getView().findViewById(R.id.fil2);
        second.requestFocus();
        second.setText("are");
        second.clearFocus();
        exam.findViewById(R.id.nxtbtn).performClick();

        MatchingFragment matching = question(exam, MatchingFragment.class);
        assertTrue(AppRunner.visibleTexts(matching.getView()).toString().contains("hot"));
        ((Spinner) matching.getView().findViewById(R.id.matchingop1)).setSelection(1);
        ((Spinner) matching.getView().findViewById(R.id.matchingop2)).setSelection(2);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        exam.findViewById(R.id.nxtbtn).performClick();

        // The last question is a short answer, typed just before finishing.
        ShortQFragment shortQ = question(exam, ShortQFragment.class);
        assertEquals("5/5", text(exam, R.id.txtPos));
        answerInDialog(shortQ.getView().findViewById(R.id.shortanswerqtxt), "went");
        waitForAnswersKept(exam, "20");
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // run and write, went, is / are, cold / small: 16 of 20; the spot tapped is not the one asked for.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith("16"));
        assertTrue(text(score, R.id.score_m_per), text(score, R.id.score_m_per).endsWith("80.0 / 100%"));
        assertEquals(View.VISIBLE, score.findViewById(R.id.some_type_txt).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.retake_ex).getVisibility());
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=20");
        assertTrue(detail, detail.matches("(?s).*\"id\":\"?41\"?,\"type\":\"hotspot\".*\"student_answer\":\"\\d+(\\.\\d+)?,\\d+(\\.\\d+)?\".*"));
    }

    @Test
    public void inFreeNavigationEachAnswerOfEachTypeCountsAndTheListThenShowsTheScoreToRateOnce() throws Exception {
        ListView exams = examsListing("Word skills");
        MainExamAndAssignmentQuestionsActivity exam = launch(exams, "Word skills").get();
        choose(question(exam, TFFragment.class), 0);
        exam.findViewById(R.id.nxtbtn).performClick();
        // The multi-select question is the second: its own limit of two answers holds.
        MCQMC2Fragment msa = question(exam, MCQMC2Fragment.class);
        assertTrue(AppRunner.visibleTexts(msa.getView()).toString().contains("2 Answers"));
        choose(msa, 0);
        choose(msa, 2);
        exam.findViewById(R.id.nxtbtn).performClick();
        choose(question(exam, MCQFragment.class), 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        answerInDialog(question(exam, ShortQFragment.class).getView().findViewById(R.id.shortanswerqtxt), "children");
        exam.findViewById(R.id.nxtbtn).performClick();
        fillTwoBlanks(question(exam, FillFragment.class), "had", "has");
        exam.findViewById(R.id.nxtbtn).performClick();
        match(question(exam, MatchingFragment.class), 1, 2);
        exam.findViewById(R.id.nxtbtn).performClick();
        tapHotspot(question(exam, HotSoptFragment.class), 30, 20);
        assertEquals("7/7", text(exam, R.id.txtPos));
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // True, red and tall, children, has, up / night, the spot: 22 of 28; the pronoun and the first blank are wrong.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 22"));
        assertTrue(text(score, R.id.score_full_mark), text(score, R.id.score_full_mark).endsWith("28"));
        assertTrue(text(score, R.id.score_m_per), text(score, R.id.score_m_per).endsWith("78.57 / 100%"));
        // Back on the list, the submitted exam opens its score rather than launching again, and the score is rated once.
        score.onBackPressed();
        ListView again = examRow(AppRunner.followTo(com.app.classera.MainActivity.class), "Word skills");
        rowOf(again, "Word skills").performClick();
        final ScoreActivity earlier = startNext(ScoreActivity.class).get();
        AppRunner.waitFor("the score", () -> text(earlier, R.id.score_m_per).endsWith("78.57 / 100%"));
        final RatingBar rating = (RatingBar) earlier.findViewById(R.id.rating_bar_c);
        AppRunner.waitFor("the rating unlocked", () -> !rating.isIndicator());
        AppRunner.tapStar(rating, 3);
        AppRunner.waitFor("the new average", () -> (earlier.getString(R.string.avg_rating) + " 3.0").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rating.isIndicator());
        assertTrue(server(earlier, "/Ratings/has_rated/?", "model=Attachment&model_id=21").contains("\"rated\":\"1\""));
    }

    /** A star given on the score screen of a marked homework while its score is still on the way is kept. */
    @Test
    public void aRatingGivenBeforeTheScoreArrivesIsKept() throws Exception {
        AppRunner.signIn("student", "student123");
        AppRunner.fetch("https://api.edu-portal.example/stub/delay?path=/Assignments/student_exam_score&ms=4000", null, null);
        final ScoreActivity score = AppRunner.start(ScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class).putExtra("assignment_id", "4"));
        final RatingBar rating = (RatingBar) score.findViewById(R.id.rating_bar_c);
        AppRunner.waitFor("the rating unlocked", () -> !rating.isIndicator());
        assertFalse(text(score, R.id.score_m_per).contains("/ 100%"));
        AppRunner.tapStar(rating, 4);
        AppRunner.waitFor("the new average", () -> (score.getString(R.string.avg_rating) + " 4.0").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server(score, "/Ratings/has_rated/?", "model=Attachment&model_id=4").contains("\"rated\":\"1\""));
    }

    @Test
    public void withAnswersShownEachAnswerOfEachTypeCounts() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("Spelling round"), "Spelling round").get();
        choose(question(exam, MCQFragment.class), 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        MCQMC2Fragment msa = question(exam, MCQMC2Fragment.class);
        assertFalse(exam.findViewById(R.id.pervbtn).isEnabled());
        choose(msa, 0);
        choose(msa, 2);
        exam.findViewById(R.id.nxtbtn).performClick();
        tapHotspot(question(exam, HotSoptFragment.class), 30, 20);
        exam.findViewById(R.id.nxtbtn).performClick();
        fillTwoBlanks(question(exam, FillFragment.class), "sky", "gras");
        exam.findViewById(R.id.nxtbtn).performClick();
        match(question(exam, MatchingFragment.class), 1, 2);
        exam.findViewById(R.id.nxtbtn).performClick();
        answerInDialog(question(exam, ShortQFragment.class).getView().findViewById(R.id.shortanswerqtxt), "eight");
        waitForAnswersKept(exam, "22");
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // receive, friend and beautiful, the spot, sky, cat / dog, eight: 14 of 16; the second blank is misspelled.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 14"));
        assertTrue(text(score, R.id.score_m_per), text(score, R.id.score_m_per).endsWith("87.5 / 100%"));
    }

    @Test
    public void withAnswersShownAMultiSelectAfterAFillInCountsInAnyOrderAndTheDetailsShowWhatScored() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("Verbs review"), "Verbs review").get();
        tapHotspot(question(exam, HotSoptFragment.class), 30, 20);
        exam.findViewById(R.id.nxtbtn).performClick();
        fillTwoBlanks(question(exam, FillFragment.class), "stay", "go");
        exam.findViewById(R.id.nxtbtn).performClick();
        // The right choices are tapped in another order than the key's: swim, then eat.
        MCQMC2Fragment msa = question(exam, MCQMC2Fragment.class);
        choose(msa, 3);
        choose(msa, 1);
        waitForAnswersKept(exam, "24");
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // The spot (tapped near it), stay / go, swim and eat: 12 of 12.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 12"));
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=24");
        assertTrue(detail, detail.matches("(?s).*\"id\":\"?92\"?,\"type\":\"msa\".*\"result\":\"correct\".*"));
        // The graded details open on the spot, shown as right.
        score.findViewById(R.id.sho_answer).performClick();
        final com.app.classera.activities.ExamAndAssignmentDetails details = AppRunner.followTo(com.app.classera.activities.ExamAndAssignmentDetails.class);
        AppRunner.waitFor("the graded exam", () -> "1/3".equals(text(details, R.id.cfab)));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.correctansweronlylayout).getVisibility());
        // Question 2 picked from the counter's list, then one swipe on: the third question.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.cfab).performClick();
        ListView picks = (ListView) ((ViewGroup) latestDialog(before).findViewById(android.R.id.content)).getChildAt(0);
        picks.getAdapter().getView(1, null, picks).performClick();
        assertEquals("2/3", text(details, R.id.cfab));
        long t = SystemClock.uptimeMillis();
        details.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 400, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals("3/3", text(details, R.id.cfab));
    }

    @Test
    public void theGradedDetailsListEachPartOfAFillInWithTheStudentsAnswerAndWhetherItIsRight() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("Past forms"), "Past forms").get();
        fillTwoBlanks(question(exam, FillFragment.class), "stayed", "goed");
        exam.findViewById(R.id.nxtbtn).performClick();
        choose(question(exam, TFFragment.class), 0);
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // stayed and True: 4 of 6; with its second blank wrong, the fill-in is wrong.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 4"));
        org.json.JSONObject fill = new org.json.JSONObject(server(score, "/Assignments/student_exam_detail/?", "assignment_id=1100"))
                .getJSONObject("Assignment").getJSONArray("Question").getJSONObject(0).getJSONObject("Question");
        assertEquals("wrong", fill.getString("result"));
        // The graded details open on the fill-in: each blank with the student's answer, whether it is right, and the right one.
        score.findViewById(R.id.sho_answer).performClick();
        final com.app.classera.activities.ExamAndAssignmentDetails details = AppRunner.followTo(com.app.classera.activities.ExamAndAssignmentDetails.class);
        AppRunner.waitFor("the graded exam", () -> "1/2".equals(text(details, R.id.cfab)));
        ListView parts = (ListView) details.findViewById(R.id.subquestionslist);
        assertEquals(2, parts.getAdapter().getCount());
        View first = parts.getAdapter().getView(0, null, parts), second = parts.getAdapter().getView(1, null, parts);
        assertEquals("[Blank 1, stayed, stayed]", AppRunner.visibleTexts(first).toString());
        assertEquals(R.drawable.correct_ic, Shadows.shadowOf(first.findViewById(R.id.ans_img).getBackground()).getCreatedFromResId());
        assertEquals("[Blank 2, goed, went]", AppRunner.visibleTexts(second).toString());
        assertEquals(R.drawable.wrong_ic, Shadows.shadowOf(second.findViewById(R.id.ans_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anExamTimedPerQuestionResumesWithTheQuestionsTimeLeft() throws Exception {
        ListView exams = examsListing("Quick words");
        ActivityController<MainExamAndAssignmentQuestionsActivity> first = launch(exams, "Quick words");
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.ProgressBar).getVisibility());
        choose(question(first.get(), TFFragment.class), 0);
        first.get().findViewById(R.id.nxtbtn).performClick();
        question(first.get(), MCQFragment.class);
        // The student leaves, and comes back a few seconds later: the question's two minutes have gone on.
        first.pause().stop().destroy();
        Thread.sleep(4000);
        final MainExamAndAssignmentQuestionsActivity again = launch(exams, "Quick words").get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ProgressBar).getVisibility());
        AppRunner.waitFor("the question's countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.timerexam).matches("\\d\\d:\\d\\d:\\d\\d");
            }
        });
        String left = text(again, R.id.timerexam);
        assertTrue(left, left.startsWith("00:01:") && left.compareTo("00:01:56") <= 0);
    }

    /** Element symbols (2800), Nour's, timed per question: her attempt's last answer was to a question since removed. */
    @Test
    public void aTimedExamWhoseLastAnsweredQuestionIsGoneResumesOnTheLastQuestionLeft() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Element symbols"), "Element symbols").get();
        question(exam, MCQFragment.class);
        assertEquals("2/2", text(exam, R.id.txtPos));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.submit_btn_finish).getVisibility());
    }

    /** Halogens (2940), Nour's, one question timed 60 seconds: she leaves it, and the minute runs out after. */
    @Test
    public void aTimedExamLeftIsNotSubmittedWhenItsTimeRunsOut() throws Exception {
        ActivityController<MainExamAndAssignmentQuestionsActivity> exam = launch(examsListing("nour", "Halogens"), "Halogens");
        question(exam.get(), TFFragment.class);
        exam.pause().stop().destroy();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        AppRunner.waitForReplies();
        // Other screens may have asked for permissions meanwhile; no score screen is among what started.
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null && started.getComponent().getClassName().equals(ScoreActivity.class.getName()));
        }
    }

    /** Noble gases (2941), Nour's, timed per question with a question time the app cannot read (90.0): Next still goes on. */
    @Test
    public void aTimedExamWhoseQuestionTimeIsUnreadableGoesToTheNextQuestion() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Noble gases"), "Noble gases").get();
        choose(question(exam, TFFragment.class), 0);
        exam.findViewById(R.id.nxtbtn).performClick();
        question(exam, MCQFragment.class);
        assertEquals("2/2", text(exam, R.id.txtPos));
    }

    /** Plurals practice (1000), answers shown, ends with a fill-in: its first blank typed, the second untouched. */
    @Test
    public void withAnswersShownALastFillInWithABlankUntouchedIsSubmitted() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("Plurals practice"), "Plurals practice").get();
        choose(question(exam, TFFragment.class), 0);
        exam.findViewById(R.id.nxtbtn).performClick();
        answerInDialog(question(exam, FillFragment.class).getView().findViewById(R.id.fil1), "mice");
        finishAndConfirm(exam);
        // True and mice: 4 of 6.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 4"));
    }

    /** Opposites practice (1001), free navigation, ends with a fill-in: its first blank untouched, the second typed in place. */
    @Test
    public void inFreeNavigationALastFillInWithABlankUntouchedSendsTheTypedOne() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("Opposites practice"), "Opposites practice").get();
        choose(question(exam, TFFragment.class), 0);
        exam.findViewById(R.id.nxtbtn).performClick();
        EditText second = (EditText) question(exam, FillFragment.class).getView().findViewById(R.id.fil2);
        second.requestFocus();
        second.setText("out");
        second.clearFocus();
        finishAndConfirm(exam);
        // True and out: 4 of 6.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 4"));
    }

    /**
     * Pairs to match (1600), free navigation, two matching questions; the 11th of Sara's exams, on the All tab's second page.
     * The first question's first pick is changed after the second's, and the student comes back to it before submitting.
     */
    @Test
    public void inFreeNavigationTwoMatchingQuestionsEachKeepTheirAnswers() throws Exception {
        ListView exams = examsListing("Fractions quiz");
        AppRunner.swipeToTheEnd(exams);
        AppRunner.waitFor("the list's second page", () -> rowOf(exams, "Pairs to match") != null);
        MainExamAndAssignmentQuestionsActivity exam = launch(exams, "Pairs to match").get();
        MatchingFragment first = question(exam, MatchingFragment.class);
        pick(first, R.id.matchingop1, 2);
        pick(first, R.id.matchingop2, 2);
        pick(first, R.id.matchingop1, 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        AppRunner.waitFor("the second question", () -> "2/2".equals(text(exam, R.id.txtPos)));
        MatchingFragment second = question(exam, MatchingFragment.class);
        match(second, 1, 2);
        exam.findViewById(R.id.pervbtn).performClick();
        AppRunner.waitFor("the first question again", () -> exam.getSupportFragmentManager().findFragmentById(R.id.framecontent) != second);
        MatchingFragment again = question(exam, MatchingFragment.class);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("dark", ((Spinner) again.getView().findViewById(R.id.matchingop2)).getSelectedItem());
        exam.findViewById(R.id.nxtbtn).performClick();
        AppRunner.waitFor("the second question again", () -> exam.getSupportFragmentManager().findFragmentById(R.id.framecontent) != again);
        question(exam, MatchingFragment.class);
        finishAndConfirm(exam);

        ScoreActivity score = score();
        // cold / dark and calf / lamb: 8 of 8; the server holds each question and each of its parts as right.
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 8"));
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=1600");
        assertEquals(detail, 6, detail.split("\"result\":\"correct\"", -1).length - 1);
    }

    /** Irregular plurals (1500), Nour's, free navigation: two fill-ins, every blank answered right. */
    @Test
    public void inFreeNavigationTwoFillInsEachKeepTheirAnswers() throws Exception {
        final MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Irregular plurals"), "Irregular plurals").get();
        final FillFragment first = question(exam, FillFragment.class);
        fillTwoBlanks(first, "feet", "teeth");
        exam.findViewById(R.id.nxtbtn).performClick();
        AppRunner.waitFor("the second fill-in", () -> exam.getSupportFragmentManager().findFragmentById(R.id.framecontent) != first);
        fillTwoBlanks(question(exam, FillFragment.class), "men", "women");
        finishAndConfirm(exam);
        // feet / teeth, men / women: 8 of 8, each part held by the server.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 8"));
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=1500");
        for (String part : new String[]{"feet", "teeth", "men", "women"}) {
            assertTrue(detail, detail.contains("\"student_answer\":\"" + part + "\""));
        }
    }

    /** Many or few (1501), Nour's, answers shown: the first blank answered "few", then corrected to "many" in its dialog. */
    @Test
    public void withAnswersShownABlankCorrectedThroughItsDialogCountsWithItsNewText() throws Exception {
        final MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Many or few"), "Many or few").get();
        FillFragment fill = question(exam, FillFragment.class);
        fillTwoBlanks(fill, "few", "one");
        answerInDialog(fill.getView().findViewById(R.id.fil1), "many");
        exam.findViewById(R.id.nxtbtn).performClick();
        choose(question(exam, TFFragment.class), 0);
        AppRunner.waitFor("the fill-in kept", () -> server(exam, "/Assignments/student_exam_detail/?", "assignment_id=1501").contains("\"student_answer\":\"one\""));
        finishAndConfirm(exam);
        // many / one and True: 6 of 6, with the corrected blank held by the server.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 6"));
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=1501");
        assertTrue(detail, detail.contains("\"student_answer\":\"many\""));
    }

    /** Signal flags (1900), Nour's, answers shown: a matching question, its first pick changed after the others, then a true/false. */
    @Test
    public void withAnswersShownAChangedMatchingPickCountsForItsOwnPart() throws Exception {
        final MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Signal flags"), "Signal flags").get();
        MatchingFragment matching = question(exam, MatchingFragment.class);
        pick(matching, R.id.matchingop1, 2);
        pick(matching, R.id.matchingop2, 2);
        pick(matching, R.id.matchingop3, 3);
        pick(matching, R.id.matchingop1, 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        choose(question(exam, TFFragment.class), 0);
        AppRunner.waitFor("the matching kept", () -> server(exam, "/Assignments/student_exam_detail/?", "assignment_id=1900").contains("\"student_answer\":\"Charlie\""));
        finishAndConfirm(exam);
        // Alpha / Bravo / Charlie and True: 8 of 8, the question, each of its parts and the true/false held as right.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 8"));
        String detail = server(score, "/Assignments/student_exam_detail/?", "assignment_id=1900");
        assertEquals(detail, 5, detail.split("\"result\":\"correct\"", -1).length - 1);
    }

    /**
     * Colour words (2700), Nour's, free navigation: the student leaves the app on the true/false and comes back, and only
     * the option chosen shows as chosen; back on the multi-select, a restored choice is cleared and another taken.
     */
    @Test
    public void inFreeNavigationChoicesShownAgainStayOnTheirRowAndCanBeChanged() throws Exception {
        ActivityController<MainExamAndAssignmentQuestionsActivity> controller = launch(examsListing("nour", "Colour words"), "Colour words");
        MainExamAndAssignmentQuestionsActivity exam = controller.get();
        choose(question(exam, MCQMC2Fragment.class), 0);
        choose(question(exam, MCQMC2Fragment.class), 1);
        exam.findViewById(R.id.nxtbtn).performClick();
        TFFragment tf = question(exam, TFFragment.class);
        choose(tf, 0);
        controller.pause().resume();
        ListView options = (ListView) tf.getView().findViewById(R.id.listoftrueandfalse);
        assertEquals("[1, True]", AppRunner.visibleTexts(options.getChildAt(0)).toString());
        assertEquals("[2, False]", AppRunner.visibleTexts(options.getChildAt(1)).toString());
        assertEquals(android.graphics.Color.WHITE, ((TextView) options.getChildAt(0).findViewById(R.id.numofq)).getCurrentTextColor());
        assertFalse(android.graphics.Color.WHITE == ((TextView) options.getChildAt(1).findViewById(R.id.numofq)).getCurrentTextColor());
        exam.findViewById(R.id.pervbtn).performClick();
        MCQMC2Fragment msa = question(exam, MCQMC2Fragment.class);
        choose(msa, 1);
        choose(msa, 2);
        finishAndConfirm(exam);
        // green and yellow, True: 6 of 6.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 6"));
    }

    /** Gas laws (2801), Nour's, answers shown, one question: she submits it without answering. */
    @Test
    public void withAnswersShownAnExamSubmittedUnansweredShowsItsScore() throws Exception {
        MainExamAndAssignmentQuestionsActivity exam = launch(examsListing("nour", "Gas laws"), "Gas laws").get();
        question(exam, TFFragment.class);
        finishAndConfirm(exam);
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 0"));
    }

    /** Acids and bases (2802), Nour's, free navigation: both questions answered, she leaves, comes back and submits. */
    @Test
    public void inFreeNavigationAnswersGivenBeforeLeavingCountWhenSubmittedLater() throws Exception {
        ListView exams = examsListing("nour", "Acids and bases");
        ActivityController<MainExamAndAssignmentQuestionsActivity> first = launch(exams, "Acids and bases");
        fillTwoBlanks(question(first.get(), FillFragment.class), "acid", "base");
        first.get().findViewById(R.id.nxtbtn).performClick();
        choose(question(first.get(), TFFragment.class), 0);
        first.pause().stop().destroy();
        MainExamAndAssignmentQuestionsActivity again = launch(exams, "Acids and bases").get();
        question(again, FillFragment.class);
        again.findViewById(R.id.nxtbtn).performClick();
        question(again, TFFragment.class);
        finishAndConfirm(again);
        // acid / base and True: 6 of 6.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 6"));
    }

    /** Metal symbols (2810), Nour's, free navigation: she matches both parts, leaves, comes back and submits. */
    @Test
    public void aResumedMatchingQuestionListsEachPartOnce() throws Exception {
        ListView exams = examsListing("nour", "Metal symbols");
        ActivityController<MainExamAndAssignmentQuestionsActivity> first = launch(exams, "Metal symbols");
        match(question(first.get(), MatchingFragment.class), 1, 2);
        first.pause().stop().destroy();
        MainExamAndAssignmentQuestionsActivity again = launch(exams, "Metal symbols").get();
        MatchingFragment matching = question(again, MatchingFragment.class);
        assertEquals(View.GONE, matching.getView().findViewById(R.id.matchlayou3).getVisibility());
        finishAndConfirm(again);
        // Cu / Ag: 4 of 4.
        ScoreActivity score = score();
        assertTrue(text(score, R.id.score_submark), text(score, R.id.score_submark).endsWith(" 4"));
    }
}
