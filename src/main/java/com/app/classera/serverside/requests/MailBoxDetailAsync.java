/*
 * Loads the full content of one message in the background behind a blocking progress dialog and
 * reports "DONE", "logout" or "ERROR" to a listener. type chooses the endpoint and parser. "inbox"
 * and "sentx" in any letter case go to the inbox-details endpoint with getMessageDetails. Every
 * other value goes to the outbox-details endpoint with getOutBoxMessageDetails. The message id is
 * the only request parameter.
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

public class MailBoxDetailAsync extends AsyncTask<Void, Void, String> {

    public interface asyncDoneLoading {
        void onFinish(String s);
    }

    private Context context;
    private ProgressDialog dialog;
    public asyncDoneLoading asyncDone;
    private String messageId;
    /**
     * Parser reply from whichever branch ran; it is read only within doInBackground.
     */
    private String result;
    private String type;

    private SessionManager mainURLAndAccessToken;


    public MailBoxDetailAsync(Context context, String messageId, String type) {
        this.context = context;
        this.messageId = messageId;
        this.dialog = new ProgressDialog(context);
        this.type = type;
        mainURLAndAccessToken = new SessionManager(context, ("URLANDACCESS"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            dialog.setMessage(context.getString(R.string.lload));
        } catch (Exception expected) {
            dialog.setMessage("Loading..");
        }
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected String doInBackground(Void... voids) {
        String status = "ERROR";
        try {


            String urlAttached = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/");
            // The CLASSERA school reads URL and token from the "URLANDACCESS" session; other
            // schools use fixed values.
            String urlAccessToken = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

            // This comparison is case-sensitive while the next one ignores case, so "Inbox" falls
            // through to the outbox branch but "SENTX" does not; a null type throws inside the try
            // and ends as "ERROR".
            if (type.equals("inbox")) {


                Parser userParser = new Parser(context);
                Networking userNetworking = new Networking(context);
                result =
                        userParser.getMessageDetails(
                                userNetworking.postToUrl(
                                        urlAttached + "/Messages/get_message_inbox_details?" + urlAccessToken, "mailboxdetail", messageId)
                        );



            } else if(type.equalsIgnoreCase("sentx")){



                Parser userParser = new Parser(context);
                Networking userNetworking = new Networking(context);
                result =
                        userParser.getMessageDetails(
                                userNetworking.postToUrl(
                                        urlAttached + "/Messages/get_message_inbox_details?" + urlAccessToken, "mailboxdetail", messageId)
                        );

            }else {



                Parser userParser = new Parser(context);
                Networking userNetworking = new Networking(context);
                // Outbox details use the "mailoutboxdetail" tag, while both inbox paths use
                // "mailboxdetail".
                result =
                        userParser.getOutBoxMessageDetails(
                                userNetworking.postToUrl(
                                        urlAttached + "/Messages/get_message_outbox_details?" + urlAccessToken, "mailoutboxdetail", messageId)
                        );

            }

            // Any other reply, or an exception in the steps above, yields "ERROR"; the parser's
            // own text is not forwarded.
            if (result.equals("DONE"))
                status = "DONE";
            else if (result.equals("logout"))
                status = "logout";
            else
                status = "ERROR";


        } catch (Exception e) {
        }
        return status;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
        // Runs after the dialog is dismissed and requires asyncDone to have been registered
        // beforehand.
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncDone) {
        this.asyncDone = asyncDone;
    }
}
