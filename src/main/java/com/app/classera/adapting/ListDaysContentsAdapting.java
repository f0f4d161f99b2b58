/*
 * Binds calendar events into a list, one per row, showing each event's time range, title,
 * description and a color swatch, with a date header above the first event of each new day.
 * getView reads the parallel lists at the same position and compares the date part of startTimes
 * with the previous row to decide on the header. It also checks the creator against the logged-in
 * user from DBHelper to decide whether the owner's overflow menu appears. That menu either opens
 * AddEditEvent with the event's fields split into date and time, or asks for confirmation and
 * posts a delete request through the app's Volley queue, restarting CalendarActivity on a
 * successful response. Session values read at construction (auth token, base URL, access string)
 * and the language code feed that request.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AddEditEvent;
import com.app.classera.activities.CalendarActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows come from parallel lists indexed by the same position, plus startTimes, whose entries hold
 * a date and a time separated by one space. Every list and startTimes must be at least as long as
 * creator_id.
 */
public class ListDaysContentsAdapting extends BaseAdapter {

    ArrayList<String> title;
    ArrayList<String> description;
    ArrayList<String> start;
    ArrayList<String> end;
    ArrayList<String> creator_id;
    ArrayList<String> eventId;
    DBHelper DB;
    ArrayList<User> userId;
    /**
     * The date part of each entry drives the day headers, and the time part drives both the shown
     * time range and the swatch color.
     */
    String[] startTimes;
    /**
     * These row view references are shared by every row; declare and getView overwrite them on
     * each bind, so they only ever point at the row currently being bound.
     */
    TextView dateFromTo;
    TextView title_events;
    TextView desc_events;
    TextView date;
    TextView headerTime;
    ImageView colorImg;
    boolean flag;
    private LayoutInflater layoutInflater;
    private Context context;
    private SessionManager otherUsers;
    private SessionManager auth;
    private SessionManager mainURLAndAccessToken;
    /**
     * Holds either "eng" or "ara" and is sent as the Cllang header of delete requests.
     */
    private String lang;
    private String language;
    private SessionManager cooke;

    ArrayList<String> dates ;
    ImageView menuPopUp;
    ImageView imageView273;

    public ListDaysContentsAdapting(

            Context context,
            ArrayList<String> title,
            ArrayList<String> description,
            ArrayList<String> start,
            ArrayList<String> end,
            ArrayList<String> creator_id,
            ArrayList<String> eventId,
            String[] startTimes

    ) {
        this.context = context;
        DB = new DBHelper(context);
        this.title = title;
        this.description = description;
        this.start = start;
        this.end = end;
        this.creator_id = creator_id;
        this.eventId = eventId;
        layoutInflater = LayoutInflater.from(context);
        // Read once at construction; getView compares every row against the first entry, so at
        // least one logged-in user must exist.
        userId = DB.getUserLogined();
        this.startTimes = startTimes;

        auth = new SessionManager(context, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Any device language not named english (ignoring case) falls back to Arabic.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
        cooke = new SessionManager(context, "Cooke");


    }

    @Override
    public int getCount() {
        return creator_id.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the event data, so callers needing a row's fields must
        // index the lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            // A new row is inflated only when no recycled one is offered; a recycled row keeps the
            // visibility and text of its last binding, so each branch below sets both views
            // explicitly.
            convertView = layoutInflater.inflate(R.layout.custom_list_of_days_content, parent, false);
        }

        declare(convertView);
        headerTime = (TextView) convertView.findViewById(R.id.headerTitle);
        try {

            // The first row always gets a header. Later rows compare the date text before the
            // first space with the previous row's.
            if (position == 0) {
                imageView273.setVisibility(View.VISIBLE);
                headerTime.setVisibility(View.VISIBLE);
                headerTime.setText(applyTheDate(position).toUpperCase());
            } else if (startTimes[position].split(" ")[0].equalsIgnoreCase(startTimes[position - 1].split(" ")[0])) {
                // Same day as the row above, for example two entries sharing the same yyyy-MM-dd
                // text before the space, so the header and its divider image are hidden and the
                // day appears only once.
                headerTime.setVisibility(View.GONE);
                imageView273.setVisibility(View.GONE);
            } else {

                // The date differs from the previous row, so this row opens a new day group.
                headerTime.setVisibility(View.VISIBLE);
                imageView273.setVisibility(View.VISIBLE);
                headerTime.setText(applyTheDate(position).toUpperCase());

            }
        } catch (Exception e) {
        }

        // Only the event's creator sees the edit/delete menu, matched ignoring case against the
        // logged-in user id. Everyone else sees the color swatch in its place.
        if (creator_id.get(position).equalsIgnoreCase(userId.get(0).getUserid())) {
            menuPopUp.setVisibility(View.VISIBLE);
            colorImg.setVisibility(View.GONE);
        } else {
            menuPopUp.setVisibility(View.GONE);
            colorImg.setVisibility(View.VISIBLE);
        }

        menuPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {


                            case R.id.edt_flow:
                                // The start entry and the end entry are each split on the space;
                                // index 0 is sent as the date and index 1 as the time, so both
                                // must hold a space.
                                context.startActivity(new Intent(context, AddEditEvent.class)
                                        .putExtra("type", "edit")
                                        .putExtra("cId", creator_id.get(position))
                                        .putExtra("eId", eventId.get(position))
                                        .putExtra("title", title.get(position))
                                        .putExtra("desc", description.get(position))
                                        .putExtra("dateStart", startTimes[position].split(" ")[0])
                                        .putExtra("dateSEnd", end.get(position).split(" ")[0])
                                        .putExtra("timeStart", startTimes[position].split(" ")[1])
                                        .putExtra("timeEnd", end.get(position).split(" ")[1])
                                );

                                break;

                            case R.id.delete_flow:
                                // Deletion is not immediate; it waits for the user to confirm in a
                                // dialog.
                                showDelteConfirm(eventId.get(position));

                                break;
                        }
                        // The click counts as handled for every item id, including ids matched by
                        // neither case.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


        // Shows only the time halves, e.g. start "… 10:00" and end "… 11:30" give "10:00 - 11:30".
        dateFromTo.setText(startTimes[position].split(" ")[1] + " - " + end.get(position).split(" ")[1]);
        title_events.setText(title.get(position));
        // A missing description stored as the text "null", or an empty one, is shown as a dash.
        desc_events.setText((!description.get(position).equalsIgnoreCase("null") && !description.get(position).isEmpty()) ? description.get(position) : "-");


        // semi-transparent color derived from the start time
        String opacity = "#99";
        // The time string's hashCode is masked to its low 24 bits and prefixed with alpha 99, so
        // the same start time always gets the same color. For "10:00" the hash is 46739771
        // (0x2C9313B), the mask leaves C9313B, and the result is "#99C9313B".
        String hexColor = String.format(opacity + "%06X", (0X00FFFFFF & startTimes[position].split(" ")[1].hashCode()));
        // parseColor reads the eight hex digits as AARRGGBB, so 0x99 gives about 60% opacity.
        int color = Color.parseColor(hexColor);
        colorImg.setBackgroundColor(color);
        return convertView;
    }

