/*
 * Loads one page of posts for a discussion topic in the background and hands the parser's result
 * string to a callback. When ref is "showdialog", a non-cancelable dialog is shown first and
 * dismissed afterwards. asyncDone.onFinish is then called with the result, so the callback must be
 * set through asyncDone(...) before the task finishes.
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

public class DiscussionPostsAsync extends AsyncTask<Void,Void,String> {

    private String userId, ref, topicId;
    /**
     * Field rather than local. It is overwritten on each run and returned as the task's value.
     */
    private String result;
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
     * ref must be non-null, since the UI callbacks call equals on it. topicId identifies the topic
     * whose posts are requested.
     */
    public DiscussionPostsAsync(Context context, String userId, String ref, String topicId, int noOfPages)
    {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        this.topicId = topicId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.noOfPages = noOfPages;
    }


    @Override
    protected String doInBackground(Void... voids) {
        Parser parser = new Parser(context);
        Networking networking = new Networking(context);
        // The request goes to get_discussion_post with the tag "discposts", topicId and the page
        // count as text, e.g. 4 becomes "4". The session entries "url" and "acc" are used when the
        // school is CLASSERA, and fixed values otherwise.
        result = parser.allDiscPosts(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Discussions/get_discussion_post/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"discposts",userId,topicId, String.valueOf(noOfPages)));

        // Whatever the parser returns, "DONE" or any other string, is what onFinish receives.
        if (result.equals("DONE"))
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
        // Dismissed only when it was shown, using the same ref test as onPreExecute.
        if(ref.equals("showdialog"))
        {
            try {
                dialog.dismiss();
            }
            catch (Exception e){}
        }
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
