/*
 * Uploads one image file as a multipart form on a background thread, and can also post the same
 * file's raw bytes to a remote detect endpoint on the calling thread. The constructor reads the
 * device language, opens the SessionManager stores and builds a progress dialog. upload() then
 * resolves the path, guesses a MIME type from the extension, wraps the file in an "image" part and
 * posts it to users/upload_and_get_image_url. Results are not returned: they are left in the
 * responseCode and resultsss fields, which another thread has to read after the upload finishes.
 */
package com.app.classera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.app.classera.utilclass.CustomParam;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFaceImage2 {

    private String language;
    private String lang;
    private Context context;
    private SessionManager sId;
    String user_id;
    String resultsss = "";
    String responseCode;
    private String file1;
    Response response;
    File f1;
    File f2;
    String content_type1;
    Activity activity;
    RequestBody file_body;
    String file_path;
    private String file;
    /**
     * Content type for the raw, non-multipart body that up() sends.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN  = MediaType.parse("application/octet-stream");
    String thread_id;
    String lessonId;
    private ProgressDialog progress;
    private SessionManager mainURLAndAccessToken, auth, cooke;
    ProgressDialog dialog ;
    /**
     * The language check runs twice with the same outcome: any device language other than
     * "english" (ignoring case) gives "ara".
     */
    public UploadFaceImage2(Activity activity, Context context, String file1) {
        this.context = context;
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        auth = new SessionManager(context, "Auth");
        cooke = new SessionManager(context, "Cooke");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else
            lang = "ara";
        sId = new SessionManager(context, "SID");
        this.file1 = file1;
        this.activity = activity ;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Upload...");
        this.user_id = user_id;
        this.thread_id = thread_id;

    }


    /**
     * Looks up the MIME type by the path's extension, so "a.jpg" gives "image/jpeg"; an extension
     * the map does not know gives null.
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
                } catch (Exception e) {

                }

                try {
                    // Any exception from showing the dialog is swallowed, so the upload goes ahead
                    // either way.
                    dialog.show();
                } catch (Exception e){

                }
                OkHttpClient client = new OkHttpClient();


                try {
                    content_type1 = getMimeType(f1.getPath());
                    file_path = f1.getAbsolutePath();
                    // A null MIME type is passed through as a null MediaType, so the part is sent
                    // without a Content-Type rather than failing.
                    file_body = RequestBody.create(content_type1 == null ? null : MediaType.parse(content_type1),
                            f1);
                } catch (Exception e){

                }

                MultipartBody.Builder request_body = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // The part's filename is the last path segment, so "/sdcard/DCIM/a.jpg" is sent as
                // "a.jpg"; file_path must have been set by the block above.
                request_body.addFormDataPart("image",
                        file_path.substring(file_path.lastIndexOf("/") + 1),
                        file_body);
                MultipartBody requestBody = request_body.build();
                // For the CLASSERA school, the base URL comes from session key "url", and the
                // "acc" value is appended after "?" exactly as stored; any other school uses the
                // fixed host and access_token parameter.
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                                + "/users/upload_and_get_image_url/?"
                                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                                : "access_token=ACCESS_TOKEN_PLACEHOLDER"))
                        .build();
                try {
                    response = client.newCall(request).execute();
                    responseCode = response.code() + "";
                    Log.e("X =: ", responseCode + "");
                    if (response.isSuccessful()) {
                        // Reading the body consumes and closes it; on success resultsss keeps its
                        // earlier value, which is "" on the first call.
                        response.body().string();

                    } else {
                        // A non-2xx reply is closed unread and marked "err", the same marker used
                        // for a network failure below.
                        response.close();
                        resultsss = "err";
                    }

                } catch (IOException e) {


                    resultsss = "err";
                }


            }
        });

        // Returns at once, without a callback, while the request keeps running on the new thread.
        t.start();

    }

    /**
     * Runs synchronously and sends the file as a single octet-stream body, not as multipart.
     * try-with-resources closes the response, and any exception, including one for an unreadable
     * file, is logged only as "err".
     */
    public void up () {
        OkHttpClient client = new OkHttpClient();
        try {

            File f1 = new File(file1);

            Request request = new Request.Builder()
                    .url("https://westeurope.api.cognitive.microsoft.com/face/v1.0/detect")
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, f1))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.e("Unexpected code ", response+"");
                } else {

                    String responseB = response.body().string();


                    Log.e("Unexpected code ", responseB+"");
                }
            }
        } catch (Exception e){
            Log.e("er","err");
        }
    }
}
