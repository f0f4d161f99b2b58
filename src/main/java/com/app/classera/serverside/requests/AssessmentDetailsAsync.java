/*
 * Fetches one assessment's details off the UI thread. doInBackground posts an "assessmentsdetail"
 * request through Networking, hands the reply or "ERROR" to Parser.getAseesmentsDetail, and
 * returns the parser's string. onPostExecute passes that string to the callback on the UI thread;
 * no progress dialog is shown. The callback must be set with asyncDone(...) before execute, or
 * onPostExecute throws NullPointerException.
 */
package com.app.classera.serverside.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.app.classera.serverside.connection.serverrequest.Networking;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class AssessmentDetailsAsync extends AsyncTask<Void,Void,String> {
    private Context context;
    private String userId;
    private SessionManager mainURLAndAccessToken;
    private String assessmentId;

    public AssessmentDetailsAsync(Context c, String userId, String assementId) {
        this.context = c;
        this.userId = userId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.assessmentId = assementId;
    }

    public asyncDoneLoading asyncDone;

    public interface asyncDoneLoading{
        public void onFinish(String result);
    }

    @Override
    protected String doInBackground(Void... params) {
        Parser parser = new Parser(context);

        Networking networking = new Networking(context);
        // Base URL and token query come from the "URLANDACCESS" session under "url" and "acc" when
        // CustomParam.school matches the checked constant, or from fixed values otherwise.
        // Networking then appends "&assessment_id=...", preceded by "&user_id=..." only in parent
        // mode.
        String s = parser.getAseesmentsDetail(networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.learning-platform.example/") + "/Assessments/get_assessment_detail/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN"),"assessmentsdetail",userId,assessmentId));
        if (s.equals("DONE")) {
            s="DONE";
        }

        return s;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        asyncDone.onFinish(s);
    }

    public void asyncDone(AssessmentDetailsAsync.asyncDoneLoading asyncDoneLoading){
        asyncDone = asyncDoneLoading;
    }
}
