/*
 * Fetches message lists for a user's mailbox in the background and reports a single status to a
 * listener. mailboxkey selects the requests: "inbox" fetches the inbox, "sent" the outbox, and
 * "all" fetches both one after the other. Each reply is parsed and its result kept in a per-box
 * field. Success is reported when any box parsed as "DONE", so with "all" a failed inbox is hidden
 * by a successful sent box. ref decides whether a progress dialog brackets the work.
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

public class MailBoxAsync extends AsyncTask<Void,Void,String> {

    public interface asyncDoneLoading {
        void onFinish(String s);
    }
    /**
     * Per-box parser results; each is assigned only when its request runs during this execution.
     */
    private String  resultInbox;
    private String resultSent;
    private String resultArchive;
    private String resultDraft;
    private String resultTrash;
    private Context context;
    private ProgressDialog dialog;
    public asyncDoneLoading asyncDone;
    private String userId;
    /**
     * Sent as text with each list request, together with the user id.
     */
    private String numOfRows;
    private String ref;
    private String mailboxkey;
    private SessionManager mainURLAndAccessToken;


    public MailBoxAsync(Context context,String userId,String numOfRows,String ref,String mailboxkey){
        this.context=context;
        this.dialog=new ProgressDialog(context);
        this.userId=userId;
        this.ref=ref;
        this.mailboxkey=mailboxkey;
        this.numOfRows=numOfRows;
        mainURLAndAccessToken = new SessionManager(context,("URLANDACCESS"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(ref.equals("showdialog")) {
            try {
                dialog.setMessage(context.getString(R.string.lload));
            } catch (Exception expected) {
                dialog.setMessage("Loading..");
            }
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Returned only if an exception escapes the request code, since every normal path returns
        // inside the try.
        String result="ERROR";
        try {


             /*Main*/
            String urlAttached=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-platform.example/");
            String urlAccessToken=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN");

           // Keys other than "inbox", "sent" and "all" make no request, leave every box null and
           // end in "ERROR".
           if(mailboxkey.equals("inbox")) {
                Parser anotherParserAM = new Parser(context);
                Networking anotNetworkingAM = new Networking(context);
                resultInbox = Parser.allMessagesParse(
                        anotNetworkingAM.postToUrl(
                                urlAttached + "/Messages/get_inbox_messages?" + urlAccessToken, "mailbox", String.valueOf(userId), numOfRows, "inbox"),
                        "inbox"
                );
            }else if(mailboxkey.equals("sent")){
               Parser anotherParserSM = new Parser(context);
               Networking anotNetworkingSM = new Networking(context);
               // Outbox requests use the "sentmailbox" tag and an instance getSentMessages call,
               // whereas inbox requests use the static allMessagesParse.
               resultSent = anotherParserSM.getSentMessages(
                       anotNetworkingSM.postToUrl(
                               urlAttached + "/Messages/get_outbox_messages?" + urlAccessToken, "sentmailbox", String.valueOf(userId), (numOfRows), "outbox"));
           }  else if(mailboxkey.equals("all")){
               // The inbox is fetched first; because only the inbox result is checked for
               // "logout", a logout reported by the outbox alone ends as "ERROR" unless the inbox
               // is "DONE".
               Parser anotherParserAM = new Parser(context);
               Networking anotNetworkingAM = new Networking(context);
               resultInbox = Parser.allMessagesParse(
                       anotNetworkingAM.postToUrl(
                               urlAttached + "/Messages/get_inbox_messages?" + urlAccessToken, "mailbox", String.valueOf(userId), numOfRows, "inbox"),
                       "inbox"
               );
               Parser anotherParserSM = new Parser(context);
               Networking anotNetworkingSM = new Networking(context);
               resultSent = anotherParserSM.getSentMessages(
                       anotNetworkingSM.postToUrl(
                               urlAttached + "/Messages/get_outbox_messages?" + urlAccessToken, "sentmailbox", String.valueOf(userId), numOfRows, "outbox"));

            }

            // Boxes that were not requested stay null
            if("DONE".equals(resultInbox)||"DONE".equals(resultSent)||
                    "DONE".equals(resultArchive)||"DONE".equals(resultDraft)||"DONE".equals(resultTrash))
                return "DONE";
            else if("logout".equals(resultInbox))
                return "logout";
            else
                return "ERROR";

        }catch(Exception e){

        }
        return result;
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismisses only if onPreExecute showed the dialog.
        if(ref.equals("showdialog")) {
            try {
                dialog.dismiss();
            } catch (Exception expected) {

            }
        }
        asyncDone.onFinish(s);
    }

    /**
     * Must be called before execute; onPostExecute calls onFinish without a null check.
     */
    public void asyncDone(asyncDoneLoading asyncDone){
        this.asyncDone=asyncDone;
    }

}
