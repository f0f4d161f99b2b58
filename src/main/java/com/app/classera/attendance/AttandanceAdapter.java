/*
 * Fills a list with one row per student, each with a photo, a name and four status buttons, and
 * posts the chosen status to the attendance endpoint when a button is tapped. Row data sits in
 * parallel string lists indexed by position. getView reads type and excused to highlight a button,
 * and the click listeners write new values into those lists before sending. The role read in the
 * constructor decides between the request built inline in getView and the four otherType methods,
 * which send different form fields. A successful reply restyles the buttons and calls
 * notifyDataSetChanged, so visible rows are rebuilt from the lists.
 */
package com.app.classera.attendance;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AttandanceAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load images, fetch drawables, check connectivity and show toasts.
     */
    private Context context;

    /**
     * Replaced on every getView call. presentCase, absentCase, lateCase and excusedCase style
     * whatever holder is stored here when they run, whether they are called from getView or later
     * from a network callback.
     */
    ViewHolder holder;
    private LayoutInflater layoutInflater;

    /**
     * Sent as student_id by the four otherType methods; the request built inline in getView sends
     * student_user_id instead.
     */
    ArrayList<String> id;
    ArrayList<String> student_user_id;
    /**
     * full_name sets the row count. A value equal to the text null, in any case, makes getView
     * show the name from the other language's list instead.
     */
    ArrayList<String> full_name;
    ArrayList<String> full_name_ara;
    ArrayList<String> profilepic;
    /**
     * excused is compared, ignoring case, with true and false, and type holds codes such as 0, 1
     * and 3. Together the pair decides which button getView highlights, and the click listeners
     * overwrite both lists.
     */
    ArrayList<String> excused;
    ArrayList<String> type;

    /**
     * Session named Auth; its auth key becomes the Authtoken header of every request.
     */
    private SessionManager auth;
    private String language;
    /**
     * Either eng or ara, set once in the constructor. It picks which name to show and is sent as
     * the Cllang header.
     */
    private String lang;
    private SessionManager cooke;
    /**
     * Session named SID; its schoolId key becomes the School-Token header.
     */
    private SessionManager sId;

    /**
     * Both come straight from the constructor. Only the inline request in getView sends them; the
     * otherType methods do not.
     */
    private String timeslotId;
    private String lectureId;

    /**
     * roleId is the users key of the OTHERUSERS session, read once. The values 12 and 9 send taps
     * through the otherType methods.
     */
    private SessionManager otherUsers;
    private String roleId;
    /**
     * Session named URLANDACCESS. When CustomParam.school is CLASSERA, its url key is the base
     * address and its acc key is appended after the query mark.
     */
    private SessionManager mainURLAndAccessToken;

    /**
     * The lists are kept by reference and not copied, so the status writes made by the click
     * listeners change the caller's lists as well. Each list must hold at least full_name.size()
     * entries, because every row index is used on all of them. The argument order is lecture
     * first, then time.
     */
    public AttandanceAdapter(Context c , ArrayList<String> id, ArrayList<String> student_user_id, ArrayList<String> full_name, ArrayList<String> full_name_ara, ArrayList<String> profilepic, ArrayList<String> excused, ArrayList<String> type , String lecture , String time) {

        context = c;

        layoutInflater = LayoutInflater.from(context);

        this.id = id;
        this.student_user_id = student_user_id;
        this.full_name = full_name;
        this.full_name_ara = full_name_ara;
        this.profilepic = profilepic;
        this.excused = excused;
        this.type = type;
        auth = new SessionManager(c, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();

        // Only a device language equal to english, ignoring case, gives eng; any other language
        // name gives ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        }else {
            lang = "ara";
        }

        cooke = new SessionManager(c , "Cooke");
        sId = new SessionManager(c, "SID");

        timeslotId = time;
        lectureId = lecture;

        otherUsers = new SessionManager(c , "OTHERUSERS");
        // Read here rather than on each tap, so a role change stored in the session is seen only
        // by a new adapter.
        roleId = otherUsers.getSessionByKey("users");

        mainURLAndAccessToken = new SessionManager(c , "URLANDACCESS");


    }

    @Override
    public int getCount() {
        // Sized by full_name alone; the lengths of the other lists are not checked.
        return full_name.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a row object, so callers that need row data must index
        // the lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Each row is its own view type, so ListView only hands back a convertView that was built
        // for this same position. An empty list still reports one type.
        return Math.max(1, full_name.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Works with getViewTypeCount: row 3 has view type 3, so ListView never recycles one row's
        // view into another row.
        return position;
    }

    /**
     * Inflates custom_att_v only when no view is passed in. It then binds a fresh holder, loads
     * the photo, picks the name, highlights the saved status and attaches four click listeners
     * that capture this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) { if (convertView == null) {
        convertView = layoutInflater.inflate(R.layout.custom_att_v, parent, false);
    }

        // The view is bound again even when it is reused, because the holder is not stored as the
        // view's tag. This also overwrites the shared holder field.
        holder = new ViewHolder(convertView);

        // The photo URL comes from profilepic at the same position and is loaded into the round
        // image view each time the row is bound.
        ImageLoad imageLoad = new ImageLoad(context , profilepic.get(position), holder.userAbsImg);

        imageLoad.loadImageByUrlFull();

        // Shows the name in the device's language and falls back to the other language when the
        // first name equals the text null, ignoring case. Example: with lang eng, full_name null
        // and full_name_ara set, the Arabic name is shown.
        if (lang.equalsIgnoreCase("eng")) {

            if (full_name.get(position).equalsIgnoreCase("null")) {

                holder.stdAbsName.setText(full_name_ara.get(position));

            }else {

                holder.stdAbsName.setText(full_name.get(position));

            }

        }else {

            if (full_name_ara.get(position).equalsIgnoreCase("null")) {

                holder.stdAbsName.setText(full_name.get(position));

            }else {

                holder.stdAbsName.setText(full_name_ara.get(position));

            }

        }

        // Decodes the saved status. Type 1 with excused false is absent, type 3 with excused false
        // is late, and type 1 with excused true is excused. Anything else is shown as present,
        // including type 0 and type 3 with excused true.
        if (type.get(position).equalsIgnoreCase("1") && excused.get(position).equalsIgnoreCase("false")) {

            absentCase();

        }else if (type.get(position).equalsIgnoreCase("3") && excused.get(position).equalsIgnoreCase("false")) {

            lateCase();

        }else if (type.get(position).equalsIgnoreCase("1") && excused.get(position).equalsIgnoreCase("true")) {

            excusedCase();

        }else {

            presentCase();

        }

        // Nothing is restyled at tap time. The buttons change only in onResponse, or when the row
        // is rebound after notifyDataSetChanged.
        holder.presentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lists change before any request is made. For roles "12" and "9" the row keeps
                // the new status on rebind even if the request fails or the device is offline; other
                // roles go back to the previous status.
                final String previousType = type.get(position);
                final String previousExcused = excused.get(position);
                type.set(position, "0");

                // Present resets excused to false, so an earlier excused status does not carry
                // over into the new one.
                excused.set(position, "false");

                // Roles 12 and 9 make the same call with type 0 and excused 0; every other role
                // sends the request built below.
                if (roleId.equals("12")) {

                    otherTypePresent(position, "0" ,"0");

                }else if (roleId.equals("9")){

                    otherTypePresent(position, "0" , "0");

                }else {

                    // Checked before the request is built, so a tap made while offline sends
                    // nothing.
                    Connection con = new Connection(context);

                    if (con.isOnline()) {

                        // When CustomParam.school is CLASSERA, the address is the session's url,
                        // then /Absences/add_attendance/?, then the session's acc value. Otherwise
                        // a fixed host and a fixed access_token query are used.
                        StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("url")
                                        : "https://api.school.example/")
                                        + "/Absences/add_attendance/?" +
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                // The response body is not read. Any reply that Volley treats as
                                // success restyles the buttons and rebuilds the visible rows,
                                // which read type 0 and excused false back from the lists.
                                presentCase();

                                notifyDataSetChanged();

                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Failures are logged and the lists go back to the previous
                                // status.
                                Log.d("xxx" , "ERROR");
                                type.set(position, previousType);
                                excused.set(position, previousExcused);
                                // Rebinding brings the row back in line with the restored values.
                                // The buttons were never restyled for the failed choice, so the
                                // display stays on the old status.
                                notifyDataSetChanged();

                            }
                        }) {

                            // Sent as form fields in the POST body. Volley asks for them when it
                            // sends, so student_user_id is read at that moment for the captured
                            // position.
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<String, String>();

                                params.put("lecture_id" , lectureId);
                                params.put("timeslot_id" , timeslotId);
                                params.put("student_user_id" , student_user_id.get(position));
                                params.put("type" , "0");
                                params.put("excused" , "0");

                                return params;
                            }

                            // Built when Volley prepares the request, so the Authtoken and
                            // School-Token values are read from the sessions at send time, not
                            // when the row was bound.
                            @Override
                            public Map<String, String> getHeaders() {

                                final Map<String, String> params = new HashMap<>();

                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));

                                return params;
                            }
                        };
                        // The POST gets a single 20 s attempt and is not retried, so a timed-out
                        // attempt is not sent a second time.
                        addAttendanceRequest.setShouldCache(false);
                        addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
                        // Handed to the app-wide queue. The tap handler returns at once, and the
                        // result arrives in the listeners above.
                        AppController.getInstance().addToRequestQueue(addAttendanceRequest);

                    }else {

                        // When offline, nothing is sent and the lists go back to the previous
                        // status.
                        type.set(position, previousType);
                        excused.set(position, previousExcused);
                        // No notifyDataSetChanged is needed here because the buttons were not
                        // restyled for this tap. The toast text is the con string.
                        Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

        // Follows the same flow as the present button, but writes and sends type 1 with excused
        // false, so a successful reply leaves the row styled as absent.
        holder.absentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String previousType = type.get(position);
                final String previousExcused = excused.get(position);
                type.set(position, "1");

                excused.set(position, "false");

                // Roles 12 and 9 hand off to otherTypeAbsent, which sends student_id and no
                // lecture or timeslot.
                if (roleId.equals("12")) {

                    otherTypeAbsent(position, "1" ,"0");

                }else if (roleId.equals("9")){

                    otherTypeAbsent(position, "1" , "0");

                }else {

                    Connection con = new Connection(context);

                    if (con.isOnline()) {

                        StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("url")
                                        : "https://api.school.example/")
                                        + "/Absences/add_attendance/?" +
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                // absentCase runs before notifyDataSetChanged. The rebuilt row
                                // then reaches the absent style again from type 1 and excused
                                // false.
                                absentCase();

                                Log.d("xxx" , "DONE");

                                notifyDataSetChanged();

                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.d("xxx" , "ERROR");
                                type.set(position, previousType);
                                excused.set(position, previousExcused);
                                notifyDataSetChanged();

                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<String, String>();

                                params.put("lecture_id" , lectureId);
                                params.put("timeslot_id" , timeslotId);
                                params.put("student_user_id" , student_user_id.get(position));
                                params.put("type" , "1");
                                params.put("excused" , "0");

                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {

                                final Map<String, String> params2 = new HashMap<>();

                                params2.put("Authtoken", auth.getSessionByKey("auth"));
                                params2.put("Cllang", lang);
                                params2.put("School-Token", sId.getSessionByKey("schoolId"));

                                return params2;
                            }
                        };
                        addAttendanceRequest.setShouldCache(false);
                        addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
                        AppController.getInstance().addToRequestQueue(addAttendanceRequest);

                    }else {

                        type.set(position, previousType);
                        excused.set(position, previousExcused);
                        Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

        // Late is stored and sent as type 3 with excused false; otherwise this handler matches the
        // present and absent ones.
        holder.lateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String previousType = type.get(position);
                final String previousExcused = excused.get(position);
                type.set(position, "3");

                excused.set(position, "false");

                if (roleId.equals("12")) {

                    // Roles 12 and 9 go through otherTypeLate with type 3 and excused 0.
                    otherTypeLate(position, "3" ,"0");

                }else if (roleId.equals("9")){

                    otherTypeLate(position, "3" , "0");

                }else {

                    Connection con = new Connection(context);

                    if (con.isOnline()) {

                        StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,

                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("url")
                                        : "https://api.school.example/")
                                        + "/Absences/add_attendance/?" +
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                // lateCase highlights the late button. A rebuilt row reads type 3
                                // and excused false, which leads getView to call lateCase again.
                                lateCase();

                                Log.d("xxx" , "DONE");

                                notifyDataSetChanged();

                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.d("xxx" , "ERROR");
                                type.set(position, previousType);
                                excused.set(position, previousExcused);
                                notifyDataSetChanged();

                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<String, String>();

                                params.put("lecture_id" , lectureId);
                                params.put("timeslot_id" , timeslotId);
                                params.put("student_user_id" , student_user_id.get(position));
                                params.put("type" , "3");
                                params.put("excused" , "0");

                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {

                                final Map<String, String> params = new HashMap<>();

                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));

                                return params;
                            }
                        };
                        addAttendanceRequest.setShouldCache(false);
                        addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
                        AppController.getInstance().addToRequestQueue(addAttendanceRequest);

                    }else {

                        type.set(position, previousType);
                        excused.set(position, previousExcused);
                        Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

        // Excused keeps type 1, as absent does, and differs only in the excused flag. The lists
        // store true, while the request sends 1.
        holder.excusedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String previousType = type.get(position);
                final String previousExcused = excused.get(position);
                type.set(position, "1");

                excused.set(position, "true");

                if (roleId.equals("12")) {

                    // Roles 12 and 9 use otherTypeExcuse with type 1 and excused 1.
                    otherTypeExcuse(position, "1" ,"1");

                }else if (roleId.equals("9")){

                    otherTypeExcuse(position, "1" , "1");

                }else {

                    Connection con = new Connection(context);

                    if (con.isOnline()) {

                        StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("url")
                                        : "https://api.school.example/")
                                        + "/Absences/add_attendance/?" +
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                excusedCase();

                                Log.d("xxx" , "DONE");

                                notifyDataSetChanged();

                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.d("xxx" , "ERROR");
                                type.set(position, previousType);
                                excused.set(position, previousExcused);
                                notifyDataSetChanged();

                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<String, String>();

                                params.put("lecture_id" , lectureId);
                                params.put("timeslot_id" , timeslotId);
                                params.put("student_user_id" , student_user_id.get(position));
                                params.put("type" , "1");
                                params.put("excused" , "1");

                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {

                                final Map<String, String> params = new HashMap<>();

                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));

                                return params;
                            }
                        };
                        addAttendanceRequest.setShouldCache(false);
                        addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
                        AppController.getInstance().addToRequestQueue(addAttendanceRequest);

                    }else {

                        type.set(position, previousType);
                        excused.set(position, previousExcused);
                        Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });

        return convertView;
    }

    /**
     * Posts one status change for roles 12 and 9, with only student_id, type and excused as form
     * fields, and highlights the excused button on success. A failure only logs, and an offline
     * tap only shows the con toast; neither changes the lists or the buttons.
     */
    private void otherTypeExcuse(final int position , final String type , final String excused) {

        Connection con = new Connection(context);

        if (con.isOnline()) {

            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/")
                            + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    excusedCase();

                    notifyDataSetChanged();

                    Log.d("xxx" , "DONE");

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("xxx" , "ERROR");

                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    // id.get runs when Volley asks for the parameters, using the position captured
                    // at tap time.
                    params.put("student_id" , id.get(position));
                    // Here type and excused are this method's String parameters. Inside the
                    // anonymous request they hide the list fields that have the same names.
                    params.put("type" , type);
                    params.put("excused" , excused);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    final Map<String, String> params = new HashMap<>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);

        }else {

            Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds the same request as otherTypeExcuse but calls lateCase on success. Its callers pass
     * type 3 and excused 0.
     */
    private void otherTypeLate(final int position , final String type , final String excused) {

        Connection con = new Connection(context);

        if (con.isOnline()) {

            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/")
                            + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    lateCase();

                    notifyDataSetChanged();

                    Log.d("xxx" , "DONE");

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("xxx" , "ERROR");

                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("student_id" , id.get(position));
                    params.put("type" , type);
                    params.put("excused" , excused);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    final Map<String, String> params = new HashMap<>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);

        }else {

            Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds the same request again and calls absentCase on success. Its callers pass type 1 and
     * excused 0.
     */
    private void otherTypeAbsent(final int position , final String type , final String excused) {

        Connection con = new Connection(context);

        if (con.isOnline()) {

            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,

                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/")
                            + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    absentCase();

                    Log.d("xxx" , "DONE");

                    notifyDataSetChanged();

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("xxx" , "ERROR");

                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("student_id" , id.get(position));
                    params.put("type" , type);
                    params.put("excused" , excused);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    final Map<String, String> params = new HashMap<>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);

        }else {

            Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds the same request and calls presentCase on success, without the DONE log. Its callers
     * pass type 0 and excused 0.
     */
    private void otherTypePresent(final int position , final String type , final String excused) {

        Connection con = new Connection(context);

        if (con.isOnline()) {

            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/")
                            + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    presentCase();

                    notifyDataSetChanged();

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("xxx" , "ERROR");

                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("student_id" , id.get(position));
                    params.put("type" , type);
                    params.put("excused" , excused);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    final Map<String, String> params = new HashMap<>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1.0f));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);

        }else {

            Toast.makeText(context , context.getString(R.string.con) , Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Gives the present button the present_rounded background, and sets the other three to the
     * default background with #444444 text.
     */
    private void presentCase() {

        holder.presentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.present_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Does the same for the excused button: excus_rounded on it, and the default background with
     * #444444 text on the other three.
     */
    private void excusedCase() {

        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.excus_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Follows the same pattern with late_rounded on the late button.
     */
    private void lateCase() {

        holder.lateBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.late_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));

    }

    /**
     * Follows the same pattern with absent_rounded on the absent button.
     */
    private void absentCase() {

        holder.absentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.absent_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context , R.drawable.att_default_rounded));

        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));

    }

    static
    class ViewHolder {

        @Bind(R.id.user_abs_img)
        CircleImageView userAbsImg;

        @Bind(R.id.std_abs_name)
        TextView stdAbsName;

        @Bind(R.id.present_btn)
        TextView presentBtn;

        @Bind(R.id.absent_btn)
        TextView absentBtn;

        @Bind(R.id.late_btn)
        TextView lateBtn;

        @Bind(R.id.excused_btn)
        TextView excusedBtn;

        @Bind(R.id.mm_card)
        CardView mm_card;

        ViewHolder(View v) {

            // Looks up the views under v and fails if any of the seven ids is missing from the
            // inflated layout.
            ButterKnife.bind(this, v);

        }
    }
}
