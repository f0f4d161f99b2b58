/*
 * Gives CourseTabsFragment what the video lectures screen needs. VideosAsync fetches the first
 * page, and its result string is passed back through onFirstPage. The course tabs are built from
 * the cached video rows typed 'vcourses', each as a VideosTabFragment keyed by its listing.
 */
package com.app.classera.fragments;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.app.classera.R;
import com.app.classera.serverside.requests.VideosAsync;

import java.util.ArrayList;

/**
 * The student's video lectures (drawer "videolectures", home section): "all" (VideosTabFragment
 * "showallvideos") and one tab per course ("videobycourse" + id).
 */
public class Videos extends CourseTabsFragment {

    @Override
    int titleRes() {
        return R.string.videoa;
    }

    @Override
    String screenName() {
        return "Video Lectures Fragment";
    }

    @Override
    String whereIAmNow() {
        return null;
    }

    @Override
    void clearCache() {
        // Only rows typed 'all' or 'vcourses' are removed; video rows of any other type stay
        // stored.
        DB.deleteVideos("type='all' OR type='vcourses'");
    }

    @Override
    void loadFirstPage(String userId, String semesterId) {
        VideosAsync videosAsync = new VideosAsync(activity, userId, semesterId, "showdialog", "showall", "", 1);
        // The listener is attached before the task starts. THREAD_POOL_EXECUTOR lets the task run
        // in parallel instead of waiting behind other AsyncTasks on the default serial executor.
        videosAsync.asyncDone(new VideosAsync.asyncDoneLoading() {
            @Override
            public void onFinish(String s) {
                onFirstPage(s);
            }
        });
        videosAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    ArrayList<String[]> courses() {
        ArrayList<String[]> courses = new ArrayList<>();
        // Rows are not de-duplicated, so every stored 'vcourses' row gives its own {id, title}
        // pair, in the order getAllVideos returns them.
        for (com.app.classera.database.oop.Videos course : DB.getAllVideos("WHERE type='vcourses'")) {
            courses.add(new String[]{course.getCourseid(), course.getCoursetitle()});
        }
        return courses;
    }

    @Override
    Fragment allTab() {
        return VideosTabFragment.newInstance("showallvideos");
    }

    @Override
    Fragment courseTab(String courseId) {
        // There is no separator between prefix and id, so course id 12 gives the key
        // "videobycourse12".
        return VideosTabFragment.newInstance("videobycourse" + courseId);
    }
}
