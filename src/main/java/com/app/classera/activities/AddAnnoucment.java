/*
 * Lets a user compose an announcement with a title, details, start and end date and time, and a
 * checklist of target roles, then POSTs it with Volley. onCreate binds the views, installs a
 * process-wide CookieManager, prepares the session stores and header language in declare, fills
 * the role list and attaches the picker listeners. The pickers write formatted text straight onto
 * the date and time buttons. That button text is the only place the chosen values live: validation
 * and getParams both read it back. Tapping add runs validateDataTrueDoYourRequest, and request is
 * called only when it returns true; success shows a toast and closes the screen.
 */
package com.app.classera.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.AnnoucRolesAdapter;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddAnnoucment extends AppCompatActivity {
    private int noOfPages = 1;
    private boolean loadingMore = false;
    String cID;
    /**
     * Display labels and their ids, read from two resource arrays and passed together to the roles
     * adapter.
     */
    private String[] roles;
    private String[] roles_id;
    private String roleId;
    private SessionManager auth;
    private SessionManager cooke;
    private String lang, language;
    private SessionManager otherUsers;
    private SessionManager sId;
    /**
     * Filled with the current date or time each time a picker opens, and used as that dialog's
     * initial selection.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSec;
    AnnoucRolesAdapter adapter;
    /**
     * Starts empty in declare and is replaced in getParams by the adapter's checked role ids.
     */
    ArrayList<String> rolesIds;
    /**
     * Session store that supplies the base URL under "url" and the access query under "acc" when
     * the school mode is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_aanou);
        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(AddAnnoucment.this, "URLANDACCESS");
        // default cookie manager
        CookieHandler.setDefault(new CookieManager());

        // declare must run before any request is built, since the request headers read auth, sId
        // and lang, which it sets.
        declare();

        AppController.getInstance().trackScreenView("Add Announcement");

        // Needs listOfRoles, so it can only run after ButterKnife.bind.
        listRolesUtil();

        listeners();
    }

    private void listRolesUtil() {
        roles = AddAnnoucment.this.getResources().getStringArray(R.array.roles);
        roles_id = AddAnnoucment.this.getResources().getStringArray(R.array.roles_id);

        // The adapter owns the check state; getRolesChecked on it is later the only source of
        // selected role ids.
        adapter = new AnnoucRolesAdapter(AddAnnoucment.this, roles, roles_id);
        listOfRoles.setAdapter(adapter);
    }

    /**
     * change the format date
     *
     * @param stringInputFormate
     * @param stringOutputFormat
     * @param stringDate
     * @return formate the date
     */
    public static String formateDateFromstring(String stringInputFormate, String stringOutputFormat, String stringDate) {

        // Parses stringDate with the input pattern and reprints it with the output pattern. A
        // ParseException is swallowed, so unparseable input yields the empty string rather than an
        // error.
        Date date = null;
        String stringRetuen = "";
        SimpleDateFormat inputFormate = new SimpleDateFormat(stringInputFormate, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(stringOutputFormat, Locale.getDefault());
        try {
            date = inputFormate.parse(stringDate);
            stringRetuen = outputFormat.format(date);

        } catch (ParseException e) {
        }

        return stringRetuen;
    }

    private void listeners() {

        // Each open re-reads the current date, so the dialog starts on today rather than on the
        // previously chosen date.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AddAnnoucment.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based; adding 1 turns a March pick (2) into 3
                        // before formatting.
                        setTheValueOfBtnDate(year, monthOfYear + 1, dayOfMonth);


                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {

                        // Reformatting from yyyy-M-d to yyyy-MM-dd pads single digits: month 3 and
                        // day 5 become 03 and 05.
                        startDate.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd",
                                year + "-" + monthOfYear + "-" + dayOfMonth));
                    }

                }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });
        // Same flow as the start date, writing onto the end-date button instead.
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AddAnnoucment.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        setTheValueOfBtnDate(year, monthOfYear + 1, dayOfMonth);


                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {

                        endDate.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd",
                                year + "-" + monthOfYear + "-" + dayOfMonth));
                    }


                }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });

        // The picker opens on the current hour and minute. The false argument selects a 12-hour
        // display, but the callback still receives hourOfDay as 0 to 23.
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddAnnoucment.this,
                        R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                String sHour,sMinute;
                                // Both parts are zero-padded by hand. For example, 9:05 PM arrives
                                // as hour 21 and minute 5 and becomes 21:05:00.
                                if (hourOfDay<10){
                                    sHour = "0"+hourOfDay ;
                                }else {
                                    sHour = String.valueOf(hourOfDay);
                                }

                                if (minute<10){
                                    sMinute = "0"+minute;
                                }else {
                                    sMinute = String.valueOf(minute);
                                }

                                // Seconds are always written as 00; the picker does not offer
                                // them.
                                String formattedTime = sHour + ":" + sMinute + ":" + "00";

                                startTime.setText(formattedTime);
                            }

                        }, mHour, mMinute, false);
                timePickerDialog.show();

            }
        });

        // Mirrors the start-time listener, writing onto the end-time button.
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddAnnoucment.this,
                        R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                String sHour,sMinute;
                                if (hourOfDay<10){
                                    sHour = "0"+hourOfDay ;
                                }else {
                                    sHour = String.valueOf(hourOfDay);
                                }

                                if (minute<10){
                                    sMinute = "0"+minute;
                                }else {
                                    sMinute = String.valueOf(minute);
                                }

                                String formattedTime = sHour + ":" + sMinute + ":" + "00";

                                endTime.setText(formattedTime);
                            }

                        }, mHour, mMinute, false);
                timePickerDialog.show();

            }
        });

    }


    @Bind(R.id.announce_title)
    EditText announceTitle;
    @Bind(R.id.announce_details)
    EditText announceDetails;
    /**
     * These buttons start with label text from the layout, and validation compares their text
     * against label strings to detect an unset value.
     */
    @Bind(R.id.start_date)
    Button startDate;
    @Bind(R.id.start_time)
    Button startTime;
    @Bind(R.id.end_date)
    Button endDate;
    @Bind(R.id.end_time)
    Button endTime;

    @Bind(R.id.list_of_roles)
    ExpandableHeightListView listOfRoles;
    @Bind(R.id.add_btn)
    Button addBtn;


    /**
     * make the request to add new announcement
     */
    private void request() {


        new Connection(AddAnnoucment.this);

        if (Connection.isOnline()) {

            // The URL is built from a base, the fixed path, a "?" and an access query. In CLASSERA
            // mode the base and query come from the URLANDACCESS session; otherwise both are fixed
            // strings.
            StringRequest addAnnouncementRequest = new StringRequest(Request.Method.POST,

                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url") :
                            "https://api.schoolapp.example/") + "/Announcements/add_new_announcement/?" +

                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("RSSx=>", response);

                            // Any successful HTTP response counts as added. The body is only
                            // logged, and the screen then closes.
                            Toast.makeText(AddAnnoucment.this,
                                    getString(R.string.annou_added), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //  error
                            Toast.makeText(AddAnnoucment.this,
                                    getString(R.string.con), Toast.LENGTH_SHORT).show();

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the request body, so the values are read
                    // from the views at that moment.
                    Map<String, String> pParams = new HashMap<>();


                    pParams.put("title", announceTitle.getText().toString());
                    pParams.put("details", announceDetails.getText().toString());
                    // Date and time are joined with a space, giving for example 2024-03-05
                    // 21:05:00 when both pickers were used.
                    pParams.put("start", startDate.getText().toString() + " " + startTime.getText().toString());
                    pParams.put("end", endDate.getText().toString() + " " + endTime.getText().toString());

                    // Overwrites the rolesIds field with the adapter's current selection.
                    rolesIds = adapter.getRolesChecked();

                    for (int x = 0; x < rolesIds.size(); x++) {
                        // Each id gets an indexed key, so two checked roles are sent as roles[0]
                        // and roles[1].
                        pParams.put("roles[" + x + "]", rolesIds.get(x));
                    }


                    Log.d("pParams=>", pParams.toString());
                    return pParams;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Every header value comes from the session stores and language chosen in
                    // declare.
                    Map<String, String> params = new HashMap<>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };

            // The request runs asynchronously; this method returns before any response arrives.
            AppController.getInstance().addToRequestQueue(addAnnouncementRequest);


        } else {
            // When offline, the same connection message is shown as for a failed request, and
            // nothing is sent.
            Toast.makeText(AddAnnoucment.this, getString(R.string.con), Toast.LENGTH_SHORT).show();

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar up arrow is routed through onBackPressed, so both exits leave the
            // same way.
            case android.R.id.home:
                // app icon in action bar clicked; go home


                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void declare() {
        setTitle(getString(R.string.add_announcement));

        auth = new SessionManager(AddAnnoucment.this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Only a case-insensitive "english" selects "eng"; any other device language sends "ara"
        // in the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(AddAnnoucment.this, "Cooke");
        sId = new SessionManager(AddAnnoucment.this, "SID");

        rolesIds = new ArrayList<>();

    }

    @OnClick(R.id.add_btn)
    public void onViewClicked() {

        // The request goes out only when every validation check passes; otherwise a toast has
        // already explained why.
        if (validateDataTrueDoYourRequest()) {
            request();
        }

    }

    private boolean validateDataTrueDoYourRequest() {

        // Checks run in order and only the first failing one shows its message; flag becomes true
        // only in the final branch.
        boolean flag = false;

        // The date comparison runs first, on the raw button text, even when some buttons still
        // show their unset labels.
        if (DateHelper.dateDiffBetweenTwoStrings(startDate.getText().toString() + " " +
                startTime.getText().toString(),
                endDate.getText().toString() + " " + endTime.getText().toString())) {

            Toast.makeText(this, getString(R.string.end_before_start),
                    Toast.LENGTH_SHORT).show();

        } else if (announceTitle.getText().toString().isEmpty() ||
                announceDetails.getText().toString().isEmpty() ||
                startDate.getText().toString().equalsIgnoreCase(getString(R.string.start_date)) ||
                startTime.getText().toString().equalsIgnoreCase(getString(R.string.start_time))
                || endTime.getText().toString().equalsIgnoreCase(getString(R.string.end_time))
                || endDate.getText().toString().equalsIgnoreCase(getString(R.string.end_time))
                ) {

            // Reached when the title or details are empty, or when a date or time button's text
            // still equals one of its label strings.
            Toast.makeText(this, getString(R.string.add_all_required_field),
                    Toast.LENGTH_SHORT).show();

        } else if (adapter.getRolesChecked().size() == 0 || adapter.getRolesChecked().isEmpty()) {

            // At least one role must be checked before anything is sent.
            Toast.makeText(this, getString(R.string.please_select_at_last_one_user),
                    Toast.LENGTH_SHORT).show();
        } else {

            flag = true;
        }


        return flag;

    }
}
