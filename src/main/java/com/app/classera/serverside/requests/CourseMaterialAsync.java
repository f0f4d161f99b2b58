/*
 * Fetches a student's course-material list in the background, either for a whole semester or for
 * one course, and passes the parser's outcome string to a registered callback. The constructor
 * stores the request values and opens the "URLANDACCESS" session store. onPreExecute may show a
 * blocking progress dialog. doInBackground builds the request URL, posts it and parses the reply.
 * onPostExecute then closes the dialog and calls asyncDone.onFinish. The callback must be
 * registered through asyncDone(...) before the task completes, because onPostExecute calls it
 * without a check.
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

public class CourseMaterialAsync extends AsyncTask<Void,Void,String> {

    /**
     * ref and cmkey must be non-null, because equals is called on both. ref equal to "showdialog"
     * turns the dialog on. cmkey equal to "showall" selects the semester-wide request, and any
     * other value selects the per-course request.
     */
    private String userId, ref, cmkey, semesterId, courseId;
    /**
     * Kept as a field and overwritten on every run of doInBackground; its final value is also the
     * task's return value.
     */
    private String result;
    private Context context;
    private ProgressDialog dialog;
    private int noOfPages;
    private SessionManager mainURLAndAccessToken;
    /**
     * Callback type. onFinish receives the parser's result string, or "ERROR" when the background
     * step threw.
     */
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }
    public asyncDoneLoading asyncDone;

    /**
     * Only stores values; no request is sent until the task is executed. The dialog is built here,
     * so the context must be one that can host a dialog.
     */
    public CourseMaterialAsync(Context context, String userId, String semesterId, String ref, String cmkey, String courseId, int noOfPages)
    {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.userId = userId;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
        this.ref = ref;
        this.cmkey = cmkey;
        this.semesterId = semesterId;
        this.courseId = courseId;
        this.noOfPages = noOfPages;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // The same ref test in onPostExecute decides the dismiss, so showing and dismissing stay
        // paired for one ref value.
        if(ref.equals("showdialog"))
        {
            try {
                // If the string-resource lookup throws, the literal message below is used so the
                // dialog still appears.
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
    protected String doInBackground(Void... voids) {
        try
        {

            if(cmkey.equals("showall"))
            {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // With the school set to CLASSERA, the base URL and the access query come from the
                // session entries "url" and "acc"; otherwise fixed values are used. The page count
                // is sent as text, e.g. 3 becomes "3".
                result = parser.showAllCM(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Attachments/get_student_material_list/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"allcm",userId,semesterId, String.valueOf(noOfPages)));
            }
            else
            {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // This per-course branch sends courseId where the semester branch sends
                // semesterId, and also hands courseId to the parser.
                result = parser.cmByCourseId(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Attachments/get_student_material_list/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"idbycourse",userId,courseId, String.valueOf(noOfPages)),courseId);
            }

            if (result.equals("DONE"))
            {
                result = "DONE";
            }
            else
            {
                result = result;
            }

        }
        catch (Exception e)
        {
            // Any exception thrown while building the URL, posting or parsing, including a null
            // result reaching the DONE test, is reported as "ERROR".
            result = "ERROR";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(ref.equals("showdialog"))
        {
            try {
                dialog.dismiss();
            }
            catch (Exception e){}
        }
        // Runs on the main thread after the dialog is handled, with the value that doInBackground
        // returned.
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
