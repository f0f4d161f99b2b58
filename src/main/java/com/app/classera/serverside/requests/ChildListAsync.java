/*
 * Fetches the list of children for a parent account in the background and passes the parser's
 * result string to a callback. doInBackground posts a "parentchild" request and hands the reply,
 * or "ERROR", to Parser.getChildList. A non-cancelable progress dialog is shown in onPreExecute
 * and dismissed before the callback runs. asyncDone(...) must be set before execute.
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

public class ChildListAsync extends AsyncTask<Void,Void,String> {
    private Context context;

    private SessionManager mainURLAndAccessToken;

    private String parentId;

    private ProgressDialog dialog;

    public asyncDoneLoading asyncDone;

    public ChildListAsync(Context context, String parentId) {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.parentId = parentId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");

    }

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }

    @Override
    protected String doInBackground(Void... params) {
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // Unlike most request types, "parentchild" always sends parentId as user_id, whether or
        // not parent mode is on; for example, parentId 15 gives "&user_id=15".
        String s = parser.getChildList(networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.learning-platform.example/") + "/users/parent_get_child/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN"),"parentchild",parentId));


        if (s.equals("DONE")) {
            s="DONE";
        }

        return s;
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
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // Any exception from dismiss is swallowed so onFinish is still reached.
            dialog.dismiss();
        } catch (Exception e) {

        }

        asyncDone.onFinish(s);
    }

    public void asyncDone(ChildListAsync.asyncDoneLoading asyncDoneLoading) {
        asyncDone = asyncDoneLoading;
    }
}
