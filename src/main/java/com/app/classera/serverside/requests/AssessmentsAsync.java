/*
 * Loads a page of assessments for a semester in the background and reports the parser's result
 * string to a callback. doInBackground sends an "assessments" request with userId, semId and the
 * page number, then passes the reply, or "ERROR", to Parser.getAllAssessments. When ref equals
 * "showdialog", a non-cancelable progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute before the callback runs; any other ref shows nothing. asyncDone(...) must be
 * called before execute.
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

public class AssessmentsAsync extends AsyncTask<Void,Void,String> {
    private Context context;
    private ProgressDialog dialog;
    private String userId;
    private int noOfPages;
    private String ref;
    private String semId;
    private SessionManager mainURLAndAccessToken;

    public AssessmentsAsync(Context context, String userId, String ref, String semId, int noOfPages) {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        this.semId = semId;
        this.noOfPages = noOfPages;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
    }
    public asyncDoneLoading asyncDone;

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }

    @Override
    protected String doInBackground(Void... params) {
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);

        // noOfPages is sent as p, and Networking fixes r at 10. For example, page 2 of semester 7
        // gives "&semester_id=7&p=2&r=10", with user_id first in parent mode.
        String s = parser.getAllAssessments(networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.learning-platform.example/") + "/Assessments/get_assessments/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN"),"assessments",userId,semId,String.valueOf(noOfPages)));
        if (s.equals("DONE")) {
            s="DONE";
        }

        return s;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (ref.equals("showdialog")) {
            try {
                // Falls back to a literal message if the string resource cannot be read.
                dialog.setMessage(context.getString(R.string.lload));
            } catch (Exception e) {
                dialog.setMessage("Loading..");
            }
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (ref.equals("showdialog")) {
            try {
                // Exceptions from dismiss, such as when the window is already gone, are ignored so
                // the callback below still runs.
                dialog.dismiss();
            } catch (Exception e) {

            }
        }

        asyncDone.onFinish(s);
    }

    public void asyncDone(AssessmentsAsync.asyncDoneLoading asyncDoneLoading){
        asyncDone = asyncDoneLoading;
    }
}
