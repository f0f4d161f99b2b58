/*
 * Loads a student's grades for one semester off the UI thread and reports a status string to a
 * caller-supplied listener. onPreExecute shows a non-cancelable progress dialog. doInBackground
 * posts the user and semester ids under the "grades" tag and lets Parser.gradesInfo interpret the
 * reply. onPostExecute dismisses the dialog and then calls onFinish with "DONE", "logout" or
 * "ERROR".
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

public class GradesAsync extends AsyncTask<Void,Void,String> {

    /**
     * Callback run on the UI thread with the final status string; it is called without a null
     * check, so it must be registered through asyncDone before the task finishes.
     */
    public interface asyncDoneLoading {
        void onFinish(String s);
    }
    private Context context;
    private ProgressDialog dialog;
    public asyncDoneLoading  asyncDone;
    private String userId;
    private String semesterId;
    private SessionManager mainURLAndAccessToken;


    public GradesAsync(Context context,String userId,String semesterId){
        this.context=context;
        this.dialog=new ProgressDialog(context);
        this.userId=userId;
        mainURLAndAccessToken = new SessionManager(context,("URLANDACCESS"));
        this.semesterId=semesterId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result="ERROR";
        try {


            // For the CLASSERA school the base URL and access-token query come from the session
            // store named "URLANDACCESS"; any other school uses fixed values.
            String urlAttached=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-platform.example/");
            String urlAccessToken=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN");

            Parser userParser = new Parser(context);
            Networking userNetworking= new Networking(context);
            String userResult =
                    Parser.gradesInfo(
                            userNetworking.postToUrl(
                                    urlAttached+"/grades/get_student_grade/?" + urlAccessToken, "grades", userId,semesterId)
                    );

            // Any parser reply other than "DONE" or "logout" becomes "ERROR"; an exception
            // anywhere in the try also leaves result at its initial "ERROR".
            if(userResult.equals("DONE"))
                result="DONE";
            else if(userResult.equals("logout"))
                result="logout";
            else
                result="ERROR";



        }catch(Exception e){

        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Falls back to a literal message if the string resource cannot be read.
            dialog.setMessage(context.getString(R.string.lload));
        }catch(Exception expected){
            dialog.setMessage("Loading..");
        }
        dialog.setCancelable(false);
        dialog.show();

    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try{
            dialog.dismiss();
        }catch(Exception e){

        }
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncDone){
        this.asyncDone=asyncDone;
    }
}
