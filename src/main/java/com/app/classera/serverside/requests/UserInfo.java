/*
 * Requests the profile information for one numeric user id on a background thread, passes the
 * reply to Parser.updateProfileData, and reports the outcome to a callback. A non-cancelable
 * progress dialog covers the whole request. The listener must be set through asyncDone(...) before
 * execute().
 */
package com.app.classera.serverside.requests;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.app.classera.R;
import com.app.classera.serverside.connection.serverrequest.Networking;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class UserInfo extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private Context context;
    @NonNull
    private int userId;
    public asyncDoneLoading asyncDone;
    private SessionManager mainURLAndAccessToken;

    // Asyntask interface
    public void asyncDone(asyncDoneLoading asyncDoneLoading) {
        this.asyncDone = asyncDoneLoading;
    }

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }

    public UserInfo(Context context, int userId) {
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        this.context = context;
        this.userId = userId;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            dialog.setMessage(context.getString(R.string.lload));
        } catch (Exception e) {
            dialog.setMessage("Loading..");
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The int id is sent as its decimal string with the "userinfo" tag, e.g. 42 goes out as
        // "42"; the CLASSERA school takes base URL and access query from the session.
        String req = networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/users/get_user_info/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), "userinfo", String.valueOf(String.valueOf(userId)));
        String result = parser.updateProfileData(req);
        // Any result other than "DONE" has every "ERROR" removed and is upper-cased, e.g.
        // "ERRORinvalid token" becomes "INVALID TOKEN".
        if (result.equals("DONE")) {
            result = "DONE";
        } else {
            result = result.replace("ERROR", "").toUpperCase();
        }
        return result;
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
