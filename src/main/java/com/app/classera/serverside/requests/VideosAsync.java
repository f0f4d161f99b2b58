/*
 * Loads a page of video lectures for a student on a background thread and hands Parser's result to
 * a callback. videokey picks the query: "showall" asks for all videos in the semester, and any
 * other value asks for the videos of one course, both at the same endpoint with a different
 * request tag. A ref of "showdialog" shows a non-cancelable progress dialog around the request.
 * The listener must be set through asyncDone(...) before execute().
 */
package com.app.classera.serverside.requests;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.classera.R;
import com.app.classera.serverside.connection.serverrequest.Networking;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class VideosAsync extends AsyncTask<Void, Void, String> {
    private Context context;
    private String userId;
    private String semesterId;
    private String courseId;
    private String ref;
    private String result;
    private ProgressDialog dialog;
    private String videokey;
    /**
     * Sent to the server as a string, e.g. 2 goes out as "2".
     */
    private int noOfPages;
    public VideosAsync.asyncDoneLoading asyncDone;
    private SessionManager mainURLAndAccessToken;

    // Asyntask interface
    public void asyncDone(VideosAsync.asyncDoneLoading asyncDoneLoading) {
        this.asyncDone = asyncDoneLoading;
    }

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }

    /**
     * Argument order is userId, semesterId, ref, videokey, courseId, noOfPages, so the two ids are
     * not next to each other.
     */
    public VideosAsync(Context context, String userId, String semesterId, String ref, String videokey, String courseId, int noOfPages) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        this.videokey = videokey;
        this.semesterId = semesterId;
        this.courseId = courseId;
        this.noOfPages = noOfPages;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (ref.equals("showdialog")) {
            try {
                dialog.setMessage(context.getString(R.string.lload));
            } catch (Exception e) {
                dialog.setMessage("Loading..");
            }
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // A null videokey throws here, inside the try, so the task returns "ERROR".
            if (videokey.equals("showall")) {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // Sends the "allvideo" tag with user id, semester id and page count, and parses
                // the reply with showAllVideos.
                String req = networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Attachments/get_student_all_video_lecture/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), "allvideo", userId, semesterId, String.valueOf(noOfPages));
                result = parser.showAllVideos(req);
            } else {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // Sends the "idbycourse" tag with user id, course id and page count; the course id
                // is also given to the parser.
                String req = networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Attachments/get_student_all_video_lecture/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), "idbycourse", userId, courseId, String.valueOf(noOfPages));
                result = parser.videoByCourseId(req, courseId);
            }
            if (result.equals("DONE")) {
                result = "DONE";
            }
        } catch (Exception e) {
            // Any exception from the request or the parsing becomes the result "ERROR".
            return "ERROR";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The dialog is dismissed only when it was shown, i.e. when ref is "showdialog", and a
        // failed dismiss is ignored.
        if (ref.equals("showdialog")) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        asyncDone.onFinish(s);
    }
}
