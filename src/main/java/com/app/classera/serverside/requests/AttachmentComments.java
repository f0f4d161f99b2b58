/*
 * Loads one page of comments on an attachment in the background and hands the parsed result string
 * to a callback on the UI thread. doInBackground posts an "attachmentcomments" request with
 * userId, attachmentId and the page number, then passes the reply, or "ERROR", to
 * Parser.getAttachmentComments. A progress dialog is always shown; it is created in onPreExecute
 * rather than in the constructor and stays cancelable. asyncDone(...) must be set before execute.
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

public class AttachmentComments extends AsyncTask<Void, Void, String> {

        private Context context;

        private SessionManager mainURLAndAccessToken;

        private String attachmentId;

        private String userId;

        private int noOfPages;

        public AttachmentComments(Context c, String userId, String attachmentId, int p){
            this.context = c;
            this.attachmentId = attachmentId;
            this.userId = userId;
            this.noOfPages = p;
            mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        }

        private ProgressDialog dialog;

        public asyncDoneLoading asyncDone;

        public interface asyncDoneLoading{
            public void onFinish(String result);
        }

        @Override
        protected String doInBackground(Void... params) {
            Parser parser = new Parser(context);
            Networking networking = new Networking(context);
            // The page number travels as param[3] and becomes p, with r fixed at 30; user_id is
            // added only in parent mode.
            String s = parser.getAttachmentComments(networking.postToUrl((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.learning-platform.example/") + "/Attachments/get_attachment_comments/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN"),"attachmentcomments",userId,attachmentId,String.valueOf(noOfPages)));
            if (s.equals("DONE")) {
                s="DONE";
            }

            return s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.setMessage(context.getString(R.string.lload));
            } catch(Exception e) {
                dialog.setMessage("Loading..");
            }
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The callback runs before dismiss, so the dialog is still showing while onFinish
            // executes, and if onFinish throws, dismiss is not reached.
            asyncDone.onFinish(s);
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }

        public void asyncDone(AttachmentComments.asyncDoneLoading asyncDoneLoading) {
            asyncDone = asyncDoneLoading;
        }
    }
