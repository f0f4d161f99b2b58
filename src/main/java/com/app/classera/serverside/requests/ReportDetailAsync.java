/*
 * Loads the detail of one student report on a background thread and passes Parser's result to a
 * callback on the UI thread. Unlike the report list task, it always shows a non-cancelable
 * progress dialog in onPreExecute and dismisses it in onPostExecute. The listener must be set
 * through asyncDone(...) before execute().
 */
package com.app.classera.serverside.requests;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.classera.R;
import com.app.classera.serverside.connection.serverrequest.Networking;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class ReportDetailAsync extends AsyncTask<Void, Void, String> {
    private Context context;
    private String userId;
    private String reportId;
    private ProgressDialog dialog;
    public asyncDoneLoading asyncDone;
    private SessionManager mainURLAndAccessToken;
    private String semId;

    // Asyntask interface
    public void asyncDone(asyncDoneLoading asyncDoneLoading) {
        this.asyncDone = asyncDoneLoading;
    }

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }

    public ReportDetailAsync(Context context, String userId, String reportId, String semId) {
        this.context = context;
        this.userId = userId;
        this.reportId = reportId;
        this.semId = semId;
        this.dialog = new ProgressDialog(context);
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Logs the requested report id under the "REID :" tag.
        Log.d("REID :", reportId);
        Parser parser = new Parser(context);
        String result;
        Networking networking = new Networking(context);
        // Posts to get_student_report with the "repodetail" tag, the user id and the report id;
        // base URL and access query come from the session only for the CLASSERA school.
        String req = networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Users/get_student_report/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), "repodetail", userId, reportId);
        // Whatever string Parser returns, success or error, is handed back unchanged.
        result = parser.getReportDetail(req);
        if (result.contains("DONE")) {
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Falls back to a literal message if the string resource cannot be read.
            dialog.setMessage(context.getString(R.string.lload));
        } catch (Exception e) {
            dialog.setMessage("Loading..");
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A failed dismiss is ignored so the callback still runs.
            dialog.dismiss();
        } catch (Exception e) {
        }
        asyncDone.onFinish(s);
    }
}
