/*
 * Fetches the user's home-screen notifications in the background while a blocking progress dialog
 * is shown, then hands a status string to the registered listener. The integer user id is sent as
 * text under the "userhome" tag, and Parser.getHomeNotificationParser decides the outcome.
 * doInBackground has no try block, so exceptions from networking or parsing propagate out of it
 * rather than becoming a status string.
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

public class HomeRequest extends AsyncTask<Void, Void, String> {

    public interface asyncDoneLoading {
        void onFinish(String s);
    }

    /*Attributes*/
    private Context context;
    public asyncDoneLoading asyncDone;
    private
    @NonNull
    int userId;

    private SessionManager mainURLAndAccessToken;
    private ProgressDialog dialog;


    public HomeRequest(Context context, @NonNull int userId) {
        this.context = context;
        this.userId = userId;
        this.dialog = new ProgressDialog(context);
        this.mainURLAndAccessToken = new SessionManager(context, ("URLANDACCESS"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.setCancelable(false);
        try {
            this.dialog.setMessage(context.getString(R.string.lload));
        } catch (Exception e) {
            this.dialog.setMessage("Loading..");
        }
        this.dialog.show();
    }


    @Override
    protected String doInBackground(Void... voids) {
        String status = "ERROR";
        /*Main*/
        String urlAttached = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/");
        // As in the other requests, the CLASSERA school reads URL and token from the
        // "URLANDACCESS" session, while other schools use fixed values.
        String urlAccessToken = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");


        Parser mainParser = new Parser(context);
        Networking mainNetworking = new Networking(context);
        status = Parser.getHomeNotificationParser(mainNetworking.postToUrl(urlAttached + "/users/get_user_notification?" + urlAccessToken, "userhome", String.valueOf(userId)));
        // Replies other than "DONE" or "logout" keep the parser's text after the prefix, e.g. a
        // reply of "timeout" yields "ERRORtimeout", so a failure status only starts with "ERROR".
        if (status.equals("DONE"))
            status = "DONE";
        else if (status.equals("logout"))
            status = "logout";
        else
            status = "ERROR" + status;
        return status;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener runs before the dialog is dismissed, so anything it starts happens while
        // the dialog is still up; onFinish needs asyncDone to have been set.
        asyncDone.onFinish(s);
        try{
            dialog.dismiss();
        }catch (Exception e){
        }
    }

    /**
     * Registers the listener; it must be called before execute so onPostExecute has a target.
     */
    public void asyncDone(asyncDoneLoading asyncDone) {
        this.asyncDone = asyncDone;
    }
}
