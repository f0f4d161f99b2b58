package com.app.classera.fragments;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The student's grades (drawer "grades", home grade items): one GradeTabFragment per course
 * ("gradecourseid" + the course's index). USER_GRADES is parsed by Parser.gradesInfo into the
 * course list and the grade tree that the tabs read.
 */
public class GradeFragment extends CourseTabsFragment {

    @Override
    int titleRes() {
        return R.string.grades_title;
    }

    @Override
    String screenName() {
        return "Grades Fragment";
    }

    @Override
    String whereIAmNow() {
        return null;
    }

    /**
     * DBHelper has no delete for the grade tree; old rows would mix with the new ones under the
     * same course indexes, so both tables are emptied here.
     */
    @Override
    void clearCache() {
        DB.getWritableDatabase().delete("grade_course", null, null);
        DB.getWritableDatabase().delete("grades_data", null, null);
    }

    @Override
    void loadFirstPage(String userId, String semesterId) {
        SessionManager mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        final SessionManager auth = new SessionManager(activity, "Auth");
        final String lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                + "/grades/get_student_grade/?"
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                + "&semester_id=" + semesterId;
        if (new SessionManager(activity, "ParentView").isParentView()) {
            link = link + "&user_id=" + userId;
        }
        StringRequest gradesRequest = new StringRequest(Request.Method.POST, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new Parser(activity);
                        onFirstPage(Parser.gradesInfo(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFirstPage("ERROR");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(gradesRequest);
    }

    /**
     * {course index, course name} as Parser.gradesInfo stored them (DBHelper has no reader for
     * them).
     */
    @Override
    ArrayList<String[]> courses() {
        ArrayList<String[]> courses = new ArrayList<>();
        Cursor c = DB.getReadableDatabase().rawQuery("SELECT counter, course_name FROM grade_course", null);
        while (c.moveToNext()) {
            courses.add(new String[]{c.getString(0), c.getString(1)});
        }
        c.close();
        return courses;
    }

    @Override
    Fragment allTab() {
        return null;
    }

    @Override
    Fragment courseTab(String courseId) {
        return GradeTabFragment.newInstance("gradecourseid" + courseId);
    }
}
