/*
 * Fetches the comments of one attachment in the background and passes the parser's result string
 * to a callback. A non-cancelable progress dialog is shown for every run and dismissed in
 * onPostExecute. asyncDone.onFinish is then called, so the callback must be set through
 * asyncDone(...) before the task finishes.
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

public class GetAttachmentComments extends AsyncTask<Void,Void,String> {

    private Context context;
    private ProgressDialog dialog;
    private SessionManager mainURLAndAccessToken;
    private String attachmentId;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }
    public asyncDoneLoading asyncDone;

    /**
     * attachmentId is the only request value; no user id or page count is sent.
     */
    public GetAttachmentComments(Context context, String attachmentId)
    {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.attachmentId = attachmentId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
    }
    @Override
    protected String doInBackground(Void... voids) {
        String result;
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The request goes to get_attachment_comments with the tag "attachment" and the attachment
        // id. The base URL and the access query come from the session entries "url" and "acc" when
        // the school is CLASSERA, and from fixed values otherwise.
        result = parser.getAttachmentComments(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Attachments/get_attachment_comments/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"attachment",attachmentId));

        // "DONE" and every other parser string reach onFinish unchanged. Exceptions are not caught
        // in this method.
        if(result.equals("DONE"))
        {
            result = "DONE";
        }
        else
        {
            result = result;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        try{
            // If the resource lookup throws, the literal fallback text is used so the dialog can
            // still be shown.
            dialog.setMessage(context.getString(R.string.lload));
        }
        catch (Exception e){
            dialog.setMessage("Loading..");
        }
        
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {

        super.onPostExecute(s);
        // A failing dismiss is swallowed so that onFinish below is still reached.
        try {
            dialog.dismiss();
        }
        catch (Exception e){}

        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
