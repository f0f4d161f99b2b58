/*
 * Fetches a student's exam list in the background, either for a whole semester or for one course,
 * and passes the parser's outcome to a callback. When ref is "showdialog", a non-cancelable
 * progress dialog covers the work. onPostExecute dismisses it under the same test and then calls
 * asyncDone.onFinish, which must be set through asyncDone(...) before the task completes.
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

public class ExamAsync extends AsyncTask<Void,Void,String> {
    /**
     * noOfPages is already a String here and goes into the request as given, whereas the other
     * list tasks take an int and convert it. ref and examkey must be non-null, because equals is
     * called on them.
     */
    private String userId, ref, examkey, semesterId, courseId, noOfPages;
    /**
     * Overwritten on each run and returned as the task's value.
     */
    private String result;
    private Context context;
    private ProgressDialog dialog;
    private SessionManager mainURLAndAccessToken;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }
    public asyncDoneLoading asyncDone;

    /**
     * The argument order puts semesterId before ref, which differs from the order in which the
     * fields are assigned.
     */
    public ExamAsync(Context context, String userId, String semesterId, String ref, String examkey, String courseId, String noOfPages)
    {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.userId = userId;
        this.ref = ref;
        this.examkey = examkey;
        this.semesterId = semesterId;
        this.courseId = courseId;
        this.noOfPages = noOfPages;
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        if(ref.equals("showdialog"))
        {
            try{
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

            // examkey equal to "showall" requests every exam of the semester. Any other value
            // requests the exams of courseId.
            if (examkey.equals("showall"))
            {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // Both branches post to get_student_exams_list and differ only in the tag,
                // "allexam" or "exambycourse", and in whether semesterId or courseId is sent. The
                // base URL and the access query come from the session when the school is CLASSERA.
                result = parser.showAllExam(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Assignments/get_student_exams_list/?"+(CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"allexam",userId,semesterId,noOfPages));
            }
            else
            {
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // courseId is also given to the parser, alongside the reply.
                result = parser.examsByCourseId(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Assignments/get_student_exams_list/?"+(CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"exambycourse",userId,courseId,noOfPages),courseId);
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
            // Any exception during the request or parsing, including a null result reaching the
            // DONE test, is returned as "ERROR".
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
            catch (Exception e){
            }
        }
        // Receives the returned value: "DONE", another parser string, or "ERROR".
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncResult)
    {
        this.asyncDone = asyncResult;
    }
}
