/*
 * Loads one more page of comments for a discussion in the background and reduces the parser's
 * answer to one of three codes for a callback. Unlike the tasks with a ref flag, it shows the
 * progress dialog on every run and dismisses it in onPostExecute. onFinish is called with the code
 * after that, so the callback must be set through asyncDone(...) before the task finishes.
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

public class DiscComments extends AsyncTask<Void,Void,String> {

    private String userId, discId;
    private Context context;
    private int noOfPages;
    private SessionManager mainURLAndAccessToken;
    private ProgressDialog dialog;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }

    public asyncDoneLoading asyncDone;

    /**
     * noOfPages is sent as text, e.g. 2 becomes "2". discId goes into the request and is also
     * passed to the parser.
     */
    public DiscComments(Context context, String userId, String discId, int noOfPages)
    {
        this.context = context;
        this.userId = userId;
        this.discId = discId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.noOfPages = noOfPages;
        dialog = new ProgressDialog(context);

    }
    @Override
    protected String doInBackground(Void... voids) {
        String result;
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The base URL and the access query come from the session entries "url" and "acc" when the
        // school is CLASSERA, and from fixed values otherwise. The tag "disccommentsmore" is sent
        // with the request.
        String commentResult = parser.discCommentsDetail(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Discussions/get_discussion_comment/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"disccommentsmore",userId,discId, String.valueOf(noOfPages)),discId);

        // This test uses contains, not equals, so any parser result with "DONE" anywhere in it
        // maps to "DONE". Only an exact "logout" is passed through. Everything else, whatever the
        // parser said, becomes "ERROR".
        if(commentResult.contains("DONE"))
        {
            result = "DONE";
        }
        else if(commentResult.equals("logout"))
        {
            result = "logout";
        }
        else
        {
            result = "ERROR";
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setCancelable(false);
        try{
            dialog.setMessage(context.getString(R.string.lload));
        }
        catch (Exception e)
        {
            dialog.setMessage("Loading..");
        }
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A failing dismiss is swallowed so that the callback below still runs.
        try {
            dialog.dismiss();
        }
        catch (Exception e)
        {

        }
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
