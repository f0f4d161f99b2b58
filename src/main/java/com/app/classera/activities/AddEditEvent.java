/*
 * Lets a user create or edit a calendar event and posts it to the server with Volley. onCreate
 * binds the views, opens the session stores in declare() and picks add or edit mode from the
 * "type" extra; edit mode pre-fills the form from intent extras and hides the recipient sections.
 * listener() wires the pickers, which write their choices into the button labels, and the share
 * button, which calls sendEventRequest. That method checks the form and sends the labels as they
 * are, together with the users loaded in onResume or the lecture ids picked in the adapter that
 * getTheLectures builds. A successful response opens CalendarActivity as a fresh task.
 */
package com.app.classera.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.app.classera.adapting.LecturesAdapting;
import com.app.classera.adapting.UsersToSentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class AddEditEvent extends Activity {


    @Bind(R.id.event_title)
    EditText titleEdit;
    @Bind(R.id.desc_edit)
    EditText descEdit;
    @Bind(R.id.invite_layout)
    LinearLayout inviteLayout;
    @Bind(R.id.lectures_layout)
    LinearLayout lecturesLayout;
    @Bind(R.id.send_to_all_layout)
    LinearLayout sendToAllLayout;
    @Bind(R.id.close_btn)
    TextView close;
    @Bind(R.id.share_btn)
    TextView shareAndEdit;
    @Bind(R.id.add_btn)
    Button invitePeople;
    @Bind(R.id.add_label)
    TextView invitePeopleLabel;
    @Bind(R.id.users_to_invite)
    TwoWayView usersInvited;
    @Bind(R.id.date_value_start)
    Button dateStart;
    @Bind(R.id.time_value_start)
    Button timeStart;
    @Bind(R.id.date_value_end)
    Button dateSEnd;
    @Bind(R.id.time_value_end)
    Button timeEnd;
    @Bind(R.id.edit_add_event_title)
    TextView viewTitle;
    @Bind(R.id.send_to_all_switch)
    Switch sendToAll;
    @Bind(R.id.lectures_list)
    ExpandableHeightListView lecturesList;


    private DBHelper DB;
    /**
     * When CustomParam.school is CLASSERA, its "url" and "acc" values form the base and the query
     * string of each request this screen sends.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Its "auth" value is sent as the Authtoken header on every request.
     */
    private SessionManager auth;
    /**
     * Either "eng" or "ara", set in declare() and sent as the Cllang header.
     */
    private String lang;
    private SessionManager cooke;
    private SessionManager otherUsers;
    /**
     * Read from the OTHERUSERS session. The value "4" makes the send-to-all switch load lectures,
     * and makes the add request send lecture ids instead of users.
     */
    String roleId;
    /**
     * Parallel to lecturesNames: the entry at each index is the id of the lecture named at the
     * same index.
     */
    ArrayList<String> lectureIds;
    ArrayList<String> lecturesNames;
    String min;
    String ss;

    private String language;
    /**
     * Seed values shared by the start and end pickers. They stay 0 until a picker seeds them
     * from the current time.
     */
    private int mDay;
    private int mSec;
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;

    /**
     * Supplies the School-Token header from its "schoolId" key. Any 401 response clears this whole
     * session.
     */
    private SessionManager sId;

  /**
   * Null until getTheLectures parses a response, then replaced on each successful load. The
   * lecture branch of sendEventRequest sends its lecturesSelected list.
   */
  LecturesAdapting adapter;
    ArrayList<String> lecturesSelected;

    /**
     * The views must be bound before the type switch and listener() touch them. A missing "type"
     * extra makes the string switch throw a NullPointerException, which the catch turns into the
     * add-mode labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_events);
        ButterKnife.bind(this);


        mainURLAndAccessToken =  new SessionManager(AddEditEvent.this, "URLANDACCESS");

        declare();

        // Runs right after the layout is set, so the screen slides up from the bottom as it opens.
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);

        try {
            String typ = getIntent().getStringExtra("type");

            // Only "add" and "edit" change anything here. Any other value leaves shareAndEdit and
            // viewTitle untouched and keeps every section visible.
            switch (typ) {
                case "edit":
                    shareAndEdit.setText(getString(R.string.edt));
                    viewTitle.setText(getString(R.string.edit_event));
                    // Edit mode hides the invite, lecture and send-to-all sections, so an edit
                    // can't change recipients. The edit request in sendEventRequest sends no users
                    // or lectures either.
                    inviteLayout.setVisibility(View.GONE);
                    lecturesLayout.setVisibility(View.GONE);
                    sendToAllLayout.setVisibility(View.GONE);
                    // Runs after the labels are set and fills the form fields from the intent
                    // extras.
                    editEvent();
                    break;

                case "add":

                    shareAndEdit.setText(getString(R.string.share));
                    viewTitle.setText(getString(R.string.add_event));

                    break;


            }
        } catch (Exception e) {

            shareAndEdit.setText(getString(R.string.share));
            viewTitle.setText(getString(R.string.add_event));

        }


        listener();

    }

    /**
     * Opens the session stores that the headers and listeners read later, and reads the role once.
     * It touches no views, so its place relative to binding doesn't matter.
     */
    private void declare() {

        DB = new DBHelper(getInstance());
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();

        // The device language is compared ignoring case. Anything other than "english" maps to
        // "ara"; for example, "French" also gives "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(AddEditEvent.this, "Cooke");


        otherUsers = new SessionManager(AddEditEvent.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");

        sId = new SessionManager(getInstance(),"SID");


    }

    /**
     * Attaches every click and change handler. It must run after ButterKnife.bind, since each call
     * uses a bound view.
     */
    private void listener() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close label acts exactly like the back button.
                onBackPressed();
            }
        });

        // Both type branches end in sendEventRequest. With the switch on and role "4", the add
        // branch only logs the selected lecture ids first. Any exception is caught and a short
        // message is shown. Examples are a null type extra, or a lecture adapter that has not
        // loaded yet.
        shareAndEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String ty = getIntent().getStringExtra("type");
                    switch (ty) {
                        case "edit":
                            sendEventRequest();
                            break;

                        case "add":
                            if (sendToAll.isChecked() && roleId.equals("4") ) {
                                for (int i = 0; i < adapter.lecturesSelected.size(); i++) {

                                    Log.d("lecturesSelected :", adapter.lecturesSelected.get(i));


                                }
                                sendEventRequest();
                            } else {

                                sendEventRequest();
                            }


                            break;


                    }
                }catch (Exception w)
                {
                    Log.e("AddEditEvent", "share failed", w);
                    Toast.makeText(AddEditEvent.this, "The event could not be sent", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Shows the invited-users strip and this button, then opens UsersInvitedList. When that
        // screen closes, onResume reloads the chosen users and rebuilds the strip.
        invitePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usersInvited.setVisibility(View.VISIBLE);
                invitePeople.setVisibility(View.VISIBLE);
                startActivity(new Intent(getInstance(), UsersInvitedList.class));

            }
        });

        // The label does the same as the invite button, so tapping either the text or the button
        // opens the picker.
        invitePeopleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usersInvited.setVisibility(View.VISIBLE);
                invitePeople.setVisibility(View.VISIBLE);
                startActivity(new Intent(getInstance(), UsersInvitedList.class));


            }
        });


        dateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The end date picker reuses mYear, mMonth and mDay. If this picker was never
                // opened, the end picker seeds them from today instead.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                // The fields were just reset from the clock, so this dialog opens on today each
                // time, not on the date picked before.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getInstance(), R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // monthOfYear is zero-based, hence the + 1. Nothing is
                                // zero-padded, so month 0 and day 5 give the year followed by
                                // "-1-5".
                                dateStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });


        // Seeds the dialog from the current time on each open, so it never starts from the time
        // shown on the button.
        timeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);
                // The false argument gives a 12-hour display with AM and PM, but onTimeSet still
                // receives hourOfDay from 0 to 23.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getInstance(), R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                String selectedMin, selectedHour;

                                // Pads hour and minute to two digits and fixes the seconds at 00,
                                // so the label is HH:mm:ss. For example, hour 9 and minute 5 give
                                // "09:05:00", and hour 14 and minute 30 give "14:30:00".
                                if (hourOfDay < 10) {
                                    selectedHour = "0" + hourOfDay;
                                } else {
                                    selectedHour = String.valueOf(hourOfDay);
                                }

                                if (minute < 10) {
                                    selectedMin = "0" + minute;
                                } else {
                                    selectedMin = String.valueOf(minute);
                                }

                                String mText = selectedHour + ":" + selectedMin + ":00";

                                timeStart.setText(mText);

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();

            }
        });


        dateSEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on whatever date the start picker last seeded, or on today if none was.
                if (mYear == 0) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(getInstance(), R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // Uses the same unpadded year-month-day form as the start label,
                                // with the month shifted from zero-based by + 1.
                                dateSEnd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });


        // Like the start picker, it reseeds mHour and mMinute from the clock on each open. It
        // therefore doesn't start from the start time.
        timeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getInstance(), R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                String selectedMin, selectedHour;

                                if (hourOfDay < 10) {
                                    selectedHour = "0" + hourOfDay;
                                } else {
                                    selectedHour = String.valueOf(hourOfDay);
                                }

                                if (minute < 10) {
                                    selectedMin = "0" + minute;
                                } else {
                                    selectedMin = String.valueOf(minute);
                                }

                                // The end label uses the same HH:mm:ss form. sendEventRequest
                                // joins it to the end date with a single space.
                                String mText = selectedHour + ":" + selectedMin + ":00";

                                timeEnd.setText(mText);

                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();

            }
        });


        // When checked with role "4", the layout change is left to getTheLectures, which swaps in
        // the lecture list only after a good response. When checked with another role, both lists
        // are hidden. When unchecked, the invite list comes back and the lectures are hidden,
        // whatever the role.
        sendToAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                if (b) {
                    if (roleId.equals("4")) {
                        getTheLectures();
                    } else {

                        lecturesLayout.setVisibility(View.GONE);
                        inviteLayout.setVisibility(View.GONE);
                    }

                } else {

                    lecturesLayout.setVisibility(View.GONE);
                    inviteLayout.setVisibility(View.VISIBLE);


                }


            }
        });


    }

    /**
     * Builds one of three requests: an add aimed at lectures (role "4" with send-to-all on), an
     * add aimed at users, or an edit. All three are POSTs with the same three headers, and each
     * success clears the task and opens CalendarActivity. When offline, only the R.string.con
     * message is shown.
     */
    private void sendEventRequest() {

        String link = "";

        Connection connection = new Connection(AddEditEvent.this);

        if (connection.isOnline()) {


            // Any type other than "edit" goes through validation. Edit mode skips the date, title
            // and recipient checks and posts at once.
            if (!getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {

                // A button that still shows the R.string.date or R.string.time text counts as
                // unpicked. The check only compares label text, so whether the start comes before
                // the end is left to the server.
                if (dateStart.getText().toString().equalsIgnoreCase(getString(R.string.date))
                        ||
                        dateSEnd.getText().toString().equalsIgnoreCase(getString(R.string.date))
                        ||
                        timeStart.getText().toString().equalsIgnoreCase(getString(R.string.time))
                        ||
                        timeEnd.getText().toString().equalsIgnoreCase(getString(R.string.time))) {

                    Toast.makeText(AddEditEvent.this, getString(R.string.please_select_time_date), Toast.LENGTH_SHORT).show();

                } else {
                    // isEmpty doesn't trim, so a title made only of spaces passes this check.
                    if (titleEdit.getText().toString().isEmpty()) {

                        Toast.makeText(AddEditEvent.this, getString(R.string.please_insert_a_title), Toast.LENGTH_SHORT).show();


                    } else {


                        // This branch sends lectures_ids[i] entries and no users or to_all field.
                        if (sendToAll.isChecked() && roleId.equals("4")) {


                            // An empty lecture selection stops here with a message, and no request
                            // is built.
                            if (adapter.lecturesSelected.isEmpty()) {

                                Toast.makeText(AddEditEvent.this, getString(R.string.please_select_at_last_one_lecture), Toast.LENGTH_SHORT).show();

                            } else {


                                switch (getIntent().getStringExtra("type")) {

                                    case "add":

                                        // With CLASSERA, the base and the access query come from
                                        // the session's "url" and "acc" values. For any other
                                        // school, a fixed base and query are used. The path is
                                        // placed between them.
                                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/add_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                                        break;

                                    case "edit":

                                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/edit_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                                        break;

                                }


                                StringRequest addEvent = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        Toast.makeText(AddEditEvent.this, getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                                        // FLAG_ACTIVITY_CLEAR_TASK drops this screen along with
                                        // the rest of the task, so back doesn't return to the
                                        // filled form.
                                        startActivity(new Intent(getInstance(), CalendarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                    }

                                    private void parseResponse(String response) {

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Only errors that carry a response body are handled. A
                                        // timeout or connection failure has no networkResponse and
                                        // ends without any message.
                                        if (error.networkResponse != null && error.networkResponse.data != null) {
                                            try {

                                                String errorCode = String.valueOf(error.networkResponse.statusCode);

                                                Log.d("error", errorCode);

                                                String data = new String(error.networkResponse.data, "UTF-8");

                                                try {
                                                    // A 400 body is read as an object whose "errors"
                                                    // object holds a "start" array, and its first entry
                                                    // is shown. A 401 clears the SID session. Any other
                                                    // code is only logged.
                                                    if (errorCode.equalsIgnoreCase("400")) {

                                                        JSONObject obj = new JSONObject(data);
                                                        obj = obj.getJSONObject("errors");
                                                        JSONArray arr = obj.getJSONArray("start");
                                                        String textError = arr.getString(0).toString();


                                                        Toast.makeText(AddEditEvent.this, textError, Toast.LENGTH_SHORT).show();
                                                    } else if (errorCode.equalsIgnoreCase("401")) {
                                                        sId.deleteSession();
                                                        Toast.makeText(AddEditEvent.this, "The school session invalid", Toast.LENGTH_SHORT).show();

                                                    }
                                                } catch (Exception e) {
                                                    // Any failure while reading the 400 body, such as
                                                    // text that isn't JSON or a missing "start" array,
                                                    // falls back to this fixed message.
                                                    Toast.makeText(AddEditEvent.this, "Event cannot start after it ended", Toast.LENGTH_SHORT).show();


                                                }


                                                // The raw body is logged for every status code,
                                                // after any toast.
                                                Log.d("error", data);


                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();

                                        // The start value is the date label, one space, then the
                                        // time label. For example, a date ending "-1-5" and time
                                        // "09:05:00" give a value ending "-1-5 09:05:00".
                                        params.put("event[start]", dateStart.getText().toString() + " " + timeStart.getText().toString());

                                        Log.d("endss ", dateSEnd.getText().toString() + " " + timeEnd.getText().toString());
                                        params.put("event[end]", dateSEnd.getText().toString() + " " + timeEnd.getText().toString());


                                        // Indexes follow the adapter's list order, so the first
                                        // selected lecture becomes lectures_ids[0].
                                        for (int i = 0; i < adapter.lecturesSelected.size(); i++) {

                                            params.put("lectures_ids[" + i + "]", adapter.lecturesSelected.get(i));

                                        }


                                        params.put("event[title]", titleEdit.getText().toString());

                                        // An empty description is left out of the parameters
                                        // rather than sent as an empty field.
                                        if (!descEdit.getText().toString().isEmpty()) {

                                            params.put("event[description]", descEdit.getText().toString());


                                        }

                                        if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                                            params.put("event_id", getIntent().getStringExtra("eId"));

                                        }


                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        // Volley asks for headers when it sends the request, so
                                        // the current session values are read then.
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("Cllang", lang);
                                        params.put("School-Token",sId.getSessionByKey("schoolId"));

                                        return params;
                                    }
                                };
                                // Queued on the shared Volley queue. The call returns at once, and
                                // the listeners run later on the main thread.
                                AppController.getInstance().addToRequestQueue(addEvent);




                            }

                        } else {
                            // onResume always runs before a tap can reach here. users therefore
                            // holds the rows marked choiced='1' at the last resume, and an empty
                            // list blocks the send unless send-to-all is on.
                            if (users.isEmpty() && !sendToAll.isChecked()) {

                                Toast.makeText(AddEditEvent.this, getString(R.string.please_select_at_last_one_user), Toast.LENGTH_SHORT).show();

                            } else {


                                switch (getIntent().getStringExtra("type")) {

                                    case "add":

                                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/add_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                                        break;

                                    case "edit":

                                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/edit_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                                        break;

                                }


                                StringRequest addEvent = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        Toast.makeText(AddEditEvent.this, getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getInstance(), CalendarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                    }

                                    private void parseResponse(String response) {

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Error handling here is the same as in the lecture
                                        // branch: the 400 "start" message, the 401 session clear,
                                        // and the fixed fallback text.
                                        if (error.networkResponse != null && error.networkResponse.data != null) {
                                            try {

                                                String errorCode = String.valueOf(error.networkResponse.statusCode);

                                                Log.d("error", errorCode);

                                                String data = new String(error.networkResponse.data, "UTF-8");

                                                try {
                                                    if (errorCode.equalsIgnoreCase("400")) {

                                                        JSONObject obj = new JSONObject(data);
                                                        obj = obj.getJSONObject("errors");
                                                        JSONArray arr = obj.getJSONArray("start");
                                                        String textError = arr.getString(0).toString();


                                                        Toast.makeText(AddEditEvent.this, textError, Toast.LENGTH_SHORT).show();
                                                    } else if (errorCode.equalsIgnoreCase("401")) {
                                                        sId.deleteSession();
                                                        Toast.makeText(AddEditEvent.this, "The school session invalid", Toast.LENGTH_SHORT).show();

                                                    }
                                                } catch (Exception e) {
                                                    Toast.makeText(AddEditEvent.this, "Event cannot start after it ended", Toast.LENGTH_SHORT).show();


                                                }


                                                Log.d("error", data);


                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();

                                        params.put("event[start]", dateStart.getText().toString() + " " + timeStart.getText().toString());

                                        Log.d("endss ", dateSEnd.getText().toString() + " " + timeEnd.getText().toString());
                                        params.put("event[end]", dateSEnd.getText().toString() + " " + timeEnd.getText().toString());


                                        // Each chosen user is sent as users[i] with its id, in the
                                        // order the database query returned them.
                                        for (int i = 0; i < users.size(); i++) {

                                            params.put("users[" + i + "]", users.get(i).getId());

                                        }


                                        params.put("event[title]", titleEdit.getText().toString());

                                        if (!descEdit.getText().toString().isEmpty()) {

                                            params.put("event[description]", descEdit.getText().toString());


                                        }

                                        if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                                            params.put("event_id", getIntent().getStringExtra("eId"));

                                        }

                                        // to_all is sent as the string "true" or "false". When it
                                        // is "true", an empty users list still reaches the server.
                                        params.put("to_all", sendToAll.isChecked() ? "true" : "false");


                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("Cllang", lang);
                                        params.put("School-Token",sId.getSessionByKey("schoolId"));

                                        return params;
                                    }
                                };
                                AppController.getInstance().addToRequestQueue(addEvent);


                            }
                        }


                    }
                }
            } else {

                // Only "edit" reaches this branch, so the request goes to the edit_event path.
                switch (getIntent().getStringExtra("type")) {

                    case "add":

                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/add_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                        break;

                    case "edit":

                        link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/edit_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");

                        break;

                }


                StringRequest addEvent = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An edit success shows R.string.event_edit rather than event_added, then
                        // leaves the screen the same way.
                        Toast.makeText(AddEditEvent.this, getString(R.string.event_edit), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getInstance(), CalendarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                    }

                    private void parseResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {

                                String errorCode = String.valueOf(error.networkResponse.statusCode);

                                Log.d("error", errorCode);

                                String data = new String(error.networkResponse.data, "UTF-8");

                                try {
                                    if (errorCode.equalsIgnoreCase("400")) {

                                        JSONObject obj = new JSONObject(data);
                                        obj = obj.getJSONObject("errors");
                                        JSONArray arr = obj.getJSONArray("start");
                                        String textError = arr.getString(0).toString();


                                        Toast.makeText(AddEditEvent.this, textError, Toast.LENGTH_SHORT).show();
                                    } else if (errorCode.equalsIgnoreCase("401")) {
                                        sId.deleteSession();
                                        Toast.makeText(AddEditEvent.this, "The school session invalid", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e) {
                                    Toast.makeText(AddEditEvent.this, "Event cannot start after it ended", Toast.LENGTH_SHORT).show();


                                }


                                Log.d("error", data);


                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        // The edit request uses plain names (start, end, title, description)
                        // instead of the event[...] form of the add requests. It also adds
                        // creator_id from the "cId" extra and id from the "eId" extra.
                        params.put("start", dateStart.getText().toString() + " " + timeStart.getText().toString());

                        params.put("end", dateSEnd.getText().toString() + " " + timeEnd.getText().toString());


                        params.put("title", titleEdit.getText().toString());

                        if (!descEdit.getText().toString().isEmpty()) {

                            params.put("description", descEdit.getText().toString());


                        }


                        params.put("creator_id", getIntent().getStringExtra("cId"));
                        params.put("id", getIntent().getStringExtra("eId"));


                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token",sId.getSessionByKey("schoolId"));

                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(addEvent);

            }


        } else {

            new ShowToastMessage(AddEditEvent.this, getString(R.string.con));

            ShowToastMessage.showToast();
        }


    }

    private String returnFormatedDateAndTime(String date) {
        String inputPattern = "HH:mm:ss";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        return inputFormat.format(date);


    }

    /**
     * Fetches the teacher's lectures with a GET and shows them as a selectable list in place of
     * the invite section. The response is read as a JSON object whose keys become ids and whose
     * values become names; for example, {"12":"Math"} gives id "12" named "Math".
     */
    private void getTheLectures() {


        Connection connection = new Connection(AddEditEvent.this);

        if (connection.isOnline()) {

            StringRequest lecturesRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/events/get_teacher_lectures?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?  mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            parseResponse(response);


                        }

                        private void parseResponse(String response) {

                            // New lists are made for every response, so toggling the switch again
                            // rebuilds the list instead of adding to the old one.
                            lectureIds = new ArrayList<>();
                            lecturesNames = new ArrayList<>();
                            try {

                                int k = 0;
                                JSONObject jsonObject = new JSONObject(response);
                                Iterator<?> keys = jsonObject.keys();

                                // every entry is inserted at index k, which is never advanced
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();


                                    String name = jsonObject.getString(key);
                                    lectureIds.add(k,key);
                                    lecturesNames.add(k,name);

                                }


                                // With items unable to take focus, taps reach the list rows
                                // themselves rather than focusable children inside them.
                                lecturesList.setItemsCanFocus(false);
                                ListInsideScroll.allowScrolling(lecturesList);

                                adapter = new LecturesAdapting(getInstance(), lecturesNames,lectureIds);
                                lecturesList.setAdapter(adapter);


                                // The lecture list replaces the invite list only after parsing
                                // succeeds. A parse failure turns the switch off, which brings
                                // the invite list back, and shows a message.
                                lecturesLayout.setVisibility(View.VISIBLE);
                                inviteLayout.setVisibility(View.GONE);


                            } catch (Exception e) {
                                sendToAll.setChecked(false);
                                Toast.makeText(AddEditEvent.this, "The lectures could not be loaded", Toast.LENGTH_SHORT).show();
                            }


                        }


                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // Errors use the same handling as sendEventRequest, including the
                    // "start"-based 400 parsing. After a network error the switch stays on and the
                    // layouts don't change.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {

                            String errorCode = String.valueOf(error.networkResponse.statusCode);

                            Log.d("error", errorCode);

                            String data = new String(error.networkResponse.data, "UTF-8");

                            try {
                                if (errorCode.equalsIgnoreCase("400")) {

                                    JSONObject obj = new JSONObject(data);
                                    obj = obj.getJSONObject("errors");
                                    JSONArray arr = obj.getJSONArray("start");
                                    String textError = arr.getString(0).toString();


                                    Toast.makeText(AddEditEvent.this, textError, Toast.LENGTH_SHORT).show();
                                } else if (errorCode.equalsIgnoreCase("401")) {
                                    sId.deleteSession();
                                    Toast.makeText(AddEditEvent.this, "The school session invalid", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                Toast.makeText(AddEditEvent.this, "Event cannot start after it ended", Toast.LENGTH_SHORT).show();


                            }


                            Log.d("error", data);


                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }) {
                // Only the three headers are sent; this GET carries no form parameters.
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token",sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(lecturesRequest);


        } else {

            // When offline, the switch stays checked and the section layouts are left as they
            // were.
            new ShowToastMessage(AddEditEvent.this, getString(R.string.con));

            ShowToastMessage.showToast();
        }

    }

    /**
     * Copies the event from intent extras into the form. The date and time buttons show the extra
     * text as given, and sendEventRequest later sends those labels back unchanged as start and
     * end.
     */
    private void editEvent() {

        titleEdit.setText(getIntent().getStringExtra("title"));
        descEdit.setText(getIntent().getStringExtra("desc"));
        dateSEnd.setText(getIntent().getStringExtra("dateSEnd"));
        dateStart.setText(getIntent().getStringExtra("dateStart"));
        timeStart.setText(getIntent().getStringExtra("timeStart"));
        timeEnd.setText(getIntent().getStringExtra("timeEnd"));

    }


    /**
     * Runs after onCreate and again on return from UsersInvitedList. It rebuilds the strip's
     * adapter each time, so the strip is recreated along with the users list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        users = DB.getUsersByRole("where choiced='1'");
        usersInvited.setAdapter(new UsersToSentAdapter(getInstance()));
    }

    /**
     * Set only in onResume. The users branch of sendEventRequest reads it to build the users[i]
     * parameters.
     */
    private ArrayList<USERS_BY_ROLE> users;
    String hh = "";

    /**
     * Returns the activity for use as a Context inside anonymous listeners, where this would refer
     * to the listener instead.
     */
    private AddEditEvent getInstance() {
        return this;

    }


    /**
     * The home item goes back just as the close label does and reports the event as handled. Every
     * other item is passed to Activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }
}
