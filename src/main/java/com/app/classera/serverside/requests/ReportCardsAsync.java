/*
 * Fetches the list of report cards for one student and semester on a background thread, lets
 * Parser process the reply, and hands Parser's result string to a callback on the UI thread. When
 * ref is "showdialog", a non-cancelable progress dialog is shown before the request and dismissed
 * after it; any other ref runs without a dialog. The listener must be set through asyncDone(...)
 * before execute().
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

public class ReportCardsAsync extends AsyncTask<Void, Void, String> {
    private Context context;
    private String userId;
    private String ref;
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

    /**
     * The ProgressDialog is built from the given context, so when ref is "showdialog" that context
     * must be able to show a dialog.
     */
    public ReportCardsAsync(Context context, String userId, String ref, String semId) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        this.semId = semId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // Posts to get_student_reports_list with the "reportcards" tag, the user id and the
        // semester id; the CLASSERA school takes base URL and access query from the session,
        // others a fixed pair.
        String req = networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Users/get_student_reports_list/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), "reportcards", userId, semId);
        String result = parser.allReportCards(req);
        // Parser's string is returned as given: "DONE" marks success and anything else is passed
        // on unchanged.
        if (result.equals("DONE")) {
            result = "DONE";
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ref is compared with equals, so a null ref throws here.
        if (ref.equals("showdialog")) {
            try {
                dialog.setMessage(context.getString(R.string.lload));
            } catch (Exception e) {
                // Falls back to a literal message if the string resource cannot be read.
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
                // A failed dismiss is ignored so the callback still runs.
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        asyncDone.onFinish(s);
    }
}
