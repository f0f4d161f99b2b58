package com.app.classera.fragments;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.app.classera.R;
import com.app.classera.serverside.requests.HomeworkAsync;

import java.util.ArrayList;

/**
 * The student's homeworks (drawer "assignments", home section): "all" (TabFragment
 * "showallhomeworks") and one tab per course ("homeworkssbycourse" + id). Writes whereiamnow/f =
 * "homework" for the return from a homework.
 */
public class Homeworks extends CourseTabsFragment {

    @Override
    int titleRes() {
        return R.string.homea;
    }

    @Override
    String screenName() {
        return "Homeworks Fragment";
    }

    @Override
    String whereIAmNow() {
        return "homework";
    }

    /**
     * DBHelper has no delete for the homework list rows, so they are removed from its table here.
     */
    @Override
    void clearCache() {
        DB.getWritableDatabase().delete("homeworks", "type='all' OR type='hcourses'", null);
    }

    @Override
    void loadFirstPage(String userId, String semesterId) {
        HomeworkAsync homeworkAsync = new HomeworkAsync(activity, userId, semesterId, "showdialog", "showall", "", "1");
        homeworkAsync.asyncDone(new HomeworkAsync.asyncDoneLoading() {
            @Override
            public void onFinish(String s) {
                onFirstPage(s);
            }
        });
        homeworkAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    ArrayList<String[]> courses() {
        ArrayList<String[]> courses = new ArrayList<>();
        for (com.app.classera.database.oop.Homeworks course : DB.getAllHomeworksData("WHERE type='hcourses'")) {
            courses.add(new String[]{course.getCourseId(), course.getCourseTitle()});
        }
        return courses;
    }

    @Override
    Fragment allTab() {
        return TabFragment.newInstance("showallhomeworks");
    }

    @Override
    Fragment courseTab(String courseId) {
        return TabFragment.newInstance("homeworkssbycourse" + courseId);
    }
}
