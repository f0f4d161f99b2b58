/*
 * Lets a teacher give a title to a picked file and post both to the attachment upload endpoint.
 * The choose button opens the picker, and onActivityResult keeps the returned Uri and a display
 * name. The send button checks for a title and then a file before calling upload. upload reads the
 * session values and extras on the UI thread, reads the whole file and posts the form on a
 * background thread, then returns to the UI thread to end the loading dialog and either close the
 * screen or stay for another try.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Teacher upload of a file into a course preparation, opened from the "+" of BrowseContentActivity's
 * video, material and library groups (extras preparation_id, course_id). The file is picked with
 * the system picker and sent as a multipart form to UPLOAD_ATTACHMENT, like UploadPort does for
 * portfolio posts.
 */
public class UploadAttachments extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to recognise the picker's answer.
     */
    private static final int PICK_FILE = 21;

    private EditText titleEdit;
    private TextView fileName;
    /**
     * Set only by a successful pick. The send button does not call upload while this is null.
     */
    private Uri fileUri;
    /**
     * Sent as the multipart filename; it keeps the value from the last successful pick.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_attachments);
        titleEdit = (EditText) findViewById(R.id.upload_title);
        fileName = (TextView) findViewById(R.id.upload_file_name);
        Button choose = (Button) findViewById(R.id.upload_choose);
        Button send = (Button) findViewById(R.id.upload_send);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Any ":" in the string resource is removed and the rest trimmed before it is used as the
        // title.
        setTitle(getString(R.string.nw_attachment).replace(":", "").trim());
        AppController.getInstance().trackScreenView("Upload Attachments Activity");

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any file type is allowed, and CATEGORY_OPENABLE limits the picker to items that
                // openInputStream can read.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("*/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                // If no app can handle the pick intent, the tap does nothing.
                try {
                    startActivityForResult(pick, PICK_FILE);
                } catch (Exception e) {
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so a missing title is flagged even before a file has
                // been picked.
                if (titleEdit.getText().toString().trim().isEmpty()) {
                    titleEdit.setError(getString(R.string.please_insert_a_title));
                } else if (fileUri == null) {
                    new ShowToastMessage(UploadAttachments.this, getString(R.string.choose_file_first));
                    ShowToastMessage.showToast();
                } else {
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, keeps the earlier choice.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            name = displayName(fileUri);
            fileName.setText(name);
        }
    }

    private String displayName(Uri uri) {
        // The last path segment is the fallback. The provider's DISPLAY_NAME replaces it when
        // available, a null name ends up as "file", and query errors just leave the fallback in
        // place.
        String display = uri.getLastPathSegment();
        try {
            Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    display = c.getString(0);
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return display == null ? "file" : display;
    }

    private void upload() {
        new Connection(this);
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        new LoadDialogHelper(this);
        LoadDialogHelper.loadDialog();

        final SessionManager mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Built the same way as the app's other requests: the session base url and access query
        // for one school setting, fixed strings for the others.
        final String url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                + "/attachments/upload_attachment?"
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");
        // Everything the thread needs is read here on the UI thread into finals, so the background
        // code touches no views or intents.
        final String auth = new SessionManager(this, "Auth").getSessionByKey("auth");
        final String schoolToken = new SessionManager(this, "SID").getSessionByKey("schoolId");
        final String lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        final String title = titleEdit.getText().toString().trim();
        final String preparationId = getIntent().getStringExtra("preparation_id");
        final String courseId = getIntent().getStringExtra("course_id");
        final String mimeType = getContentResolver().getType(fileUri);

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // The whole file is copied into memory in 8192-byte chunks because the form
                    // part is built from a byte array. The finally block closes the input even
                    // when a read fails.
                    InputStream in = getContentResolver().openInputStream(fileUri);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }

                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("title", title)
                            .addFormDataPart("preparation_id", preparationId == null ? "" : preparationId)
                            .addFormDataPart("course_id", courseId == null ? "" : courseId)
                            .addFormDataPart("attachment", name, RequestBody.create(
                                    MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), bytes.toByteArray()))
                            .build();
                    Request request = new Request.Builder()
                            .post(body)
                            .addHeader("Authtoken", auth)
                            .addHeader("Cllang", lang)
                            .addHeader("School-Token", schoolToken)
                            .url(url)
                            .build();
                    // execute blocks until the reply arrives, which is why this runs off the main
                    // thread. Any 2xx status counts as success.
                    Response response = new OkHttpClient().newCall(request).execute();
                    Log.d("upload attachment", response.code() + "");
                    done = response.isSuccessful();
                    // Closing releases the connection; the response body is never read.
                    response.close();
                } catch (Exception e) {
                    // Any exception, from reading the file to sending the request, leaves done
                    // false.
                    Log.e("upload attachment", "failed", e);
                }
                final boolean success = done;
                // The dialog and the toasts have to be handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new LoadDialogHelper(UploadAttachments.this).stopLoad();
                        // On success the screen closes. On failure it stays open with the title
                        // and file still set, so the user can send again.
                        if (success) {
                            new ShowToastMessage(UploadAttachments.this, getString(R.string.saved));
                            ShowToastMessage.showToast();
                            finish();
                        } else {
                            new ShowToastMessage(UploadAttachments.this, "ERROR");
                            ShowToastMessage.showToast();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
