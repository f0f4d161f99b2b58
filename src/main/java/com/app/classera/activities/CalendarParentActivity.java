/*
 * Shows one month of the user's events in two linked lists, one row per day and one per event, and
 * copies those events into the device calendar with a reminder each. onCreate binds the views,
 * reads session data in declare, sets the add button by role in init, then requests the current
 * month; choosing a month in the spinner requests that month instead. Each answer goes through
 * parseResponse, which refills the parallel per-event lists, rebuilds both adapters and then syncs
 * the device calendar, first asking for calendar permissions on API 23 and up. The caled flag
 * keeps at most one request in flight.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.ListDaysAdapting;
import com.app.classera.adapting.ListDaysContentsAdapting;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarParentActivity extends AppCompatActivity {

    @Bind(R.id.list_of_calendar_days)
    ExpandableHeightListView listOfDays;
    @Bind(R.id.list_of_calendar_content)
    ExpandableHeightListView listOfContents;
    @Bind(R.id.button_add_event)
    Button addEvent;
    @Bind(R.id.count_cal)
    TextView count;
    @Bind(R.id.spinner_of_months)
    Spinner monthSpinner;
    @Bind(R.id.shadow_view)
    View shadowView;

    /**
     * title, description, start, end, creator_id and eventId are parallel lists: index i of each
     * describes the i-th event of the last answer.
     */
    private ArrayList<String> title;
    private ArrayList<String> description;
    private ArrayList<String> start;
    private ArrayList<String> end;
    private ArrayList<String> creator_id;
    private ArrayList<String> eventId;
    /**
     * Every event's start in answer order. Unlike start, it is never deduplicated, so its indexes
     * stay aligned with the other per-event lists.
     */
    String[] startTimes;
    /**
     * Set as soon as a request is queued and cleared by its answer; in between, getData sends nothing.
     */
    boolean caled = false;
    boolean dontuseit = false;
    private SessionManager cooke;
    private SessionManager auth;
    private int surplusEntries;
    /**
     * language is the device language name; lang is the short code sent in the Cllang header.
     */
    private String language;
    private String lang;
    boolean syncOrNot = false;
    private SessionManager otherUsers;
    /**
     * Read from the OTHERUSERS session in declare; init uses it to choose which buttons to show.
     */
    String roleId;
    ArrayList<String> days;
    int mLastFirstVisibleItem;
    int mLastVisibleItemCount;
    private SessionManager mainURLAndAccessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_details);
        ButterKnife.bind(this);
        // Created before getData runs, because the request URL reads "url" and "acc" from this
        // session.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        setTitle(getString(R.string.calendar));
        getSupportActionBar().setElevation(0);
        // declare has to run before init and getData: init reads roleId, and the request headers
        // read auth and lang.
        declare();
        init();
        // For the CLASSERA school, the base URL and token query come from the session; otherwise
        // both are fixed. start and end span the current month, from its first day to its last.
        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayForMonth() + "&start=" + DateHelper.getFirstDayForMonth());
        listener();
        // Runs after listener(), so the month listener is already attached; any getData it
        // triggers while the onCreate request is pending returns at once because caled is still
        // true.
        setTheDefaultMonth();
    }


    private void init() {

        // Role ids 2, 4, 8, 9 and 11 show the add button and its shadow. Ids 5, 6, 7, 10 and 12 to
        // 15 hide only the button and leave shadowView as the layout set it. Any other id leaves
        // both untouched.
        if (roleId.equals("2")) {
            addEvent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        } else if (roleId.equals("4")) {
            addEvent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);

        } else if (roleId.equals("5")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("7")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("8")) {
            addEvent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);

        } else if (roleId.equals("9")) {
            addEvent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);

        } else if (roleId.equals("10")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("11")) {
            addEvent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);

        } else if (roleId.equals("12")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("13")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("14")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("15")) {
            addEvent.setVisibility(View.GONE);
        } else if (roleId.equals("6")) {

            addEvent.setVisibility(View.GONE);
        }
    }

    private void setTheDefaultMonth() {
        // The month is the middle field of the yyyy-MM-dd text. For example, "-03-" selects
        // position 2, since the spinner lists January at 0. A value outside 01 to 12 matches no
        // case and keeps the current selection.
        switch (DateHelper.getLastDayForMonth().split("-")[1]) {
            case "01":
                monthSpinner.setSelection(0);
                break;
            case "02":
                monthSpinner.setSelection(1);
                break;
            case "03":
                monthSpinner.setSelection(2);
                break;
            case "04":
                monthSpinner.setSelection(3);
                break;
            case "05":
                monthSpinner.setSelection(4);
                break;
            case "06":
                monthSpinner.setSelection(5);
                break;
            case "07":
                monthSpinner.setSelection(6);
                break;
            case "08":
                monthSpinner.setSelection(7);
                break;
            case "09":
                monthSpinner.setSelection(8);
                break;
            case "10":
                monthSpinner.setSelection(9);
                break;
            case "11":
                monthSpinner.setSelection(10);
                break;
            case "12":
                monthSpinner.setSelection(11);
                break;
        }
    }


    private void declare() {
        // Holds the token sent as the Authtoken header.
        auth = new SessionManager(CalendarParentActivity.this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Any device language other than english, compared without case, maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(CalendarParentActivity.this, "Cooke");
        title = new ArrayList<>();
        description = new ArrayList<>();
        start = new ArrayList<>();
        creator_id = new ArrayList<>();
        eventId = new ArrayList<>();
        end = new ArrayList<>();
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        DBHelper DB = new DBHelper(CalendarParentActivity.this);
        // Runs on every opening of this screen, before any request is made.
        DB.deleteUsersByRole();
    }


    private void getData(String link) {
        // While a request is pending, a new call returns without sending or queuing anything.
        if (!caled) {
            Connection conn = new Connection(CalendarParentActivity.this);
            // When offline, caled stays false and only a toast is shown, so the next call can try
            // again.
            if (conn.isOnline()) {
                caled = true;
                StringRequest eventListRequest = new StringRequest(
                        Request.Method.GET, link,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                caled = false;
                                parseResponse(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error only the flag is cleared; the lists and views keep the data of
                        // the previous answer.
                        caled = false;
                    }
                }
                ) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Volley reads the headers when it sends the request, so the token and
                        // language are taken at that moment.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }
                };
                // Volley delivers onResponse and onErrorResponse on the main thread, so
                // parseResponse can update views directly.
                AppController.getInstance().addToRequestQueue(
                        eventListRequest);
            } else {
                new ShowToastMessage(CalendarParentActivity.this, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    private void parseResponse(String response) {
        // Each answer replaces the events of the previous one; nothing is merged.
        title = new ArrayList<>();
        description = new ArrayList<>();
        start = new ArrayList<>();
        creator_id = new ArrayList<>();
        eventId = new ArrayList<>();
        end = new ArrayList<>();
        try {
            // The body must be a JSON array whose items each hold an "Event" object with title,
            // start, end, creator_id and id. A missing key throws and ends parsing in the catch
            // below, after the count has already been set.
            JSONArray data = new JSONArray(response);
            // Shows the number of events, so an empty array shows 0.
            count.setText(""+(data.length()>0?data.length():0));
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataJSONObject = data.getJSONObject(i);
                JSONObject dataJSONObjectCal = dataJSONObject.getJSONObject("Event");
                String titleText = dataJSONObjectCal.getString("title");
                // description is optional. When it is absent or unreadable, the text "-" is kept.
                String descriptionText = "-";
                try {
                    descriptionText = dataJSONObjectCal.getString("description");
                } catch (Exception e) {
                }
                String startText = dataJSONObjectCal.getString("start");
                String endText = dataJSONObjectCal.getString("end");
                String creatorIdText = dataJSONObjectCal.getString("creator_id");
                String eventIdText = dataJSONObjectCal.getString("id");
                title.add(i, titleText);
                description.add(i, descriptionText);
                start.add(i, startText);
                creator_id.add(i, creatorIdText);
                eventId.add(i, eventIdText);
                end.add(i, endText);
            }

            // Copied before removeDuplicates runs below, because that call deletes entries from
            // start itself. Afterwards start holds one entry per day, while startTimes still holds
            // one per event.
            startTimes = new String[start.size()];
            for (int x = 0; x < start.size(); x++) {
                startTimes[x] = start.get(x);
            }
            listOfContents.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listOfContents.setAdapter(new ListDaysContentsAdapting(CalendarParentActivity.this, title, description, start, end, creator_id, eventId, startTimes));
            listOfContents.clearFocus();
            // Single choice mode lets the day list keep one checked row, which is set just below.
            listOfDays.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The day adapter gets one entry per date: the first start of each day.
            listOfDays.setAdapter(new ListDaysAdapting(CalendarParentActivity.this, removeDuplicates(start)));
            listOfDays.clearFocus();
            // Checks today's row when today has events; otherwise it checks the first row.
            listOfDays.setItemChecked(setTheDefaultItemForTheListOfDays(removeDuplicates(start)), true);
            // Events beyond the first on each day. With starts "A 09:00", "A 13:00" and "B 08:00",
            // startTimes.length is 3, the deduplicated size is 2, and surplusEntries is 1.
            surplusEntries = startTimes.length - removeDuplicates(start).size();

            listOfDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

                    dontuseit = true;

                    // Day 0 scrolls the event list to the top; day i scrolls to that day's first event.
                    if (i == 0) {
                        // Posting to the main thread's queue runs the scroll after the click
                        // handling has returned.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listOfContents.smoothScrollToPosition(0);

                            }
                        });

                    } else {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listOfContents.smoothScrollToPosition(setTheDefaultItemForTheListOfDaysItem(i, startTimes));

                            }
                        });
                    }


                }
            });

            // Runs inside the try, so an exception raised during the sync also shows the error
            // toast.
            syncCalendar();

        } catch (Exception e) {
            // Any parse or view failure ends here, and the views keep whatever was set before it.
            Toast.makeText(CalendarParentActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    }


    private void syncCalendar() {
        // Runtime calendar permissions exist from API 23. Older versions grant them at install, so
        // the data is written directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStoragePermissionGranted()) {
                writeTheCalendarData();

            } else {

                requestPermission();

            }
        } else {
            writeTheCalendarData();
        }
    }

    public void requestPermission() {
        if (isStoragePermissionGranted()) {
            writeTheCalendarData();
        } else {
            // Request code 1 is the value onRequestPermissionsResult checks before writing.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    1);
        }
    }

    @TargetApi(23)
    public boolean isStoragePermissionGranted() {
        // True only when both calendar read and calendar write are granted.
        return checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        try {
            // Only the first result is checked. An empty results array throws on grantResults[0]
            // and reaches the catch, which shows the same prompt.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
                writeTheCalendarData();
            } else {
                new ShowToastMessage(CalendarParentActivity.this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception e) {
            new ShowToastMessage(CalendarParentActivity.this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }
    }

    private void writeTheCalendarData() {
        addReminderInCalendar();
    }

    /**
     * Returns the index of the first entry whose date part, the text before the first space,
     * equals DateHelper.getTheCurrentDate(), or 0 if none does. Example: with entries "D1 09:00"
     * and "D2 08:00" and today D2, the result is 1.
     */
    private int setTheDefaultItemForTheListOfDays(ArrayList<String> start) {
        for (int i = 0; i < start.size(); i++) {
            if (start.get(i).split(" ")[0].equalsIgnoreCase(DateHelper.getTheCurrentDate())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Removes from the given calendar the events matching each loaded event's title and start before a
     * re-sync so events are not written twice. With no events loaded nothing is deleted. Failures
     * are swallowed.
     */
    private void DeleteCalendarEntry(long calendarId) {
        try {
            // creator_id, title and startTimes are filled together for each event, so the loop
            // bound covers all three.
            for (int d = 0; d < creator_id.size(); d++) {
                int iNumRowsDeleted = 0;


                long startMillis;
                try {
                    // An unparseable start skips that event, because DTSTART has to be compared in
                    // epoch milliseconds.
                    startMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTimes[d]).getTime();
                } catch (Exception e) {
                    continue;
                }
                // Matches rows in this calendar with the same title and the same start, so an
                // event written by an earlier sync is removed and other events are left alone.
                String where = CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?";
                String[] selectionArgs = new String[]{String.valueOf(calendarId), title.get(d), String.valueOf(startMillis)};
                // Always deletes through the com.android.calendar events URI, while inserts use
                // getCalendarUriBase.
                iNumRowsDeleted = getContentResolver().delete(Uri.parse("content://com.android.calendar/events"), where, selectionArgs);
                Log.d("row delted ", "" + iNumRowsDeleted);
            }
        } catch (Exception e) {

        }
    }

    private void addReminderInCalendar() {
        // The calendar id comes from CalendarActivity.writableCalendarId over the calendars URI.
        // Old copies are deleted first, so each sync leaves one entry per event.
        long calendarId = CalendarActivity.writableCalendarId(getContentResolver(), Uri.parse(getCalendarUriBase(false)));
        DeleteCalendarEntry(calendarId);
        Calendar calendar = Calendar.getInstance();
        Uri EVENTS_URI = Uri.parse(getCalendarUriBase(true) + "events");
        ContentResolver cr = getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();

        for (int i = 0; i < title.size(); i++) {
            // creating content values 'object' with arguments supplied.
            ContentValues values = new ContentValues();
            values.put("calendar_id", calendarId);
            values.put("title", title.get(i));
            // A description that is empty or the text "null" is left out, so the event is stored
            // without one; equalsIgnoreCase(null) is always false.
            if (description.get(i).isEmpty() || description.get(i).equalsIgnoreCase("null") || description.get(i).equalsIgnoreCase(null)) {

            } else {
                values.put("description", description.get(i));
            }
            values.put("allDay", 0);
            try {
                // Start and end are parsed in the device's default time zone, which matches the
                // eventTimezone set below. A parse failure only omits that column, and the insert
                // is still attempted.
                String myDate = startTimes[i];
                String dateFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                Date date = sdf.parse(myDate);
                long millis = date.getTime();
                values.put("dtstart", millis);
                Log.d("starting ", millis + "");

            } catch (Exception e) {
                Log.d("starting ", "error");
            }
            try {
                String myDate1 = end.get(i);
                String dateFormat1 = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat1);
                Date date1 = sdf1.parse(myDate1);
                long millis1 = date1.getTime();
                Log.d("ending ", millis1 + "");
                values.put("dtend", millis1);

            } catch (Exception e) {
                Log.d("ending ", "error");
            }
            values.put("eventTimezone", timeZone.getID());
            values.put("hasAlarm", 1);

            // inserting the event into the calendar provider
            Uri event = cr.insert(EVENTS_URI, values);
            // A failed insert returns no event URI, so no reminder is added for that event.
            if (event == null) {
                continue;
            }

            // placing the reminder on the device
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
            values = new ContentValues();
            // The new event's id is the last path segment of the URI returned by the insert.
            values.put("event_id", Long.parseLong(event.getLastPathSegment()));
            values.put("method", 1);

            values.put("minutes", 10); // 10 minutes
            cr.insert(REMINDERS_URI, values);
        }
    }

    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/") : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }


    /**
     * Turns a day-list index into the index of that day's first event in startTimes, or 0 when no
     * date matches. Example: startTimes "A 09:00", "A 13:00", "B 08:00" with i = 1 (day B) gives
     * 2. start is already deduplicated by then, so removeDuplicates(start) returns it unchanged on
     * each pass.
     */
    private int setTheDefaultItemForTheListOfDaysItem(int i, String[] starText) {
        for (int x = 0; x < starText.length; x++) {
            if (removeDuplicates(start).get(i).split(" ")[0].equalsIgnoreCase(starText[x].split(" ")[0])) {
                return x;
            }
        }
        return 0;
    }

    /**
     * Removes, in place, each entry whose date part equals that of an earlier entry, and returns
     * the same list, so the first start of each date survives in its original order. The j-- makes
     * up for the shift after a removal. Example: "A 09:00", "A 13:00", "B 08:00" becomes "A
     * 09:00", "B 08:00".
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> dates) {
        for (int i = 0; i < dates.size(); i++) {
            for (int j = i + 1; j < dates.size(); j++) {
                if (dates.get(i).split(" ")[0].equals(dates.get(j).split(" ")[0]))
                    dates.remove(j--);
            }
        }
        return dates;
    }

    private void listener() {
        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CalendarParentActivity.this, AddEditEvent.class)
                        .putExtra("type", "add"));

            }
        });
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                syncOrNot = true;
                // Spinner position i requests month i + 1, from its first day to its last, using
                // the same base URL and token as onCreate. getData drops the call if a request is
                // still pending.
                switch (i) {
                    case 0://jan
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(1) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(1));
                        break;
                    case 1://feb
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(2) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(2));
                        break;
                    case 2://march
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(3) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(3));
                        break;
                    case 3://april
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(4) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(4));

                        break;
                    case 4://may
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(5) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(5));
                        break;
                    case 5://june
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(6) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(6));

                        break;
                    case 6://july
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(7) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(7));

                        break;
                    case 7://aug
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(8) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(8));
                        break;
                    case 8://sep
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(9) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(9));
                        break;
                    case 9://oct
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(10) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(10));
                        break;
                    case 10://nov
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(11) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(11));
                        break;
                    case 11://dec
                        getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&end=" + DateHelper.getLastDayOfSpecficMonth(12) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(12));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After this activity finishes, MainActivity starts as the only activity in a cleared
        // task, so back does not return to this screen.
        startActivity(new Intent(CalendarParentActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
