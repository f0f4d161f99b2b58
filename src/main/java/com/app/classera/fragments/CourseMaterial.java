package com.app.classera.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.app.classera.R;
import com.app.classera.serverside.requests.CourseMaterialAsync;

import java.util.ArrayList;

/**
 * The student's course material (drawer "coursematerials", home section): "all"
 * (VideoAndCourseTabFragment "showallcm") and one tab per course ("cmbycourse" + id).
 */
public class CourseMaterial extends CourseTabsFragment {

    @Override
    int titleRes() {
        return R.string.cma;
    }

    @Override
    String screenName() {
        return "Course Material Fragment";
    }

    @Override
    String whereIAmNow() {
        return null;
    }

    @Override
    void clearCache() {
        DB.deletecourseMaterial("type='all' OR type='cmcourses'");
    }

    @Override
    void loadFirstPage(String userId, String semesterId) {
        CourseMaterialAsync cmAsync = new CourseMaterialAsync(activity, userId, semesterId, "showdialog", "showall", "", 1);
        cmAsync.asyncDone(new CourseMaterialAsync.asyncDoneLoading() {
            @Override
            public void onFinish(String s) {
                onFirstPage(s);
            }
        });
        cmAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The course rows ("cmcourses"). The CourseMaterial model carries no course id, so the two
     * columns are read from the table directly.
     */
    @Override
    ArrayList<String[]> courses() {
        ArrayList<String[]> courses = new ArrayList<>();
        Cursor c = DB.getReadableDatabase().rawQuery(
                "SELECT courseid, coursetitle FROM course_material WHERE type='cmcourses'", null);
        while (c.moveToNext()) {
            courses.add(new String[]{c.getString(0), c.getString(1)});
        }
        c.close();
        return courses;
    }

    @Override
    Fragment allTab() {
        return VideoAndCourseTabFragment.newInstance("showallcm");
    }

    @Override
    Fragment courseTab(String courseId) {
        return VideoAndCourseTabFragment.newInstance("cmbycourse" + courseId);
    }
}
