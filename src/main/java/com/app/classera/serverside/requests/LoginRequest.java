/*
 * Signs a user in and, on success, loads their profile and home notifications in the same
 * background task, returning one status string to a listener. The login reply is parsed into a
 * string containing "DONE". The text left after removing "DONE" is then posted as the identifier
 * for the user-info and notification requests, which run in that order. A blocking progress dialog
 * covers the whole sequence.
 */
package com.app.classera.serverside.requests;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.app.classera.R;
import com.app.classera.serverside.connection.serverrequest.Networking;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class LoginRequest extends AsyncTask<Void,Void,String> {

    public interface asyncDoneLoading {
        void onFinish(String s);
    }
    /*Attributes*/
    private Context context;
    private ProgressDialog dialog;
    public asyncDoneLoading asyncDone;
    private
    @NonNull
    String username;
    private
    @NonNull
    String password;


    private SessionManager mainURLAndAccessToken;



    public LoginRequest(Context context,String username,String password){
        this.context=context;
        this.username=username;
        this.password=password;
        this.dialog=new ProgressDialog(context);
        this.mainURLAndAccessToken = new SessionManager(context,("URLANDACCESS"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            dialog.setMessage(context.getString(R.string.lload));
        }catch(Exception expected){
            dialog.setMessage("Loading..");
        }
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected String doInBackground(Void... voids) {
        /*Main*/
        String urlAttached=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-platform.example/");
        // The CLASSERA school reads URL and token from the "URLANDACCESS" session; other schools
        // use fixed values.
        String urlAccessToken=(CustomParam.school== CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN");


        Parser userParser = new Parser(context);
        Networking userNetworking = new Networking(context);
        String result =
                Parser.loginRequestParser(
                        userNetworking.postToUrl(
                                urlAttached+"/users/users_login?" + urlAccessToken, "userlogin", username, password)
                );

        // For a failed login the reply loses every "ERROR" and is upper-cased, e.g. "ERRORwrong"
        // becomes "WRONG", so the listener receives the parser's reason rather than a fixed code.
        String status;
        // Uses contains rather than equals because a successful reply carries extra text, e.g.
        // "DONE17" leaves "17" once "DONE" is removed, and that value is posted to both later
        // requests.
        if(result.contains("DONE")){
            Parser userInfoParser = new Parser(context);
            Networking userINfoNetworking = new Networking(context);
            String resultUserInfo=Parser.getUserInfo(userINfoNetworking.postToUrl(
                    urlAttached+"/users/get_user_info/?" + urlAccessToken, "userinfo", result.replace("DONE","")
            ));

            // A failed profile load yields "ERROR" followed by the parser's reply.
            if(resultUserInfo.equals("DONE")) {

                Parser mainParser = new Parser(context);
                Networking mainNetworking = new Networking(context);
                String returnStatusHomeRequest = Parser.getHomeNotificationParser(mainNetworking.postToUrl(urlAttached+"/users/get_user_notification?"+ urlAccessToken, "userhome", result.replace("DONE","")));
                // Status is "DONE" whichever value the notification parser returns, so only the
                // login and profile steps decide success.
                if (returnStatusHomeRequest.equals("DONE")) {
                    status = "DONE";
                } else
                    status = "DONE";
            } else
                status = "ERROR"+(resultUserInfo);
        } else

            status=result.replace("ERROR","").toUpperCase();


        return status;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try{
            dialog.dismiss();
        }catch(Exception e){

        }
        // The dialog is dismissed before the listener runs; asyncDone must already be set.
        asyncDone.onFinish(s);
    }

    public void asyncDone(asyncDoneLoading asyncDone){
        this.asyncDone=asyncDone;
    }
}
