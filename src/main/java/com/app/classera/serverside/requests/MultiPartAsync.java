/*
 * Uploads one local image file to the server as a multipart form POST on a background thread and
 * hands the server's raw reply text to a callback. The constructor reads the stored base URL and
 * access query from the "URLANDACCESS" session. doInBackground builds and sends the request with
 * OkHttp, and onPostExecute passes the result to the listener set through asyncDone(...). That
 * listener must be set before execute() so the result has somewhere to go.
 */
package com.app.classera.serverside.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MultiPartAsync extends AsyncTask<Void, Void, String> {
    String file_path;
    RequestBody file_body;
    Response response;
    String responseCode;
    String content_type1;
    File f1, f2;
    ProgressDialog dialog;
    String thread_id;
    public asyncDoneLoading asyncDone;
    Activity activity;

    private SessionManager mainURLAndAccessToken;
    String lessonId;
    private Context context;
    String imagePath;
    String user_id;
    private String result;
    private String semesterId;
    private String courseId;
    private String userId;
    private String ref;
    private int noOfPages;
    private String file;
    private SessionManager cooke;
    private String cmkey;
    private String file1;
    private SessionManager sId;
    private ProgressDialog progress;
    private SessionManager auth;
    private String language;
    private String lang;

    public MultiPartAsync(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
    }

    /**
     * Looks up the MIME type from the file name's extension, e.g. "photo.png" gives "png" and then
     * "image/png"; an unknown or missing extension gives null.
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Holds the reply text or an error marker, and is what doInBackground returns when no
     * exception escapes.
     */
    String resultsss = "";

    @Override
    protected String doInBackground(Void... params) {
        try {

            OkHttpClient client = new OkHttpClient();
            try {
                File f1 = new File(imagePath);
                content_type1 = getMimeType(f1.getPath());
                file_path = f1.getAbsolutePath();
                // With no MIME type found, the body gets a null media type instead of failing. If
                // building the file body throws, the exception is swallowed and file_path and
                // file_body keep their earlier values.
                file_body = RequestBody.create(content_type1 != null ? MediaType.parse(content_type1) : null, f1);
            } catch (Exception e) {

            }
            MultipartBody.Builder request_body = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // The part's file name is the text after the last slash, e.g. "/sdcard/a/pic.jpg"
            // sends "pic.jpg"; if file_path is still null here, the outer catch turns the failure
            // into "ERROR".
            request_body.addFormDataPart("image", file_path.substring(file_path.lastIndexOf("/") + 1), file_body);

            RequestBody requestBody = request_body.build();
            // For the CLASSERA school the base URL and access query come from the session; every
            // other school uses a fixed base URL and a fixed access_token query.
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                            + "/users/upload_and_get_image_url/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")).build();
            try {
                response = client.newCall(request).execute();
                this.responseCode = response.code() + "";

                // A 2xx reply returns the body text, any other status closes the body and returns
                // "err", and an I/O failure returns "errEX" followed by the exception message.
                if (response.isSuccessful()) {

                    resultsss = response.body().string();

                } else {
                    response.body().close();
                    resultsss = "err";
                }
            } catch (IOException e) {
                resultsss = "errEX" + e.getMessage();
            }

            return resultsss;
        } catch (Exception e) {
            return "ERROR";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread and passes the result through unchanged, whether reply text or one
        // of the error markers.
        asyncDone.onFinish(result);
    }

    // Asyntask interface
    public void asyncDone(asyncDoneLoading asyncDoneLoading) {
        this.asyncDone = asyncDoneLoading;
    }

    public interface asyncDoneLoading {
        public void onFinish(String result);
    }
}
