/*
 * Shows one row per student in an attendance list and lets the user mark each row as present,
 * absent, late or excused, sending each change to the server with Volley. The caller passes
 * parallel lists. getView reads them to choose the displayed name and the highlighted status
 * button. Each button click writes the new status into the type and excused lists before it posts.
 * Users whose role id is "12" or "9" post through the otherType methods using the row's id entry;
 * all other roles post inline with the lecture, timeslot and student user ids. On success the row
 * styling is redone and every row is rebound; on failure or when offline, restoreStatus puts the
 * previous values back.
 */
package com.app.classera.attendance;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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

public class AttandanceAdapter2  extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * These are parallel lists indexed by row position. Every list must have at least id.size()
     * entries, because getCount uses the size of id and getView reads each list at the same index.
     */
    ArrayList<String> id;
    ArrayList<String> student_user_id;

    ArrayList<String> full_name;
    ArrayList<String> full_name_ara;

    ArrayList<String> profilepic;

    /**
     * excused holds "true" or "false", and type holds the status codes "0", "1" or "3". Together
     * they decide the highlighted button. Clicks overwrite them in place.
     */
    ArrayList<String> excused;
    ArrayList<String> type;



    /**
     * Holds the holder of the row most recently bound by getView. presentCase, absentCase,
     * lateCase and excusedCase style whichever row this field points to at the moment they run.
     */
    ViewHolder holder;

    private SessionManager auth;
    private String language;
    /**
     * Set once in the constructor to either "eng" or "ara". It is sent as the Cllang header and
     * decides which name list is tried first.
     */
    private String lang;
    private SessionManager cooke;
    private SessionManager sId;
    private String timeslotId ;
    private String lectureId;
    private SessionManager otherUsers;
    private String  userIDD;

    /**
     * Session store that supplies the base URL (key "url") and the query string (key "acc") when
     * CustomParam.school is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;


    /**
     * Read from the "users" key of the OTHERUSERS session. The values "12" and "9" send clicks
     * through the otherType methods; any other value uses the inline requests.
     */
    private String roleId;

    /**
     * Built again on every getView call. ButterKnife fills the six fields from the row view
     * through the generated binder, so the row layout must contain all six ids.
     */
    static class ViewHolder {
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps references to the caller's lists, not copies. Status changes made by clicks are
     * therefore seen by the caller, and later changes by the caller are seen on the next rebind.
     */
    public AttandanceAdapter2( Context context ,ArrayList<String> id, ArrayList<String> student_user_id ,ArrayList<String> full_name ,ArrayList<String> full_name_ara, ArrayList<String> profilepic
            , ArrayList<String> excused , ArrayList<String> type , String lectureId , String timeslotId , String userIDD ) {
        this.context = context;


        layoutInflater = LayoutInflater.from(context);
        this.id = id;
        this.student_user_id = student_user_id;
        this.full_name = full_name;
        this.full_name_ara = full_name_ara;
        this.profilepic = profilepic;
        this.excused = excused;
        this.type = type;

        // Session stores are opened by name. "Auth" supplies the Authtoken header and "SID"
        // supplies the School-Token header on every request the adapter sends.
        auth = new SessionManager(context, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than "english" (case-insensitive) is treated as Arabic. For
        // example, "English" gives "eng" and "French" gives "ara".
        if (language.equalsIgnoreCase("english"))
            lang= "eng";
        else
            lang= "ara";

        cooke = new SessionManager(context, "Cooke");
        sId = new SessionManager(context, "SID");

        this.timeslotId = timeslotId ;
        this.lectureId = lectureId;

        otherUsers = new SessionManager(context, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        this.userIDD = userIDD ;

        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
    }

    @Override
    public int getCount() {
        // The row count comes from id alone. The other lists are only read, never checked, so a
        // shorter one fails inside getView.
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's data; callers that need data
        // read the lists directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids move when rows are inserted or removed before
        // a given row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Rows are never recycled (see getItemViewType), so one type is valid for any list size,
        // including an empty one or one that grows later.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps row views out of the list's recycler, which is what the note
        // in getViewTypeCount relies on.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // pos is a final copy used by the click listeners. position is also final and is what the
        // inline getParams methods read; both hold the same value.
        final int pos = position;
        // The parent is passed only for layout parameters. Because attachToRoot is false, the list
        // adds the returned view itself.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_att_v, parent, false);
        }
        // The holder is rebuilt and stored in the shared field even when a view is reused. The
        // case helpers called below therefore style this row.
        holder = new ViewHolder(view);
        try {
            ImageLoad imageLoad = new ImageLoad(context, profilepic.get(position), holder.userAbsImg);
            imageLoad.loadImageByUrlFull();

            // The literal string "null" marks a missing name, and the other language's name is
            // shown instead. For example, with lang "eng", full_name "null" and an Arabic name
            // present, the Arabic name appears.
            if (lang.equalsIgnoreCase("eng")){
                if (full_name.get(position).equalsIgnoreCase("null"))
                    holder.stdAbsName.setText(full_name_ara.get(position));
                else
                    holder.stdAbsName.setText(full_name.get(position));
            }else{
                if (full_name_ara.get(position).equalsIgnoreCase("null"))
                    holder.stdAbsName.setText(full_name.get(position));
                else
                    holder.stdAbsName.setText(full_name_ara.get(position));
            }

            // Status decoding: type "1" with excused "false" is absent; "3" with "false" is late;
            // "1" with "true" is excused. Anything else shows as present, for example "0", "3"
            // with "true", or an unknown code. All comparisons ignore case.
            if ( type.get(position).equalsIgnoreCase("1") && excused.get(position).equalsIgnoreCase("false")){
                absentCase();
            }else if ( type.get(position).equalsIgnoreCase("3") && excused.get(position).equalsIgnoreCase("false") ){
                lateCase();
            }else if ( type.get(position).equalsIgnoreCase("1") && excused.get(position).equalsIgnoreCase("true") ){
                excusedCase();
            }else{
                presentCase();
            }
            Log.d("TYPES " , type.get(position));

            // Present is stored as type "0" with excused "false" in the lists, and is posted as
            // type "0" with excused "0".
            holder.presentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lists are updated before any request. A failed request, or no
                    // connection, puts the previous status back.
                    final String oldType = type.get(pos);
                    final String oldExcused = excused.get(pos);
                    type.set(pos , "0");
                    excused.set(pos , "false");
                    // Role ids "12" and "9" both go to otherTypePresent, which identifies the
                    // student by the id list. Every other role posts inline below with the lecture
                    // and timeslot ids.
                    if (roleId.equals("12")){
                        otherTypePresent( pos , "0" , "0" , oldType , oldExcused);
                    }else if(roleId.equals("9")){
                        otherTypePresent( pos , "0" , "0" , oldType , oldExcused);
                    }else {
                        Connection connection = new Connection(context);
                        if (connection.isOnline()) {
                            // For a CLASSERA build, the base and query come from the URLANDACCESS
                            // session; otherwise fixed values are used. The path between them is
                            // the same for every request in the adapter.
                            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):
                                            "https://api.school.example/") + "/Absences/add_attendance/?" +
                                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                                    "access_token=YOUR_ACCESS_TOKEN"),
                                    new com.android.volley.Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // presentCase styles whichever row the holder field
                                            // points to. notifyDataSetChanged then rebinds every
                                            // row from the lists, which already hold "0"/"false"
                                            // for this one, so the lists decide the final look.
                                            presentCase();

                                            AttandanceAdapter2.this.notifyDataSetChanged();
                                        }}, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The previous status is put back in the lists and the rows
                                    // are rebound.
                                    Log.d("xxx", "ERROR");
                                    restoreStatus(pos, oldType, oldExcused);
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // Volley calls getParams when it builds the body. The
                                    // student_user_id entry is therefore read at send time, not at
                                    // click time.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("lecture_id", lectureId);
                                    params.put("timeslot_id", timeslotId);
                                    params.put("student_user_id", student_user_id.get(position));
                                    params.put("type", "0");
                                    // The excused flag is posted as "0" or "1", while the excused
                                    // list stores "false" or "true".
                                    params.put("excused", "0");

                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    // Header values are read from the sessions when the request is
                                    // sent, so a token stored after the click is still used.
                                    Map<String, String> params = new HashMap<String, String>();

                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                                    return params;
                                }
                            };



                            // Disabling the cache stops Volley from storing this POST's response
                            // or answering a later request from it.
                            addAttendanceRequest.setShouldCache(false);
                            // A single 20 s attempt with no retry, so a timed-out post is not
                            // sent a second time.
                            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    (int) TimeUnit.SECONDS.toMillis(20),
                                    0,
                                    1f
                            ));
                            // The request goes onto the app-wide queue. Volley delivers the
                            // listener callbacks on the main thread, so the list changes they make
                            // happen there.
                            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
                        } else
                        {
                            // Offline: the request is skipped and the previous status is put back.
                            restoreStatus(pos, oldType, oldExcused);
                            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Absent is stored as type "1" with excused "false", and is posted as type "1" with
            // excused "0".
            holder.absentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String oldType = type.get(pos);
                    final String oldExcused = excused.get(pos);
                    type.set(pos , "1");
                    excused.set(pos , "false");
                    // Same role split as the present button; roles "12" and "9" post through
                    // otherTypeAbsent.
                    if (roleId.equals("12")){
                        otherTypeAbsent( pos , "1" , "0" , oldType , oldExcused);
                    }else if(roleId.equals("9")){
                        otherTypeAbsent( pos , "1" , "0" , oldType , oldExcused);
                    }else {

                        Connection connection = new Connection(context);
                        if (connection.isOnline()) {
                            // Same URL rule as the other requests: session values for a CLASSERA
                            // build, fixed values otherwise.
                            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                                            : "https://api.school.example/") + "/Absences/add_attendance/?" +

                                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                                    "access_token=YOUR_ACCESS_TOKEN")
                                    ,
                                    new com.android.volley.Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // The rebind that follows recomputes every row's
                                            // highlight from the lists, so the styling applied to
                                            // the holder here is redone right away.
                                            absentCase();
                                            Log.d("xxx" , "DONE");

                                            AttandanceAdapter2.this.notifyDataSetChanged();
                                        }}, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("xxx" , "ERROR");
                                    restoreStatus(pos, oldType, oldExcused);

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("lecture_id", lectureId);
                                    params.put("timeslot_id", timeslotId);
                                    // position has the same value as pos, so this reads the row
                                    // that was clicked.
                                    params.put("student_user_id", student_user_id.get(position));
                                    params.put("type", "1");
                                    params.put("excused", "0");

                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                                    return params;
                                }
                            };



                            addAttendanceRequest.setShouldCache(false);
                            // The same single 20 s attempt as the present request, so a timed-out
                            // post is not sent again.
                            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    (int) TimeUnit.SECONDS.toMillis(20),
                                    0,
                                    1f
                            ));
                            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
                        } else
                        {
                            // The lists are rolled back before the toast appears. The rebind
                            // inside restoreStatus shows the status the row had before the click.
                            restoreStatus(pos, oldType, oldExcused);
                            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Late is stored as type "3" with excused "false", and is posted as type "3" with
            // excused "0".
            holder.lateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String oldType = type.get(pos);
                    final String oldExcused = excused.get(pos);
                    type.set(pos , "3");
                    excused.set(pos , "false");

                    // Roles "12" and "9" post through otherTypeLate; other roles use the inline
                    // request below.
                    if (roleId.equals("12")){
                        otherTypeLate( pos , "3" , "0" , oldType , oldExcused);
                    }else if(roleId.equals("9")){
                        otherTypeLate( pos , "3" , "0" , oldType , oldExcused);
                    }else {
                        Connection connection = new Connection(context);

                        if (connection.isOnline()) {
                            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                                    "access_token=YOUR_ACCESS_TOKEN"),
                                    new com.android.volley.Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // Restyles the held row as late; the rebind then
                                            // applies each row's status from the lists.
                                            lateCase();

                                            Log.d("xxx" , "DONE");
                                            AttandanceAdapter2.this.notifyDataSetChanged();
                                        }}, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("xxx" , "ERROR");
                                    // A failed late post puts back the captured pair. For example,
                                    // a row that was "1"/"false" returns to absent.
                                    restoreStatus(pos, oldType, oldExcused);

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("lecture_id", lectureId);
                                    params.put("timeslot_id", timeslotId);
                                    params.put("student_user_id", student_user_id.get(position));
                                    // The type code "3" here matches the "3" that getView decodes
                                    // as late.
                                    params.put("type", "3");
                                    params.put("excused", "0");

                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                                    return params;
                                }
                            };



                            addAttendanceRequest.setShouldCache(false);
                            // One 20 s attempt with no retry, as in the other requests.
                            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    (int) TimeUnit.SECONDS.toMillis(20),
                                    0,
                                    1f
                            ));
                            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
                        } else
                        {
                            restoreStatus(pos, oldType, oldExcused);
                            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Excused keeps type "1" and sets excused to "true". It is posted as "1"/"1", the only
            // status that sends excused as "1".
            holder.excusedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String oldType = type.get(pos);
                    final String oldExcused = excused.get(pos);
                    type.set(pos , "1");
                    excused.set(pos , "true");

                    // Roles "12" and "9" post through otherTypeExcuse with "1" and "1"; other
                    // roles post inline.
                    if (roleId.equals("12")){
                        otherTypeExcuse( pos , "1" , "1" , oldType , oldExcused);
                    }else if(roleId.equals("9")){
                        otherTypeExcuse( pos , "1" , "1" , oldType , oldExcused);
                    }else {


                        Connection connection = new Connection(context);
                        if (connection.isOnline()) {
                            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                                    "access_token=YOUR_ACCESS_TOKEN"),
                                    new com.android.volley.Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // excusedCase highlights the excused button, then the
                                            // rebind applies the "1"/"true" pair now stored in the
                                            // lists.
                                            excusedCase();
                                            Log.d("xxx" , "DONE");
                                            AttandanceAdapter2.this.notifyDataSetChanged();
                                        }}, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("xxx" , "ERROR");
                                    // On error the captured type and excused values are put back.
                                    // For example, a row that was "0"/"false" shows as present
                                    // again.
                                    restoreStatus(pos, oldType, oldExcused);
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("lecture_id", lectureId);
                                    params.put("timeslot_id", timeslotId);
                                    params.put("student_user_id", student_user_id.get(position));
                                    params.put("type", "1");
                                    // The excused flag is "1" only in this inline request; the
                                    // other three statuses post "0".
                                    params.put("excused", "1");

                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                                    return params;
                                }
                            };



                            addAttendanceRequest.setShouldCache(false);
                            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    (int) TimeUnit.SECONDS.toMillis(20),
                                    0,
                                    1f
                            ));
                            // Queued the same way as the other statuses; its callbacks follow the
                            // same success and rollback path.
                            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
                        } else
                        {
                            restoreStatus(pos, oldType, oldExcused);
                            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


        } catch (Exception e) {}
        return view;
    }

    /**
     * Posts a status for roles "12" and "9". The body carries the row's id entry with the type and
     * excused codes passed in, and no lecture or timeslot id. On success it styles the held row as
     * excused and rebinds every row. On an error or when offline, it restores the old pair passed
     * by the caller.
     */
    private void otherTypeExcuse(final int position , final String type , final String excused , final String oldType , final String oldExcused ) {
        Connection connection = new Connection(context);
        if (connection.isOnline()) {
            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            excusedCase();
                            AttandanceAdapter2.this.notifyDataSetChanged();

                            Log.d("xxx" , "DONE");

                        }}, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("xxx" , "ERROR");
                    restoreStatus(position, oldType, oldExcused);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Here the student is identified by id.get(position), not by student_user_id
                    // as in the inline requests.
                    params.put("student_id", id.get(position));
                    params.put("type", type);
                    params.put("excused", excused);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };


            // A single 20 s attempt with a backoff multiplier of 1 and no retries.
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(20),
                    0,
                    1f
            ));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
        } else
        {
            // Offline: nothing is sent, the lists are rolled back and rebound, and the connection
            // toast is shown.
            restoreStatus(position, oldType, oldExcused);
            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as otherTypeExcuse but styles the row as late on success. Its only caller
     * passes "3" and "0".
     */
    private void otherTypeLate(final int position , final String type , final String excused , final String oldType , final String oldExcused ) {
        Connection connection = new Connection(context);
        if (connection.isOnline()) {
            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // lateCase runs before the rebind, which recomputes all rows from the
                            // lists, where this row already holds "3"/"false".
                            lateCase();

                            AttandanceAdapter2.this.notifyDataSetChanged();

                            Log.d("xxx" , "DONE");
                        }}, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("xxx" , "ERROR");
                    // Restores the caller's captured pair, so the row shows the status it had
                    // before the late click.
                    restoreStatus(position, oldType, oldExcused);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The type and excused codes come from the caller, not from the lists, so the
                    // posted values are those chosen at click time.
                    params.put("student_id", id.get(position));
                    params.put("type", type);
                    params.put("excused", excused);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };


            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(20),
                    0,
                    1f
            ));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
        } else
        {
            restoreStatus(position, oldType, oldExcused);
            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as otherTypeExcuse but styles the row as absent on success. Its only caller
     * passes "1" and "0".
     */
    private void otherTypeAbsent(final int position , final String type , final String excused , final String oldType , final String oldExcused ) {
        Connection connection = new Connection(context);
        if (connection.isOnline()) {
            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // absentCase runs first, and the rebind below then applies the stored
                            // "1"/"false" to this row.
                            absentCase();
                            Log.d("xxx" , "DONE");

                            AttandanceAdapter2.this.notifyDataSetChanged();
                        }}, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("xxx" , "ERROR");
                    // The failure path is the same as in the other otherType methods.
                    restoreStatus(position, oldType, oldExcused);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The body identifies the student by the id list entry, as in the other
                    // role-specific requests.
                    params.put("student_id", id.get(position));
                    params.put("type", type);
                    params.put("excused", excused);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            // Caching is off and there is one 20 s attempt, matching every other request in the
            // adapter.
            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(20),
                    0,
                    1f
            ));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
        } else
        {
            // Offline: rolls back and shows the same connection toast as the inline path.
            restoreStatus(position, oldType, oldExcused);
            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as otherTypeExcuse but styles the row as present on success. Its only caller
     * passes "0" and "0". Its success listener writes no log line.
     */
    private void otherTypePresent(final int position , final String type , final String excused , final String oldType , final String oldExcused ) {
        Connection connection = new Connection(context);
        if (connection.isOnline()) {
            StringRequest addAttendanceRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school.example/") + "/Absences/add_attendance/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                    mainURLAndAccessToken.getSessionByKey("acc") :
                                    "access_token=YOUR_ACCESS_TOKEN"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // presentCase and the rebind follow the same order as in the other
                            // success listeners.
                            presentCase();
                            AttandanceAdapter2.this.notifyDataSetChanged();

                        }}, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("xxx" , "ERROR");
                    // Restores the pair that was captured before the present click changed the
                    // lists.
                    restoreStatus(position, oldType, oldExcused);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The row is looked up at send time, so the id read is the one at that
                    // position then.
                    params.put("student_id", id.get(position));
                    params.put("type", type);
                    params.put("excused", excused);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };


            addAttendanceRequest.setShouldCache(false);
            addAttendanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(20),
                    0,
                    1f
            ));
            AppController.getInstance().addToRequestQueue(addAttendanceRequest);
        } else
        {
            // Offline handling matches the other three otherType methods.
            restoreStatus(position, oldType, oldExcused);
            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts a row's previous status back after a failed request and rebinds the rows.
     */
    private void restoreStatus(int position, String oldType, String oldExcused) {
        // Both lists are reset before notifyDataSetChanged. The rebind then reads the previous
        // status, and getView's decoding undoes the earlier highlight.
        type.set(position, oldType);
        excused.set(position, oldExcused);
        notifyDataSetChanged();
    }

    /**
     * Gives Present its own drawable and resets the other three to the default drawable with
     * #444444 text. Present's own text colour is not changed here.
     */
    private void presentCase(){
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.present_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Gives Excused its own drawable and resets Absent, Late and Present to the default drawable
     * with #444444 text.
     */
    private void excusedCase(){
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.excus_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Gives Late its own drawable and resets Absent, Excused and Present to the default drawable
     * with #444444 text.
     */
    private void lateCase(){
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.late_rounded));
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));

        holder.absentBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Gives Absent its own drawable and resets Late, Excused and Present to the default drawable
     * with #444444 text. Like the other helpers, it acts only on the holder field.
     */
    private void absentCase(){
        holder.absentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.absent_rounded));
        holder.lateBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.excusedBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));
        holder.presentBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.att_default_rounded));

        holder.lateBtn.setTextColor(Color.parseColor("#444444"));
        holder.excusedBtn.setTextColor(Color.parseColor("#444444"));
        holder.presentBtn.setTextColor(Color.parseColor("#444444"));
    }


}
