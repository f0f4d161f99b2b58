/*
 * Saves a post with up to two files by sending one multipart form request on a background thread.
 * The constructor stores the form values and works out the language code. upload() then adds the
 * text fields, an optional post_id and preparation_id, a "PhotoFile" part and an optional
 * "attachment" part. The request carries the auth, language and school-token headers read from
 * SessionManager stores. On success it shows the "saved" toast and finishes the activity; an HTTP
 * error or an IOException shows the not_supported_type toast and leaves the activity open.
 */
package com.app.classera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.app.classera.R;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadPort {
    private String language;
    private String lang;
    private Context context;
    private SessionManager auth, sId, cooke;
    private String portPost;
    private String portDetails;
    private String roleId;
    private String courseId;
    private String type_id;
    private String sharing_id;
    private String portTitle;
    private String file1;
    private String file2;
    File f1;
    File f2;
    private ProgressDialog progress;
    private String file;
    String content_type1;
    String content_type2;
    private String date;
    Activity activity;
    RequestBody file_body;
    RequestBody file_body2;
    String file_path;
    String file_path2;
    String id;
    String lessonId;

    /**
     * id, lessonId and file2 must be non-null, because upload() calls isEmpty() or
     * equalsIgnoreCase() on them; an empty string is the way to leave one out.
     */
    public UploadPort(Activity activity, Context context, String portTitle, String portPost,
                      String portDetails, String file1, String file2, String date, String courseId,
                      String sharing_id, String type_id, String id, String lessonId) {
        this.file = file;
        this.context = context;
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";

        auth = new SessionManager(context, "Auth");
        cooke = new SessionManager(context, "Cooke");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";
        sId = new SessionManager(context, "SID");
        this.portTitle = portTitle;
        this.portPost = portPost;
        this.portDetails = portDetails;
        this.file1 = file1;
        this.file2 = file2;
        this.courseId = courseId;
        this.sharing_id = sharing_id;
        this.type_id = type_id;
        this.activity = activity ;
        this.date = date;
        this.id = id;
        this.lessonId = lessonId;

    }


    /**
     * Returns null when the extension is not in the platform MIME map.
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public void upload() {

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    f1 = new File(file1);
                } catch (Exception f) {

                }

                try {
                    // An empty file2 means no attachment; f2 is then not created in this call.
                    if (!file2.isEmpty())
                        f2 = new File(file2);
                } catch (Exception f) {

                }
                OkHttpClient client = new OkHttpClient();

                try {
                    content_type1 = getMimeType(f1.getPath());
                    file_path = f1.getAbsolutePath();
                    // If anything here throws, the failure is swallowed, and the PhotoFile step
                    // below also fails and is skipped, so the post is sent without a photo.
                    file_body = RequestBody.create(MediaType.parse(content_type1),
                            f1);
                }catch (Exception f) {

                }

                try {
                    if (!file2.isEmpty()) {
                        content_type2 = getMimeType(f2.getPath());
                        file_path2 = f2.getAbsolutePath();
                        file_body2 = RequestBody.create(MediaType.parse(content_type2),
                                f2);
                    }
                }catch (Exception f) {

                }

                MultipartBody.Builder request_body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // An empty id sends no post_id field at all, rather than an empty one.
                if (!id.isEmpty())
                    request_body.addFormDataPart("post_id", id);
                request_body.addFormDataPart("title", portTitle);
                request_body.addFormDataPart("brief", portPost);
                request_body.addFormDataPart("details", portDetails);
                request_body.addFormDataPart("course_id", courseId);
                request_body.addFormDataPart("date", date);
                // "x", in any case, is the value that means "no lesson", so "X" also leaves out
                // preparation_id.
                if (!lessonId.equalsIgnoreCase("x")) {
                    request_body.addFormDataPart("preparation_id", lessonId);
                }
                request_body.addFormDataPart("type_id", type_id);
                request_body.addFormDataPart("sharing_status", sharing_id);
                try {
                    // Sent under the file's last path segment, for example "/storage/doc.png"
                    // becomes "doc.png"; any failure here drops only this part.
                    request_body.addFormDataPart("PhotoFile",
                            file_path.substring(file_path.lastIndexOf("/") + 1),
                            file_body);
                }catch (Exception f) {

                }
                try {
                    if (!file2.isEmpty()) {
                        // Added only for a non-empty file2; errors from an earlier step are
                        // caught, and the request is still sent.
                        request_body.addFormDataPart("attachment",
                                file_path2.substring(file_path2.lastIndexOf("/") + 1),
                                file_body2);
                    }

                }catch (Exception f) {

                }

                MultipartBody requestBody = request_body.build();
                // Cllang carries "eng" or "ara" from the constructor, and School-Token is the
                // "schoolId" value from the SID store.
                Request request = new Request.Builder()
                        .post(requestBody)
                        .addHeader("Authtoken", auth.getSessionByKey("auth"))
                        .addHeader("Cllang", lang)
                        .addHeader("School-Token", sId.getSessionByKey("schoolId"))
                        .url("https://api.school-portal.example//PublicProfiles/save_post?access_token=ACCESS_TOKEN_PLACEHOLDER")
                        .build();
                try {

                    // Blocks this worker thread until the server replies.
                    Response response = client.newCall(request).execute();
                    String    responseCode = response.code() + "";
                    Log.e("X =: ", responseCode + "");
                    if (response.isSuccessful()) {
                        String finalResponse = response.body().string();
                        Log.d("RX :",finalResponse);
                        // Dismissal errors are swallowed so that the toast and finish() still run.
                        try {
                            progress.dismiss();
                        } catch (Exception r) {

                        }
                        // Toasts must be shown on the UI thread, so they are posted through the
                        // activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.saved), Toast.LENGTH_LONG).show();
                            }
                        });
                        // Only the success path closes the screen.
                        activity.finish();

                    } else {

                        // The error body is closed without being read, and the user sees the same
                        // message as for a network failure.
                        response.body().close();
                        try {
                            progress.dismiss();
                        } catch (Exception r){

                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.not_supported_type), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (IOException e) {
                    // The toast is posted before the dialog is dismissed and the stack trace is
                    // printed.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.not_supported_type), Toast.LENGTH_LONG).show();
                        }
                    });

                    try {
                        progress.dismiss();
                    } catch (Exception r){

                    }


                    e.printStackTrace();
                }

            }
        });

        t.start();

    }


}
