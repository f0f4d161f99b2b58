/*
 * Loads one page of a student's discussions for a semester in the background and passes the
 * parser's result string to a callback. When ref is "showdialog", a non-cancelable progress dialog
 * wraps the work. The same test in onPostExecute decides whether the dialog is dismissed before
 * asyncDone.onFinish runs. The callback must be set through asyncDone(...) before then.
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

public class DiscussionAsync extends AsyncTask<Void,Void,String> {

    private String userId, ref, semId;
    private Context context;
    private ProgressDialog dialog;
    private int noOfPages;
    private SessionManager mainURLAndAccessToken;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }
    public asyncDoneLoading asyncDone;

    /**
     * ref must be non-null, because both UI callbacks call equals on it. The page count is sent as
     * text, e.g. 1 becomes "1".
     */
    public DiscussionAsync(Context context, String userId, String ref, String semId, int noOfPages)
    {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        this.semId = semId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.noOfPages = noOfPages;
    }


    @Override
    protected String doInBackground(Void... voids) {
        String result;
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The request goes to get_student_discussions with the tag "disc", semId and the page
        // count. The base URL and the access query come from the session entries "url" and "acc"
        // only when the school is CLASSERA.
        result = parser.allDisc(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Discussions/get_student_discussions/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"disc",userId,semId, String.valueOf(noOfPages)));

        // No try/catch surrounds this method, so an exception from the request or the parser is
        // not turned into an "ERROR" code as it is in the course-material task.
        if (result.equals("DONE")){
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
        if(ref.equals("showdialog"))
        {
            try {
                dialog.setMessage(context.getString(R.string.lload));
            }
            catch (Exception e){
                dialog.setMessage("Loading..");
            }
            
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The dismiss is tied to the same ref value that decided the show.
        if(ref.equals("showdialog"))
        {
            try {
                dialog.dismiss();
            }
            catch (Exception e){}
        }
        // Called whether or not a dialog was shown.
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
