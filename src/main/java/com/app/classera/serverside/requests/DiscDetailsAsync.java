/*
 * Fetches a discussion's details and then its first comments, as two background requests one after
 * the other, each parsed by its own Parser, and reports one combined string to a callback. The
 * dialog is always shown before the work and dismissed after it. asyncDone.onFinish then receives
 * the string, so the callback must be set through asyncDone(...) before completion.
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

public class DiscDetailsAsync extends AsyncTask<Void,Void,String> {

    private String userId, discId;
    private Context context;
    private SessionManager mainURLAndAccessToken;
    private ProgressDialog dialog;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }

    public asyncDoneLoading asyncDone;

    public DiscDetailsAsync(Context context, String userId, String discId)
    {
        this.context = context;
        this.userId = userId;
        this.discId = discId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        dialog = new ProgressDialog(context);
    }
    @Override
    protected String doInBackground(Void... voids) {
        String result;
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The details request goes to get_discussion_details with the tag "discdetail". The base
        // URL and the access query come from the session when the school is CLASSERA.
        result = parser.discDetail(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Discussions/get_discussion_details/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"discdetail",userId,discId),discId);
        Parser parser1 = new Parser(context);
        Networking networking1 = new Networking(context);
        // The comments request starts only after the details call has returned. Unlike the paged
        // comments task, it sends no page count.
        String commentResult = parser1.discCommentsDetail(networking1.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Discussions/get_discussion_comment/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"disccomments",userId,discId),discId);
        // Success of either part is enough. For example, details "X" with a comments result
        // containing "DONE" yields "DONE". If neither contains "DONE", the details parser result
        // is returned and the comments result is discarded.
        if(result.contains("DONE") || commentResult.contains("DONE"))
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
        // Dismiss errors are ignored so that onFinish is still reached.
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