    private void showDelteConfirm(final String eventId) {

        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setMessage(context.getResources().getString(R.string.delete) + " !")
                .setTitle(context.getResources().getString(R.string.delete_event))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.oki),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // For the CLASSERA school, the base URL and the query string come
                                // from the URLANDACCESS session. Any other school uses the fixed
                                // host and query.
                                StringRequest deleteEvent = new StringRequest(Request.Method.POST,
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/events/delete_event?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                // The calendar is reloaded from scratch. NEW_TASK is
                                                // needed because the context may not be an Activity,
                                                // and CLEAR_TASK drops the stale calendar from the
                                                // back stack.
                                                context.startActivity(new Intent(context, CalendarActivity.class)
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {

                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> params = new HashMap<>();
                                        // The server identifies the event only by this form field
                                        // in the POST body.
                                        params.put("event_id", eventId);

                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> params = new HashMap<>();
                                        // The auth token is read when the request builds its
                                        // headers, not when the dialog was created.
                                        params.put("Authtoken", auth.getSessionByKey("auth"));
                                        params.put("Cllang", lang);
                                        return params;
                                    }
                                };

                                // The request runs asynchronously; the dialog is already closed by
                                // the button press, and nothing happens on screen until the
                                // response arrives.
                                AppController.getInstance().addToRequestQueue(deleteEvent);

                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; no request is sent.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuild.create();

        alertDialog.show();
    }


    private String applyTheDate(int position) {
        String s = "" ;
        try {
          // Takes the date half of the row's start entry, expected in yyyy-MM-dd form.
          String  dateClean = startTimes[position].split(" ")[0];
            DateHelper dateHelper = new DateHelper("",context);
             // The output pattern " MMMM d" gives a leading space, the month name and the day
             // without padding, and getView upper-cases the result for the header.
             s = dateHelper.formateDateFromstring("yyyy-MM-dd", " MMMM d", dateClean);
        }catch (Exception e ){

        }
        // If the split or the parse throws, the empty string from the declaration is returned, so
        // the header shows blank.
        return s ;

    }

    /**
     * Refreshes the shared view fields from the row being bound. headerTime is looked up
     * separately in getView.
     */
    private void declare(View convertView) {
        dateFromTo = (TextView) convertView.findViewById(R.id.time_from_to_event);
        title_events = (TextView) convertView.findViewById(R.id.title_events);
        desc_events = (TextView) convertView.findViewById(R.id.desc_events);
        colorImg = (ImageView) convertView.findViewById(R.id.img_with_color);
        imageView273 = (ImageView) convertView.findViewById(R.id.imageView273);


        menuPopUp = (ImageView) convertView.findViewById(R.id.img_with_flow_menu);


    }
}
