/*
 * Shows the exam screen as course tabs, relying on the CourseTabsFragment base for the tab flow.
 * clearCache drops the cached exam rows. loadFirstPage then starts an ExamAsync request and hands
 * its result string to onFirstPage. After that, courses() reads one {course id, title} pair per
 * row of type 'allcourses', and allTab/courseTab build TabFragments from fixed keys.
 */
package com.app.classera.fragments;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.app.classera.R;
import com.app.classera.database.oop.Exams;
import com.app.classera.serverside.requests.ExamAsync;

import java.util.ArrayList;

/**
 * The student's exams (drawer "exames", home section): "all" (TabFragment "showallexam") and one
 * tab per course ("examsbycourse" + id). Writes whereiamnow/f = "exam" for the return from an exam.
 */
public class Exam extends CourseTabsFragment {

    @Override
    int titleRes() {
        return R.string.exa;
    }

    @Override
    String screenName() {
        return "Exams Fragment";
    }

    @Override
    String whereIAmNow() {
        return "exam";
    }

    @Override
    void clearCache() {
        // Only the 'showall' and 'allcourses' rows are removed; exam rows of any other type stay
        // in the table.
        DB.deleteExams("type='showall' OR type='allcourses'");
    }

    @Override
    void loadFirstPage(String userId, String semesterId) {
        ExamAsync examAsync = new ExamAsync(activity, userId, semesterId, "showdialog", "showall", "", "1");
        // The listener is set before the task starts, so it is in place when the task finishes.
        examAsync.asyncDone(new ExamAsync.asyncDoneLoading() {
            @Override
            public void onFinish(String s) {
                onFirstPage(s);
            }
        });
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the serial default executor.
        examAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    ArrayList<String[]> courses() {
        ArrayList<String[]> courses = new ArrayList<>();
        for (Exams course : DB.getExamsData("WHERE type='allcourses'")) {
            courses.add(new String[]{course.getCourseId(), course.getCourseTitle()});
        }
        return courses;
    }

    @Override
    Fragment allTab() {
        return TabFragment.newInstance("showallexam");
    }

    @Override
    Fragment courseTab(String courseId) {
        return TabFragment.newInstance("examsbycourse" + courseId);
    }
}
