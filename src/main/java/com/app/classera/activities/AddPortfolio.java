/*
 * Shows a form that creates a portfolio post, or edits one when started with the extra edit set to
 * yes, and hands the entered values to UploadPort. onCreate binds the views, reads session values
 * in declare, requests the user's courses and attaches the listeners; in edit mode it also fetches
 * the post and fills the form. Choosing a course requests that course's lessons, and the cover and
 * attachment pickers set filePath and filePath2. Spinner listeners keep the string ids courseId,
 * typeId, sharingId and lessonId in step with the selections, and the add or edit button validates
 * and uploads them.
 */
package com.app.classera.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ImageFilePath;
import com.app.classera.util.SessionManager;
import com.app.classera.util.UploadPort;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPortfolio extends AppCompatActivity {

    @Bind(R.id.port_title)
    EditText portTitle;
    @Bind(R.id.port_post)
    EditText portPost;
    @Bind(R.id.port_details)
    EditText portDetails;
    @Bind(R.id.attachmment_upload_btn)
    Button attachmmentUploadBtn;
    @Bind(R.id.cover_upload_btn)
    Button coverUploadBtn;
    @Bind(R.id.publish_time)
    Button publishTime;
    @Bind(R.id.publish_date)
    Button publishDate;
    @Bind(R.id.courses)
    Spinner courses;
    @Bind(R.id.type)
    Spinner type;
    @Bind(R.id.sharing_level)
    Spinner sharingLevel;
    @Bind(R.id.add_btn)
    Button addBtn;
    @Bind(R.id.attach_value)
    TextView attachValue;
    @Bind(R.id.cover_value)
    TextView coverValue;
    @Bind(R.id.edit_btn)
    Button editButton;

    /**
     * Session stores read for the Authtoken and School-Token headers that every request in this
     * class sends.
     */
    private SessionManager auth;
    private SessionManager sId;

    /**
     * Parallel lists behind the courses spinner: index i of each list describes the course shown
     * at spinner position i. Index 0 is a placeholder added in getTheCourses, and the lists are
     * filled once per activity.
     */
    ArrayList<String> courseIds;
    ArrayList<String> courseTitles;
    ArrayList<String> courseImages;
    ArrayList<String> teacherId;
    ArrayList<String> lectureId;
    private int mYear, mMonth, mDay;
    private int mHour, mMinute, mSec;

    /**
     * String ids handed to UploadPort; each stays null until its spinner listener or the edit
     * response sets it. cID holds the edited post's course id so setTheAdapter can select it.
     */
    String courseId, typeId, sharingId,  teacherid, cID;
    @Bind(R.id.lessons)
    Spinner lessons;

    @Bind(R.id.cover_image)
    CircleImageView coverImage;
    /**
     * Sent as the lesson id when no lesson is ever selected; the lessons listener overwrites it
     * with an entry of pId.
     */
    private String lessonId ="x";
    /**
     * Preparation id of the post being edited, set by the edit response; it stays null in add
     * mode, so no lesson is preselected.
     */
    private String postLessonId;

    /**
     * Local path of the picked cover (request code 2); required when adding, optional when
     * editing.
     */
    private String filePath;
    /**
     * Local path of the picked attachment (request code 3); neither validation requires it, so it
     * may stay null.
     */
    private String filePath2;

    /**
     * Lesson titles and their preparation ids, filled together so spinner position i maps to
     * pId.get(i).
     */
    ArrayList<String> pNames;
    ArrayList<String> pId;
    /**
     * Session whose url and acc keys give the base address and access-token query text in the
     * first branch of each CustomParam.school check.
     */
    private SessionManager mainURLAndAccessToken;
    private String language, lang;
    private SessionManager cooke;
    private SessionManager otherUsers;
    /**
     * Role read from the OTHERUSERS session; 6 and 3 select the student course endpoint and its
     * response layout, any other value the teacher one.
     */
    private String roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_port);
        ButterKnife.bind(this);
        // Must be set before getTheCourses, whose request URL is built from it.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        // Installs an in-memory CookieManager as the process-wide default CookieHandler, which
        // java.net HTTP connections use to store and resend cookies.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        // declare has to run first: it creates the lists and reads roleId, lang and the session
        // stores that getTheCourses, the listeners and the request headers all use.
        declare();


        getTheCourses();

        AppController.getInstance().trackScreenView("Add Post to Portfolio.");
        // Attached before any response can arrive, so selections made later by the response
        // handlers reach these listeners.
        listeners();
        uploadFromFileManager();

        try {


            // When the edit extra is missing, getStringExtra returns null, the call throws, and
            // the empty catch below leaves the form in add mode; any value other than yes also
            // stays in add mode.
            if (getIntent().getStringExtra("edit").equalsIgnoreCase("yes")) {
                addBtn.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);

                // Load the post being edited
                Connection connection = new Connection(AddPortfolio.this);
                if (Connection.isOnline()) {
                    // The base address and access token come from the URLANDACCESS session or from
                    // fixed strings depending on CustomParam.school; the post to load is named by
                    // the id extra.
                    StringRequest viewPostRequest = new StringRequest(Request.Method.GET,
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/PublicProfiles/view_post?"
                                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&post_id="
                                    + getIntent().getStringExtra("id"),

                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("REX ", response);
                                    try {
                                        // The response is expected as result.post with title,
                                        // brief, details, cover, sharing_status, type_id,
                                        // course_id, preparation_id and date. Any missing key stops
                                        // filling the form at that point.
                                        JSONObject data = new JSONObject(response).getJSONObject("result")
                                                .getJSONObject("post");
                                        // Html.fromHtml turns the stored HTML into styled text
                                        // before it is placed in the editable fields.
                                        portTitle.setText(Html.fromHtml(data.getString("title")));
                                        portPost.setText(Html.fromHtml(data.getString("brief")));
                                        portDetails.setText(Html.fromHtml(data.getString("details")));
                                        // The existing cover replaces the cover upload button;
                                        // tapping the image still opens the picker with request
                                        // code 2, so the user can swap it.
                                        coverImage.setVisibility(View.VISIBLE);
                                        coverUploadBtn.setVisibility(View.GONE);
                                        new ImageLoad(AddPortfolio.this,
                                                data.getString("cover"),
                                                coverImage);
                                        ImageLoad.loadImageByUrlFull2();
                                        // The stored number is used directly as the spinner
                                        // position, matching the listener where position n gives
                                        // id n. The id is also assigned here so it holds even if
                                        // no selection change reaches the listener.
                                        sharingLevel.setSelection(data.getInt("sharing_status"));
                                        sharingId = String.valueOf(data.getInt("sharing_status"));
                                        // Same scheme as the sharing level, for the type spinner.
                                        type.setSelection(data.getInt("type_id"));
                                        typeId = String.valueOf(data.getInt("type_id"));
                                        // The post's course is chosen here if the courses have
                                        // arrived, else when they arrive (setTheAdapter), and its
                                        // lesson when that course's lessons arrive.
                                        // Selecting a course here fires the courses listener,
                                        // which sets courseId and loads that course's lessons.
                                        cID = data.getString("course_id");
                                        postLessonId = data.getString("preparation_id");
                                        for (int i =0; i<courseIds.size(); i++) {
                                            Log.d("CID =>", data.getString("course_id") + " <=> " + courseIds.get(i));
                                            if (courseIds.get(i).equalsIgnoreCase(data.getString("course_id"))) {
                                                Log.d("CID =>", courseIds.get(i) + " H " + data.getString("course_id"));
                                                courses.setSelection(i);
                                            }
                                        }
                                        // date is split on spaces: part 0 goes to the date button
                                        // and part 1 to the time button. A value without a space
                                        // makes index 1 throw into the catch, leaving the time
                                        // button with its previous text.
                                        publishDate.setText(data.getString("date").split(" ")[0]);
                                        publishTime.setText(data.getString("date").split(" ")[1]);
                                    } catch (Exception e) {

                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Same three headers as the course and lesson requests.
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            params.put("School-Token", sId.getSessionByKey("schoolId"));
                            return params;
                        }
                    };

                    AppController.getInstance().addToRequestQueue(viewPostRequest);
                } else {
                    Toast.makeText(AddPortfolio.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }




                // Registered only in edit mode, where the edit button replaces the add button.
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike adding, no new cover is required, so filePath and filePath2 may
                        // be null when the user keeps the existing files. The post id from the id
                        // extra is passed where adding passes an empty string.
                        if (validateDataTrueDoYourRequestEdit()) {
                            new UploadPort(AddPortfolio.this
                                    , AddPortfolio.this
                                    , portTitle.getText().toString()
                                    , portPost.getText().toString()
                                    , portDetails.getText().toString()
                                    , filePath
                                    , filePath2
                                    , publishDate.getText().toString() + " " + publishTime.getText().toString()
                                    , courseId
                                    , sharingId
                                    , typeId
                                    , getIntent().getStringExtra("id")
                                    , lessonId).upload();


                        }
                        // Runs whether or not validation passed.
                        hideKeyboard();

                    }
                });
            }
        } catch (Exception e) {}




    }

    /**
     * Returns true only when title, brief and details are non-empty, the date and time buttons no
     * longer show their default R.string.date and R.string.time texts, and type and sharing level
     * are past position 0; otherwise it shows a toast and returns false.
     */
    private boolean validateDataTrueDoYourRequestEdit() {
        if (portTitle.getText().toString().isEmpty() || portPost.getText().toString().isEmpty()
                || portDetails.getText().toString().isEmpty() ||
                publishDate.getText().toString().equalsIgnoreCase(getString(R.string.date)) ||
                publishTime.getText().toString().equalsIgnoreCase(getString(R.string.time))
                || type.getSelectedItemPosition() == 0 || sharingLevel.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.add_all_required_field), Toast.LENGTH_SHORT).show();

        } else {
            return true;
        }
        return false;

    }


    /**
     * On API 23 and above, read-storage permission is requested (request code 100) when it is not
     * granted yet; the pick listeners are attached either way.
     */
    private void uploadFromFileManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed, we can request the permission.
                requestPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        100);
                enable_button();
            } else {
                // Permission has already been granted
                enable_button();
            }
        } else {
            enable_button();
        }

    }


    private void enable_button() {

        coverImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 2);
            }
        });

        coverUploadBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 2);

            }
        });

        attachmmentUploadBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 3);

            }
        });
    }


    /**
     * Hides the soft keyboard through the decor view's window token, so it works whichever field
     * currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Parses inputDate with inputFormat and re-formats it with outputFormat, both in the default
     * locale. Called with yyyy-M-d and yyyy-MM-dd, a month of 3 and a day of 7 come out as 03 and
     * 07. Returns an empty string when parsing fails.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (java.text.ParseException ignored) {
        }

        return outputDate;
    }//formateDateFromstring()

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only successful picks are handled; a cancelled picker leaves the previous path in place.
        if (requestCode == 2 && resultCode == RESULT_OK) {


            // ImageFilePath.getPath turns the content Uri into the local path kept in filePath for
            // the preview and the upload.
            Uri selectedImageUri = data.getData();
            filePath = ImageFilePath.getPath(getApplicationContext(),
                    selectedImageUri);
            Log.e("PATH => ", filePath);
            // A picked cover hides the cover text and button and shows the image instead; a failed
            // preview is swallowed, so the path is kept either way.
            coverValue.setVisibility(View.GONE);
            coverUploadBtn.setVisibility(View.GONE);
            try {
                coverImage.setVisibility(View.VISIBLE);
                Picasso.with(AddPortfolio.this)
                        .load(new File(filePath))
                        .into(coverImage);
            }catch (Exception ig){}

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            filePath2 = ImageFilePath.getPath(getApplicationContext(),
                    selectedImageUri);

            Log.e("PATH => ", filePath2);
            // The attachment gets no preview; its path is shown as text.
            attachValue.setText(filePath2);
        }
    }

    private void listeners() {
        // Position 0 leaves sharingId unchanged, and positions 1 to 3 set the same number as a
        // string. Both validations reject position 0 before any upload.
        sharingLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                switch (i) {
                    case 1:
                        sharingId = "1";
                        break;
                    case 2:
                        sharingId = "2";
                        break;
                    case 3:
                        sharingId = "3";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same scheme for the type spinner, covering positions 1 to 4.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                switch (i) {
                    case 1:
                        typeId = "1";
                        break;
                    case 2:
                        typeId = "2";
                        break;
                    case 3:
                        typeId = "3";
                        break;
                    case 4:
                        typeId = "4";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lessons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
               // pNames, which backs the adapter, and pId are filled together, so the spinner
               // position indexes the matching preparation id.
               lessonId = pId.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        courses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                // Position 0 is the placeholder course, so no lesson request is sent for it.
                if (i != 0) {
                    // Uses the course id and teacher id at the same position i of the parallel
                    // lists: for roles 6 and 3 tid is the course's teacher, for other roles the
                    // signed-in user's id.
                    String link =
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/courses/browse_content?"
                                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&course_id="
                                    + courseIds.get(i) + "&tid=" + teacherId.get(i);

                    // Load the lessons of the selected course
                    Connection connection = new Connection(AddPortfolio.this);
                    if (Connection.isOnline()) {
                        StringRequest browseContentRequest = new StringRequest(Request.Method.GET,
                                link,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("REX ", response);
                                        // Both lists are cleared before parsing so switching
                                        // courses replaces the lessons instead of appending to
                                        // them; coun always equals the list size, so each add
                                        // appends.
                                        int coun = 0;
                                        pNames.clear();
                                        pId.clear();
                                        try {
                                            JSONObject data = new JSONObject(response).getJSONObject("data")
                                                    .getJSONObject("preparations");

                                            Iterator<String> iter = data.keys();
                                            while (iter.hasNext()) {
                                                String key = iter.next();
                                                Log.e("TEST =? ", key);
                                                // data.preparations is keyed by preparation id, and
                                                // each value holds the lesson's title (as
                                                // BrowseContentActivity reads it). Key "0" is skipped;
                                                // a value without a title makes the catch hide the
                                                // lessons spinner.
                                                if (!key.equalsIgnoreCase("0")) {
                                                    pNames.add(coun, data.getJSONObject(key).getString("title"));
                                                    pId.add(coun, key);
                                                    coun++;
                                                }
                                            }
                                            // The spinner is shown again here after an earlier
                                            // failure may have hidden it.
                                            lessons.setVisibility(View.VISIBLE);
                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddPortfolio.this, android.R.layout.simple_spinner_item, pNames);
                                            lessons.setAdapter(adapter);
                                            // postLessonId is null in add mode, so contains fails
                                            // and the spinner keeps its first lesson.
                                            if (pId.contains(postLessonId)) {
                                                lessons.setSelection(pId.indexOf(postLessonId));
                                            }
                                        } catch (Exception e) {
                                            Log.e("ERR ", e.getMessage());
                                            lessons.setVisibility(View.GONE);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request hides the lessons spinner; lessonId keeps
                                // whatever value it held before.
                                lessons.setVisibility(View.GONE);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(browseContentRequest);
                    } else {
                        Toast.makeText(AddPortfolio.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }

                    }

                // Runs for every position, so choosing the placeholder sets courseId to "0".
                courseId = courseIds.get(i);
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Adding requires a picked cover, checked in validateDataTrueDoYourRequest, and sends an
        // empty post id.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateDataTrueDoYourRequest()) {
                    new UploadPort(AddPortfolio.this
                            , AddPortfolio.this
                            , portTitle.getText().toString()
                            , portPost.getText().toString()
                            , portDetails.getText().toString()
                            , filePath
                            , filePath2
                            , publishDate.getText().toString() + " " + publishTime.getText().toString()
                            , courseId
                            , sharingId
                            , typeId
                            , ""
                            , lessonId).upload();
                }
                hideKeyboard();

            }
        });

        publishDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The dialog opens on the current date; the m fields only hold these starting
                // values.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddPortfolio.this,
                        R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, so March arrives as 2 and is
                                // passed on as 3.
                                setTheValueOfBtnDate(year, (monthOfYear + 1), dayOfMonth);

                            }

                            private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {

                                // The result is the zero-padded text later joined with the time
                                // text and passed to UploadPort.
                                publishDate.setText(formateDateFromstring("yyyy-M-d",
                                        "yyyy-MM-dd", year + "-" + monthOfYear + "-" + dayOfMonth));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        publishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();

                // The dialog opens at the current hour and minute; the false argument selects
                // 12-hour display.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddPortfolio.this,
                        R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // hourOfDay is 0 to 23 even in 12-hour mode. Both parts are
                                // zero-padded and the seconds fixed at 00, so 9 and 5 give
                                // 09:05:00.
                                int hour = hourOfDay;
                                String sHour = "";
                                if (hour < 10)
                                    sHour = "0" + hour;
                                else
                                    sHour = String.valueOf(hour);
                                String sMinute = "";
                                if (minute < 10)
                                    sMinute = "0" + minute;
                                else
                                    sMinute = String.valueOf(minute);

                                String aTime = sHour + ":" + sMinute +
                                        ":" + "00";

                                publishTime.setText(aTime);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
    }

    /**
     * Loads the courses of the current user into the courses spinner.
     */
    private void getTheCourses() {
        // Send and post request
        Connection connection = new Connection(AddPortfolio.this);
        // Offline, only a toast is shown and no request is made, so the courses spinner stays
        // without entries.
        if (Connection.isOnline()) {

            String link = "";
            // Roles 6 and 3 call the student courses endpoint and all other roles the teacher
            // courses endpoint; parseRes uses the same test to pick the matching response layout.
            if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3")) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/courses/get_student_courses?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER");
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/Teachers/get_teacher_courses?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER");
            }
            StringRequest coursesRequest = new StringRequest(Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Parsed before the log call; parse errors are swallowed inside
                            // parseRes.
                            parseRes(response);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {
                            // For roles "6" and "3", each element is read as Course, Lecture and Teacher.
                            // Every other role reads each element's LectureDetailsView.
                            if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3")) {

                                // Any missing key or malformed element jumps to the empty catch
                                // below, which skips setTheAdapter, so the spinner gets no adapter
                                // even for the elements already added.
                                try {

                                    JSONArray jsonArray = new JSONArray(response);
                                    int counter = 1;
                                    // Index 0 of all five lists and the spinner holds the
                                    // placeholder: id "0" and the R.string.cours prompt title.
                                    // Element i of the response follows at index i + 1.
                                    courseIds.add(0, "0");
                                    courseImages.add(0, "0");
                                    courseTitles.add(0, getString(R.string.cours));
                                    lectureId.add(0, "0");
                                    teacherId.add(0, "0");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                            courseIds.add(counter, jsonArray.getJSONObject(i)
                                                    .getJSONObject("Course").getString("id"));
                                            courseImages.add(counter, jsonArray.getJSONObject(i)
                                                    .getJSONObject("Course").getString("icon").replaceAll("\\s+", " "));
                                            courseTitles.add(counter, jsonArray.getJSONObject(i)
                                                    .getJSONObject("Course").getString("title"));

                                            lectureId.add(counter, jsonArray.getJSONObject(i)
                                                    .getJSONObject("Lecture").getString("id"));
                                            teacherId.add(counter, jsonArray.getJSONObject(i)
                                                    .getJSONObject("Teacher").getString("user_id"));
                                        // counter is always i + 1, so each add appends at the end.
                                        counter++;

                                    }

                                    setTheAdapter();

                                } catch (Exception e) {

                                }
                            } else {
                                try {

                                    JSONArray jsonArray = new JSONArray(response);
                                    int counter = 1;
                                    courseIds.add(0, "0");
                                    courseImages.add(0, "0");
                                    courseTitles.add(0, getString(R.string.cours));
                                    lectureId.add(0, "0");
                                    teacherId.add(0, "0");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject data = jsonArray.getJSONObject(i).getJSONObject("LectureDetailsView");

                                            courseIds.add(counter, data.getString("course_id"));
                                            // Same whitespace collapsing as in the student branch.
                                            courseImages.add(counter, data.getString("icon_url").replaceAll("\\s+", " "));
                                            courseTitles.add(counter, data.getString("course_title"));

                                            lectureId.add(counter, data.getString("lecture_id"));
                                            // These are the signed-in teacher's own courses, so the teacher id is the user's.
                                            teacherId.add(counter, new SessionManager(AddPortfolio.this, "userId").getSessionByKey("uId"));
                                        counter++;

                                    }

                                    setTheAdapter();

                                } catch (Exception e) {

                                }
                            }
                        }

                        // Runs only after a complete parse. courses.setSelection fires the courses
                        // listener just as a user pick would; in add mode cID is null, so nothing
                        // is selected and the placeholder stays.
                        private void setTheAdapter() {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddPortfolio.this, android.R.layout.simple_spinner_item, courseTitles);
                            courses.setAdapter(adapter);
                            if (courseIds.contains(cID)) {
                                courses.setSelection(courseIds.indexOf(cID));
                            }
                        }
                    }, new Response.ErrorListener() {
                // Errors are ignored; the courses spinner stays without entries.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(coursesRequest);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar's home button behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves the form without saving anything entered.
        super.onBackPressed();
        finish();
    }

    private void declare() {
        setTitle(getString(R.string.create_por));
        /**
         * Get the auth token from session then use it
         * in the http request.
         */
        auth = new SessionManager(this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Only english maps to eng; every other device language sends ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        /**
         * Get the school id from session then use it
         * in the http request.
         */
        sId = new SessionManager(this, "SID");

        // Created here, before getTheCourses and the listeners, which fill and read them.
        courseIds = new ArrayList<String>();
        courseTitles = new ArrayList<String>();
        courseImages = new ArrayList<String>();
        teacherId = new ArrayList<String>();
        lectureId = new ArrayList<String>();

        pNames = new ArrayList<>();
        pId = new ArrayList<>();
        otherUsers = new SessionManager(this, "OTHERUSERS");
        // The users key of the OTHERUSERS session holds the role id compared with 6 and 3.
        roleId = otherUsers.getSessionByKey("users");
    }

    /**
     * Same checks as validateDataTrueDoYourRequestEdit plus a non-empty filePath, so a new post
     * cannot be added until a cover has been picked.
     */
    private boolean validateDataTrueDoYourRequest() {
        if (portTitle.getText().toString().isEmpty() || portPost.getText().toString().isEmpty()
                || portDetails.getText().toString().isEmpty() ||
                publishDate.getText().toString().equalsIgnoreCase(getString(R.string.date)) ||
                publishTime.getText().toString().equalsIgnoreCase(getString(R.string.time))
                || type.getSelectedItemPosition() == 0 || sharingLevel.getSelectedItemPosition() == 0
                || filePath == null || filePath.isEmpty()) {
            Toast.makeText(this, getString(R.string.add_all_required_field), Toast.LENGTH_SHORT).show();

        } else {
            return true;
        }
        return false;
    }
}
