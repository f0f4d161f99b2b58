/*
 * Loads a student's homework list in the background, either for a whole semester or for one
 * course, and reports the outcome to a listener. examkey picks the request. "showall" posts user,
 * semester and noofPages under "allhomwork". Any other value posts user, course and noofPages
 * under "homeworkbycourse" and also passes the course id to the parser. The progress dialog is
 * shown and dismissed only when ref is "showdialog", so other callers get no dialog.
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

public class HomeworkAsync extends AsyncTask<Void,Void,String> {

    public interface asyncDoneLoading {
        void onFinish(String s);
    }
    /**
     * Holds the parser reply between the request branch and the status mapping in doInBackground.
     */
    private String result;
    private Context context;
    private ProgressDialog dialog;
    public asyncDoneLoading asyncDone;
    private String userId;
    private String ref;
    private String examkey;
    private String courseId;
    private String noofPages;
    private String semesterId;
    private SessionManager mainURLAndAccessToken;


    public HomeworkAsync(Context context,String userId,String semesterId,String ref,String examkey,String courseId,String noofPages){
        this.context=context;
        this.dialog=new ProgressDialog(context);
        this.userId=userId;
        this.ref=ref;
        this.examkey=examkey;
        this.semesterId=semesterId;
        this.courseId=courseId;
        this.noofPages=noofPages;
        mainURLAndAccessToken = new SessionManager(context,("URLANDACCESS"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ref is compared with equals, so it must be non-null; a null ref throws here on the UI
        // thread.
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
        String status="ERROR";
        try {
            /*Main*/
            String urlAttached=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-platform.example/");
            String urlAccessToken=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN");




            // Only the exact text "showall" takes this branch; a null examkey throws inside the
            // try and ends as "ERROR".
            if(examkey.equals("showall")) {

                Parser anotherParserQuizes = new Parser(context);
                Networking anotNetworking = new Networking(context);
                result = Parser.showAllHomeworks(
                        anotNetworking.postToUrl(
                                urlAttached+ "/Assignments/get_student_homework_list/?" + urlAccessToken, "allhomwork", userId, semesterId,noofPages));

            }
            else{


                Parser anotherParserQuizes = new Parser(context);
                Networking anotNetworking = new Networking(context);
                // Unlike the static call above, this uses an instance parser method and hands it
                // courseId alongside the reply.
                result = anotherParserQuizes.homeworkByCourseId(
                        anotNetworking.postToUrl(
                                urlAttached+ "/Assignments/get_student_homework_list/?" + urlAccessToken, "homeworkbycourse", userId, courseId,noofPages),courseId);

            }

            // Any reply except "DONE" is passed through unchanged, e.g. "logout" reaches the
            // listener as "logout"; an exception keeps status at its initial "ERROR".
            if(result.equals("DONE"))
                status="DONE";
            else
                status=result;

        }






        catch(Exception e){
        }
        return status;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Uses the same condition as onPreExecute, so the dialog is dismissed only if it was
        // shown.
        if(ref.equals("showdialog")) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncDone){
        this.asyncDone=asyncDone;
    }

}
