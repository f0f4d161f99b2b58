/*
 * Fetches the details of one attachment in the background and passes the parser's result string to
 * a callback. doInBackground posts an "attachment" request with userId and attachmentId and hands
 * the reply, or "ERROR", to Parser.getAttachmentData. A non-cancelable progress dialog, built in
 * the constructor, covers the request and is dismissed before the callback is called.
 * asyncDone(...) must be set before execute, or onPostExecute throws NullPointerException.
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

//مسؤلة عن جلب بيانات المرفق

public class AttachmentData extends AsyncTask<Void,Void,String> {
    private Context context;

    private SessionManager mainURLAndAccessToken;

    private String userId;

    private String attachmentId;

    public AttachmentData(Context c, String userId, String attachmentId){
        this.context = c;

        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.userId = userId;
        dialog = new ProgressDialog(c);
        this.attachmentId = attachmentId;
    }

    private ProgressDialog dialog;

    public asyncDoneLoading asyncDone;

    public interface asyncDoneLoading{
        public void onFinish(String result);
    }

    @Override
    protected String doInBackground(Void... params) {
        Parser parser = new Parser(context);

        // Constructing Networking fills the static context, token and language that postToUrl
        // reads. The request then appends "&attachment_id=..." after the token query, preceded by
        // "&user_id=..." only in parent mode.
        Networking networking = new Networking(context);

        //جلب البيانات
        String s = parser.getAttachmentData(networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-platform.example/") + "/Attachments/get_attachment_details/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN"),"attachment",userId,attachmentId));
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
        }catch (Exception e) {
            dialog.setMessage("Loading..");
        }
        // The user cannot close the dialog with back while the request runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // Exceptions from dismiss are ignored so the callback below still runs.
            dialog.dismiss();
        } catch (Exception e) {

        }
        asyncDone.onFinish(s);
    }

    public void asyncDone(AttachmentData.asyncDoneLoading asyncDoneLoading) {
        asyncDone = asyncDoneLoading;
    }
}
