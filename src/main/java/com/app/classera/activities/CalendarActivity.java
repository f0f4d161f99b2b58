package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

/**
 * Shows one month's events as a list of days and a list of event details. It also copies the
 * events into a device calendar the app can write into, with a reminder for each.
 */
public class CalendarActivity extends AppCompatActivity {

    /**
     * The view of the array list that contains the days that the user have an event in them.
     */
    @Bind(R.id.list_of_calendar_days)
    ExpandableHeightListView listOfDays;
    /**
     * The view of the array list that containes the days and the event in them.
     */
    @Bind(R.id.list_of_calendar_content)
    ExpandableHeightListView listOfContents;
    /**
     * The view of the adding event button.
     */
    @Bind(R.id.button_add_event)
    Button addEvent;
    /**
     * The view of the spinner of the month name,
     */
    @Bind(R.id.spinner_of_months)
    Spinner monthSpinner;
    /**
     * the list of the days to send it to the adapter.
     */
    ArrayList<String> days;
    /**
     * The role id of the current user.
     */
    String roleId;
    /**
     * Main manager of the access token and the url for the system
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * the text view of the count of the events.
     */
    @Bind(R.id.count_cal)
    TextView count;
    /**
     * the string of all the dates.
     */
    String startTimes[];
    /**
     * true once a request for the events has been sent.
     */
    boolean caled = false;
    /**
     * A view shown together with the add event button.
     */
    @Bind(R.id.shadow_view)
    View shadowView;
    /**
     * true once the user picked a day from the list of days.
     */
    boolean dontuseit = false;
    /**
     * the list of the titles.
     */
    private ArrayList<String> title;
    /**
     * the list of the description.
     */
    private ArrayList<String> description;
    /**
     * the list of the starting dates.
     */
    private ArrayList<String> start;
    /**
     * the list of the creator id.
     */
    private ArrayList<String> creator_id;
    /**
     * the list of the evemt id.
     */
    private ArrayList<String> eventId;
    /**
     * the list of the ending dates.
     */
    private ArrayList<String> end;
    /**
     * the surplus between the duplication in the start date and the original data.
     */
    private int surplusEntries;
    /**
     * the variable of the authentication.
     */
    private SessionManager auth;
    /**
     * the variable of the language.
     */
    private String language;
    /**
     * the variable of the request cookie.
     */
    private SessionManager cooke;
    /**
     * the language code sent with the requests.
     */
    private String lang;
    /**
     * true when a month has been selected.
     */
    boolean syncOrNot = false;
    /**
     * Manager of all other users.
     */
    private SessionManager otherUsers;
    int mLastFirstVisibleItem;
    int mLastVisibleItemCount;
    /**
     * the events request most recently queued.
     */
    private StringRequest pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendar_details);
        ButterKnife.bind(this);
        // The "url" key holds the server base, and "acc" holds the text placed right after "?" in
        // each request.
        mainURLAndAccessToken = new SessionManager(CalendarActivity.this, "URLANDACCESS");
        setTitle(getString(R.string.calendar));
        getSupportActionBar().setElevation(0);

        // Must run before init(), which reads roleId, and before getData(), which uses auth and
        // lang set here.
        declare();
        init();

        // Parent view appends user_id from the ChildState session; the other branch sends none.
        if (isParentView()) {
            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayForMonth() + "&start=" + DateHelper.getFirstDayForMonth() + "&user_id=" + new SessionManager(this, "ChildState").childId());
        } else {
            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayForMonth() + "&start=" + DateHelper.getFirstDayForMonth());
        }
        // Set before setTheDefaultMonth() so that the selection made there reaches the month
        // listener.
        listener();


        setTheDefaultMonth();
    }

    /**
     * Read afresh on every call; true only when the stored ParentId equals "3".
     */
    public boolean isParentView() {
        return new SessionManager(this, "ParentView").getSessionByKey("ParentId").equals("3");
    }

    /**
     * THIS METHOD USED TO MAKE INITIALIZATION TO SOME OF THE BUTTONS AND COMPONENTS IN THE SYSTEM.
     */
    private void init() {
        // Only the role ids listed here change the add button; any other id keeps the layout's
        // visibility. shadowView is shown together with the button and is never hidden here.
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


    /**
     * THIS METHOD USED TO SET THE DEFAULT DATE ACCORDING TO THE DATE OF TODAY.
     */
    private void setTheDefaultMonth() {

        // Takes the month field of the current month's last day, so "yyyy-03-31" gives "03" and
        // spinner index 2. A value outside "01" to "12" matches no case and leaves the spinner as
        // it is.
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

    /**
     * THIS METHOD RESPONSIBLE FOR DECLARING ALL THE VARIABLES.
     */
    private void declare() {
        auth = new SessionManager(this, "Auth");

        language = new DeviceLanguage().getDeviceLanguage();

        // Any device language other than English is sent as "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");

        title = new ArrayList<String>();
        description = new ArrayList<String>();
        start = new ArrayList<String>();
        creator_id = new ArrayList<String>();
        eventId = new ArrayList<String>();
        end = new ArrayList<String>();
        otherUsers = new SessionManager(this, "OTHERUSERS");
        // Read once here; init() branches on it.
        roleId=otherUsers.getSessionByKey("users");
        DBHelper DB = new DBHelper(this);
        DB.deleteUsersByRole();
    }

    /**
     * THIS METHOD USED TO RETRIEVED THE DATA FROM THE SERVER.
     *
     * @param link THIS PARAMETER IS THE LINK OF THE DATA THAT TO BE RETRIEVED.
     */
    private void getData(String link) {
        // the query string carries the access token, so only the part before it is logged
        Log.e("Link CAL ", link.split("\\?")[0]);
        new Connection(this);
        if (Connection.isOnline()) {
            // Set as soon as a request is queued, before any reply arrives.
            caled = true;
            // Volley delivers both callbacks on the main thread, so they update views directly.
            StringRequest eventListRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("Rees Cal ", response);
                    listOfDays.setVisibility(View.VISIBLE);
                    listOfContents.setVisibility(View.VISIBLE);
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The lists are hidden but keep their old adapters. The next successful
                    // response makes them visible again.
                    listOfDays.setVisibility(View.INVISIBLE);
                    listOfContents.setVisibility(View.INVISIBLE);
                    Toast.makeText(CalendarActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // The auth token comes from the "Auth" session, and Cllang is the "eng" or
                    // "ara" code set in declare().
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Picking another month cancels the request still pending, so only the latest
            // response fills the lists.
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            pendingRequest = eventListRequest;
            AppController.getInstance().addToRequestQueue(eventListRequest);
        } else {
            // When offline only a message is shown; the lists and count stay as they were.
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * THIS METHOD USED TO PARSE THE RESPONSE FROM THE SERVER TO ITS CORRESPONDING LIST.
     *
     * @param response THIS PARAMETER IS THE RESPONSE FROM THE SERVER, I AssUME THE RESPONSE IS IN THE JSON FORMAT.
     */
    private void parseResponse(String response) {


        // New lists are made for every response, so a new month never mixes with the previous one
        // and the earlier adapters' lists are not reused.
        title = new ArrayList<String>();
        description = new ArrayList<String>();
        start = new ArrayList<String>();
        creator_id = new ArrayList<String>();
        eventId = new ArrayList<String>();
        end = new ArrayList<String>();

        String eventTitle, eventDescription, eventStart, eventCreatorId, eventEnd, eventIdValue;
        try {
            JSONArray data = new JSONArray(response);

            // Shows the event total; an empty array gives "0".
            count.setText(new StringBuilder().append("").append(data.length() > 0 ? data.length() : 0).toString());


            for (int i = 0; i < data.length(); i++) {
                // Every element must hold an "Event" object with title, start, end, creator_id and
                // id. If one key is missing the parse throws and the catch below shows "error".
                // The lists then keep their previous adapters, while count already shows the new
                // total.
                JSONObject jsonChild = data.getJSONObject(i).getJSONObject("Event");
                eventTitle = jsonChild.getString("title");

                // The description is optional: a missing key keeps "-". A JSON null comes back
                // from getString as the text "null", which addReminderInCalendar filters out.
                String desc = "-";
                try {
                    desc = jsonChild.getString("description");
                } catch (Exception e) {
                }
                eventDescription = desc;
                eventStart = jsonChild.getString("start");
                eventEnd = jsonChild.getString("end");
                eventCreatorId = jsonChild.getString("creator_id");
                eventIdValue = jsonChild.getString("id");
                // Inserting at index i on the fresh lists is a plain append. The six lists stay
                // aligned, so index i names the same event in each.
                this.title.add(i, eventTitle);
                this.description.add(i, eventDescription);
                this.start.add(i, eventStart);
                this.creator_id.add(i, eventCreatorId);
                this.eventId.add(i, eventIdValue);
                this.end.add(i, eventEnd);
            }


            // startTimes must be copied here, before removeDuplicates below shortens start in place. From
            // then on startTimes is the only full list of start dates, still index-aligned with title, end
            // and eventId.
            startTimes = new String[start.size()];
            for (int x = 0; x < start.size(); x++) {
                startTimes[x] = start.get(x);

            }


            listOfContents.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listOfContents.setAdapter(new ListDaysContentsAdapting(this, title, description, start, end, creator_id, eventId, startTimes));
            listOfContents.clearFocus();


            listOfDays.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // This call shortens start itself to one entry per day; startTimes keeps the full set of
            // dates.
            listOfDays.setAdapter(new ListDaysAdapting(this, removeDuplicates(start)));
            listOfDays.clearFocus();

            // start already holds one entry per day here, so this second call changes nothing.
            // Today's row is checked, or row 0 when today has no event.
            listOfDays.setItemChecked(setTheDefaultItemForTheListOfDays(removeDuplicates(start)), true);


            // This is the number of events that share a day with an earlier event. Events at D
            // 09:00, D 13:00 and E 10:00 give 3 - 2 = 1.
            surplusEntries = startTimes.length - removeDuplicates(start).size();


            // Row 0 scrolls to the top, and any other row scrolls the contents list to that day's
            // first event. Posting the scroll lets the click finish first.
            listOfDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    dontuseit = true;
                    if (position == 0) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                listOfContents.smoothScrollToPosition(0);
                            }
                        });
                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                listOfContents.smoothScrollToPosition(setTheDefaultItemForTheListOfDaysItem(position, startTimes));
                            }
                        });
                    }

                }
            });


            // This runs on every successful response, so each month picked rewrites the device
            // calendar with that month's events.
            syncCalendar();
        } catch (Exception e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * THIS METHOD USED TO MAKE THE FORMATION TO THE CALENDAR.
     */
    private void syncCalendar() {
        // Below Android 6 calendar access is granted at install, so the write runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean result = isStoragePermissionGranted();
            if (!result) {

                requestPermission();

            } else {
                writeTheCalendarData();
            }
        } else {
            writeTheCalendarData();
        }

    }

    /**
     * THIS METHOD USED TO THE PERMISSION OF THE CALENDAR SYNC IN THE ANDROID SYSTEM VERSION GREATER OR EQUAL TO 6.
     */
    public void requestPermission() {
        if (isStoragePermissionGranted()) {
            writeTheCalendarData();
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    1);
        }


    }


    /**
     * THIS METHOD CHECK IF THE NEEDED PERMISSIONS FOR THE CALENDAR SYNC ARE ALLOWED.
     *
     * @return TRUE WHEN THE PERMISSIONS ARE GRANTED, OTHERWISE RETURN FALSE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {

        // Both read and write access are needed; if either is missing the result is false. This is
        // only reached on Android 6 and above, where checkSelfPermission exists.
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * THIS METHOD USED TO GIVE THE STATUS OF THE USER APPROVE TO THE CALENDAR SYNC. WHEN ALL THE PERMISSIONS ARE VALIDATED, THE INTEGRATION WILL BE STARTED.
     * <p/>
     * OTHERWISE, A TOAST WILL APPEAR TO TELL THE USER THAT SPECIFIC PERMISSION ARE NOT GRANTED.
     *
     * @param requestCode  THIS PARAMETER USED TO KNOW THE ISSUE CODE THAT THE REQUEST FOR IT.
     * @param permissions  THIS PARAMETER IS THE PERMISSIONS THAT SETTLED FOR THE CALENDAR SYNC.
     * @param grantResults THIS PARAMETER USED TO INDICATE THE PERMISSIONS IF THEY ARE FOUND.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // An interrupted request delivers empty arrays. The index error is caught and shows
            // the same message.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {

                writeTheCalendarData();

            } else {
                new ShowToastMessage(this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception e) {
            new ShowToastMessage(this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }
    }

    /**
     * THIS METHOD USED TO DEAL WITH THE CALENDAR API THAT ALREADY FOUND IN THE ANDROID APPLICATION TO SEND THE DATA TO THE CALENDAR.
     */
    private void writeTheCalendarData() {
        addReminderInCalendar();
    }

    /**
     * THIS METHOD RETURNS THE POSITION OF TODAY'S DATE IN THE LIST, OR 0 WHEN IT IS NOT FOUND.
     *
     * @param dates IT IS THE ARRAY LIST THAT CONTAINES ALL THE DATA.
     * @return THE POSITION OF TODAY'S DATE, OR 0.
     */
    private int setTheDefaultItemForTheListOfDays(ArrayList<String> dates) {


        // Compares the date part before the first space with DateHelper.getTheCurrentDate(), so
        // both must use the same format. The first match wins, and no match gives row 0.
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).split(" ")[0].equalsIgnoreCase(DateHelper.getTheCurrentDate())) {
                return i;

            }

        }
        return 0;
    }


    /**
     * THIS METHOD DELETES THE EVENTS OF THE GIVEN CALENDAR THAT SHARE A TITLE WITH THE LOADED EVENTS.
     */
    private void DeleteCalendarEntry(long calendarId) {


        // Each pass deletes the events in the given calendar whose title equals that of one
        // loaded event. The pass count follows creator_id.size(), so nothing is deleted when the
        // last response held no events. Any failure, such as a missing permission, is swallowed.
        try {
            for (int i = 0; i < creator_id.size(); i++) {
                int x = getContentResolver().delete(Uri.parse("content://com.android.calendar/events"),
                        "calendar_id=? AND title=?",
                        new String[]{String.valueOf(calendarId), title.get(i)});
                Log.d("row delted ", "" + x);
            }


        } catch (Exception e) {
        }

    }

    /**
     * THIS METHOD USED TO MAKE THE INTEGRATION TO THE CALENDAR.
     */
    private void addReminderInCalendar() {
        long calendarId = writableCalendarId(getContentResolver(), Uri.parse(getCalendarUriBase(false)));
        // Matching events in that calendar are removed first so that syncing the same month again
        // does not add a second copy of each event.
        DeleteCalendarEntry(calendarId);
        Calendar.getInstance();
        Uri EVENTS_URI = Uri.parse(getCalendarUriBase(true) + "events");
        ContentResolver cr = getContentResolver();
        // Events are stamped with the device zone. This matches the SimpleDateFormat parsing
        // below, which also uses the default zone when none is set.
        TimeZone timeZone = TimeZone.getDefault();

        for (int i = 0; i < title.size(); i++) {
            // event insert
            ContentValues values = new ContentValues();
            // This is the same calendar id that DeleteCalendarEntry searches, so the next sync
            // of the same events removes these rows.
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title.get(i));

            // A JSON null description arrives here as the text "null" and is skipped, as is an
            // empty one. The "-" placeholder set in parseResponse is written.
            if (!description.get(i).isEmpty() && !description.get(i).equalsIgnoreCase("null") && !description.get(i).equalsIgnoreCase(null))
                values.put(CalendarContract.Events.DESCRIPTION, description.get(i));


            values.put(CalendarContract.Events.ALL_DAY, 0);

            try {
                // Start times come from startTimes, not start, because start has been cut down to one
                // entry per day and no longer lines up with index i. The text must be "yyyy-MM-dd
                // HH:mm:ss" and is read in the device time zone. On a parse failure DTSTART is
                // left out and only a log line is written.
                String myDate = startTimes[i];
                String myFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                Date date = sdf.parse(myDate);
                long timeMilli = date.getTime();
                values.put(CalendarContract.Events.DTSTART, timeMilli);
                Log.d("starting ", timeMilli + "");

            } catch (Exception e) {
                Log.d("starting ", "error");

            }
            try {
                String myDate = end.get(i);
                String myFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                Date date = sdf.parse(myDate);
                long timeMilli = date.getTime();
                Log.d("ending ", timeMilli + "");
                values.put(CalendarContract.Events.DTEND, timeMilli);

            } catch (Exception e) {
                Log.d("ending ", "error");
            }


            // Inserted events need a time zone; the device default is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            // Set to 1 because a reminder row is added for every event below.
            values.put(CalendarContract.Events.HAS_ALARM, 1);

            // The returned URI ends in the new event's row id, which links the reminder to that
            // event.
            Uri event = cr.insert(EVENTS_URI, values);
            if (event == null) {
                continue;
            }

            // reminder insert
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
            values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID,
                    Long.parseLong(event.getLastPathSegment()));
            values.put(CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT);
            // The alert fires 10 minutes before DTSTART.
            values.put(CalendarContract.Reminders.MINUTES, 10);

            cr.insert(REMINDERS_URI, values);
        }

    }

    /**
     * ALSO USED BY CalendarParentActivity.
     *
     * @param calendars THE URI OF THE DEVICE CALENDARS (getCalendarUriBase(false)).
     * @return THE LOWEST ID OF THE DEVICE CALENDARS THE APP MAY WRITE EVENTS INTO, OR 1 WHEN THE PROVIDER LISTS NONE.
     */
    static long writableCalendarId(ContentResolver resolver, Uri calendars) {
        Cursor cursor = resolver.query(calendars, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?", new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, CalendarContract.Calendars._ID);
        long calendarId = 1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        return calendarId;
    }

    /**
     * @param eventUri TRUE FOR THE BASE URI OF THE EVENTS, FALSE FOR THE URI OF THE CALENDARS.
     * @return THE URI OF THE CALENDAR PROVIDER FOR THE SYSTEM VERSION.
     */
    private String getCalendarUriBase(boolean eventUri) {

        Uri calendarURI = null;

        try {
            // API level 7 and below used the older "calendar" authority. With eventUri true the
            // base ends in "/", so callers append "events" or "reminders" directly.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri
                        .parse("content://calendar/calendars");

            } else {

                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/")
                        : Uri.parse("content://com.android.calendar/calendars");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendarURI.toString();
    }

    /**
     * THIS METHOD LOOKS FOR THE DAY AT THE GIVEN POSITION AMONG ALL THE DATES.
     *
     * @param position THIS INDICATES THE POSITION IN THE LIST OF DAYS.
     * @param dates    THIS PARAMETER IS THE ARRAY OF ALL THE DATES.
     * @return THE INDEX OF THE FIRST DATE THAT MATCHES IT, OTHERWISE 0.
     */
    private int setTheDefaultItemForTheListOfDaysItem(int position, String[] dates) {


        for (int i = 0; i < dates.length; i++) {

            if (removeDuplicates(start).get(position).equalsIgnoreCase(dates[i])) {
                return i;
            }

        }
        return 0;
    }


    /**
     * THIS METHOD REMOVES THE ITEMS THAT FALL ON A DAY ALREADY FOUND EARLIER IN THE LIST.
     *
     * @param dates THIS PARAMETER IS THE ARRAY THAT CONTAINS ALL THE DATES.
     * @return THE SAME ARRAY AFTER THE DUPLICATED DAYS HAVE BEEN REMOVED FROM IT.
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> dates) {
        // Works in place: the list passed in is shortened and the same object is returned, so the
        // caller's list loses its later same-day entries. Two dates count as the same day when the
        // text before the first space matches. The first entry for each day stays and the order is
        // kept. j-- makes the loop recheck the entry that slides into slot j. Example: "D 09:00",
        // "D 13:00", "E 10:00" become "D 09:00", "E 10:00".
        for (int i = 0; i < dates.size(); i++) {
            for (int j = i + 1; j < dates.size(); j++) {
                if (dates.get(i).split(" ")[0].equals(dates.get(j).split(" ")[0])) {
                    dates.remove(j--);
                }
            }
        }

        return dates;
    }

    /**
     * Listener For All Shown Views.
     */
    private void listener() {

        // Opens the event editor in "add" mode.
        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalendarActivity.this, AddEditEvent.class).putExtra("type", "add"));
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                syncOrNot = true;
                // Spinner position p fetches month p + 1, so position 2 fetches month 3. The
                // branches differ only in that number and in the user_id added in parent view.
                switch (position) {
                    case 0:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(1) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(1) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(1) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(1));
                        }
                        break;
                    case 1:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(2) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(2) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(2) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(2));
                        }
                        break;
                    case 2:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(3) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(3) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(3) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(3));
                        }
                        break;
                    case 3:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(4) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(4) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(4) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(4));
                        }
                        break;
                    case 4:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(5) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(5) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(5) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(5));
                        }
                        break;
                    case 5:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(6) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(6) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(6) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(6));
                        }
                        break;
                    case 6:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(7) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(7) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(7) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(7));
                        }
                        break;
                    case 7:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(8) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(8) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(8) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(8));
                        }
                        break;
                    case 8:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(9) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(9) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(9) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(9));
                        }
                        break;
                    case 9:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(10) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(10) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(10) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(10));
                        }
                        break;
                    case 10:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(11) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(11) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(11) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(11));
                        }
                        break;
                    case 11:
                        if (isParentView()) {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(12) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(12) + "&user_id=" + new SessionManager(CalendarActivity.this, "ChildState").childId());
                        }else {
                            getData((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/get_user_event_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&end=" + DateHelper.getLastDayOfSpecficMonth(12) + "&start=" + DateHelper.getFirstDayOfSpecficMonth(12));
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started with NEW_TASK and CLEAR_TASK, so the task is emptied and back
        // never returns here.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
