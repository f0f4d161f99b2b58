/*
 * Fetches the detail of one exam or one homework item in the background, chosen by type, and
 * delivers the parser's outcome to a callback. A progress dialog is always shown before the
 * request and dismissed after it. asyncDone.onFinish then receives response, so the callback must
 * be set through asyncDone(...) beforehand.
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

public class ExamAndAssignmentDetailAsync extends AsyncTask<Void,Void,String> {

    /**
     * response carries the value returned by doInBackground. It stays null when type matches
     * neither case of the switch.
     */
    private String userId, itemId, type, response;
    private Context context;
    private SessionManager mainURLAndAccessToken;
    private ProgressDialog dialog;
    public interface asyncDoneLoading
    {
        void onFinish(String s);
    }

    public asyncDoneLoading asyncDone;

    /**
     * type decides the endpoint. itemId identifies the exam or homework and is sent with userId.
     */
    public ExamAndAssignmentDetailAsync(Context context, String userId, String itemId, String type)
    {
        this.context = context;
        this.itemId = itemId;
        this.userId = userId;
        this.type = type;
        dialog = new ProgressDialog(context);
        mainURLAndAccessToken = new SessionManager(context,"URLANDACCESS");
    }
    @Override
    protected String doInBackground(Void... voids) {
        
        // type must be non-null, because switching on a null String throws NullPointerException.
        // Only "examdetail" and "homeworkdetail" are handled; any other value sends nothing and
        // returns response as it was.
        switch (type)
        {
            case "examdetail":
                Parser parser = new Parser(context);
                Networking networking = new Networking(context);
                // Exam branch: the request goes to student_exam_detail with the tag "examdetail".
                // The session's "url" and "acc" are used when the school is CLASSERA.
                String examResult = parser.parseExamAndAssignmentDetail(networking.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Assignments/student_exam_detail/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"examdetail",userId,itemId));
                // Either "DONE" or the parser's other string is passed on unchanged. No exception
                // is caught in this method.
                if(examResult.equals("DONE")){
                    response = "DONE";
                }
                else
                {
                    response = examResult;
                }
                break;
            case "homeworkdetail":
                Parser parser1 = new Parser(context);
                Networking networking1 = new Networking(context);
                // The homework branch goes to student_homework_detail but sends the tag
                // "assignmentdetail", not the type value. Both branches parse the reply with the
                // same parser method.
                String assignmentResult = parser1.parseExamAndAssignmentDetail(networking1.postToUrl((CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Assignments/student_homework_detail/?"+ (CustomParam.school==CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"),"assignmentdetail",userId,itemId));
                if(assignmentResult.equals("DONE")){
                    response = "DONE";
                }
                else
                {
                    response = assignmentResult;
                }
                break;
        }

        return response;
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
        // A failing dismiss is ignored so that the callback still fires.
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
