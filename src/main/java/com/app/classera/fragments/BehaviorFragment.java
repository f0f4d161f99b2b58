/*
 * Shows the user's behavior records in a list. onAttach stores the hosting MainActivity.
 * onCreateView then binds the list, sets up session stores and language in declare, and calls
 * getData, which sends a Volley GET to the behaviors endpoint. The response goes to
 * parseBehaviors. It keeps only entries flagged visible to the current viewer (guardian when
 * isParentView holds, student otherwise), fills one BehaviorModle per entry with "-" for absent or
 * null values, and passes the collected list through removeDuplicates into a BehaviorAdapter.
 * onResume routes the back key to a home or users fragment chosen by role.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.BehaviorAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.BehaviorModle;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorFragment extends Fragment {

    /**
     * Filled by the view binder during ButterKnife.bind in onCreateView, and null before that
     * call.
     */
    @Bind(R.id.list_all_item)
    ListView listOfItem;

    private String language;
    private String lang;
    private View behaviorView;
    /**
     * Set in onAttach, which runs before onCreateView, so declare and getData can use it as the
     * Context for sessions, the database and toasts.
     */
    MainActivity activity;
    private SessionManager mainURLAndAccessToken;
    /**
     * Collects parsed entries. Nothing in this class clears it, and showTheData trims this same
     * list in place and hands it to the adapter.
     */
    List<BehaviorModle> behaviorModle = new ArrayList<BehaviorModle>();
    SessionManager ss;
    private SessionManager cooke, otherUsers, auth;
    /**
     * Read in declare from the "OTHERUSERS" session under key "users". onResume compares it with
     * "6" and "3" to pick where the back key leads.
     */
    String roleId;
    private DBHelper DB;
    /**
     * The first entry's user id is sent as user_id when isParentView holds.
     */
    private ArrayList<User> userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        behaviorView = inflater.inflate(R.layout.fragment_dialy_absences, container, false);

        ButterKnife.bind(this, behaviorView);
        // Created before declare and getData because getData reads the "url" and "acc" keys from
        // this store to build the request.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // declare must run before getData. It sets auth and lang, which go into the request
        // headers, and DB, which supplies the user id.
        declare();
        getData();
        return behaviorView;
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage device = new DeviceLanguage();
        this.language = device.getDeviceLanguage();
        // Any device language other than "english" (case ignored) maps to "ara". The chosen code
        // is sent as the Cllang header.
        if (this.language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        this.cooke = new SessionManager(activity, "Cooke");
        this.ss = new SessionManager(activity, "ChildState");
        activity.setTitle(activity.getResources().getString(R.string.behavior_nav));
        activity.getSupportActionBar().setIcon(R.drawable.behavior_head);
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        this.roleId = otherUsers.getSessionByKey("users");
        DB = new DBHelper(activity);
        // Loaded here, then reloaded in getData before the parent-view URL is built.
        userData = DB.getUserLogined();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    /**
     * True only when the "ParentView" session stores "3" under "ParentId". parseBehaviors calls it
     * once per entry and getData once per request to choose between the guardian and student
     * rules.
     */
    public boolean isParentView() {
        return new SessionManager(activity, "ParentView")
                .getSessionByKey("ParentId").equals("3");
    }

    /**
     * Expects a JSON array whose elements each hold a "StudentBehavior" object. An exception
     * outside the per-field try blocks ends parsing, shows the "nd" toast and skips showTheData,
     * so this call sets no adapter. Examples are a body that is not an array, or an entry lacking
     * StudentBehavior or the visibility flag it is checked on.
     */
    private void parseBehaviors(String result) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                BehaviorModle behavior = new BehaviorModle();


                JSONObject item = jsonArray.getJSONObject(i)
                        .getJSONObject("StudentBehavior");

                // Only keep entries visible to the current viewer (guardian or student)
                if (isParentView()) {
                    // Guardian path: an entry is kept only when show_to_guardian reads "true" in
                    // any case. For example, "TRUE" passes, while "false" or "1" drops the entry.
                    if (item.getString("show_to_guardian").equalsIgnoreCase("true")) {
                        try {
                            // Every field follows the same rule. org.json getString returns the
                            // text "null" for a JSON null, which becomes "-". A missing key
                            // throws, and the catch also stores "-". So {"details": null} and an
                            // entry with no details key both give "-".
                            behavior.setShow_to_guardian(item.getString("show_to_guardian").equalsIgnoreCase("null") ? "-" : item.getString("show_to_guardian"));
                        } catch (Exception e) {
                            behavior.setShow_to_guardian("-");
                        }
                        try {
                            behavior.setBehavior_group_title(item.getString("behavior_group_title").equalsIgnoreCase("null") ? "-" : item.getString("behavior_group_title"));
                        } catch (Exception e) {
                            behavior.setBehavior_group_title("-");
                        }
                        try {
                            behavior.setShow_to_student(item.getString("show_to_student").equalsIgnoreCase("null") ? "-" : item.getString("show_to_student"));
                        } catch (Exception e) {
                            behavior.setShow_to_student("-");
                        }
                        try {
                            behavior.setDetails(item.getString("details").equalsIgnoreCase("null") ? "-" : item.getString("details"));
                        } catch (Exception e) {
                            behavior.setDetails("-");
                        }
                        try {
                            behavior.setBehavior_title(item.getString("behavior_title").equalsIgnoreCase("null") ? "-" : item.getString("behavior_title"));
                        } catch (Exception e) {
                            behavior.setBehavior_title("-");
                        }
                        try {
                            behavior.setBehavior_group_type(item.getString("behavior_group_type").equalsIgnoreCase("null") ? "-" : item.getString("behavior_group_type"));
                        } catch (Exception e) {
                            behavior.setBehavior_group_type("-");
                        }
                        try {
                            behavior.setAction_title(item.getString("action_title").equalsIgnoreCase("null") ? "-" : item.getString("action_title"));
                        } catch (Exception e) {
                            behavior.setAction_title("-");
                        }
                        try {
                            // The model's action point is read from the behavior_point key.
                            behavior.setAction_point(item.getString("behavior_point").equalsIgnoreCase("null") ? "-" : item.getString("behavior_point"));
                        } catch (Exception e) {
                            behavior.setAction_point("-");
                        }
                        try {
                            behavior.setTeacher_first_name(item.getString("teacher_first_name").equalsIgnoreCase("null") ? "-" : item.getString("teacher_first_name"));
                        } catch (Exception e) {
                            behavior.setTeacher_first_name("-");
                        }
                        try {
                            behavior.setTeacher_family_name(item.getString("teacher_family_name").equalsIgnoreCase("null") ? "-" : item.getString("teacher_family_name"));
                        } catch (Exception e) {
                            behavior.setTeacher_family_name("-");
                        }
                        try {
                            behavior.setCourse_title(item.getString("course_title").equalsIgnoreCase("null") ? "-" : item.getString("course_title"));
                        } catch (Exception e) {
                            behavior.setCourse_title("-");
                        }
                        try {
                            behavior.setCourse_title_ara(item.getString("course_title_ara").equalsIgnoreCase("null") ? "-" : item.getString("course_title_ara"));
                        } catch (Exception e) {
                            behavior.setCourse_title_ara("-");
                        }
                        try {
                            // The URL sits one level down, in attachment_url.download_url. If
                            // attachment_url is absent or not an object, getJSONObject throws and
                            // "-" is stored.
                            behavior.setAttachment_url(item.getJSONObject("attachment_url").getString("download_url").equalsIgnoreCase("null") ? "-" : item.getJSONObject("attachment_url").getString("download_url"));
                        } catch (Exception e) {
                            behavior.setAttachment_url("-");
                        }
                        try {
                            behavior.setDate(item.getString("date").equalsIgnoreCase("null") ? "-" : item.getString("date"));
                        } catch (Exception e) {
                            behavior.setDate("-");
                        }
                        // Reached only inside the visibility check, so entries that fail it are
                        // never added to the list.
                        behaviorModle.add(behavior);
                    }
                } else {
                    // Student path: the same field mapping as the guardian branch, but the gate is
                    // show_to_student.
                    if (item.getString("show_to_student").equalsIgnoreCase("true")) {
                        try {
                            behavior.setShow_to_guardian(item.getString("show_to_guardian").equalsIgnoreCase("null") ? "-" : item.getString("show_to_guardian"));
                        } catch (Exception e) {
                            behavior.setShow_to_guardian("-");
                        }
                        try {
                            behavior.setBehavior_group_title(item.getString("behavior_group_title").equalsIgnoreCase("null") ? "-" : item.getString("behavior_group_title"));
                        } catch (Exception e) {
                            behavior.setBehavior_group_title("-");
                        }
                        try {
                            behavior.setShow_to_student(item.getString("show_to_student").equalsIgnoreCase("null") ? "-" : item.getString("show_to_student"));
                        } catch (Exception e) {
                            behavior.setShow_to_student("-");
                        }
                        try {
                            behavior.setDetails(item.getString("details").equalsIgnoreCase("null") ? "-" : item.getString("details"));
                        } catch (Exception e) {
                            behavior.setDetails("-");
                        }
                        try {
                            behavior.setBehavior_title(item.getString("behavior_title").equalsIgnoreCase("null") ? "-" : item.getString("behavior_title"));
                        } catch (Exception e) {
                            behavior.setBehavior_title("-");
                        }
                        try {
                            behavior.setBehavior_group_type(item.getString("behavior_group_type").equalsIgnoreCase("null") ? "-" : item.getString("behavior_group_type"));
                        } catch (Exception e) {
                            behavior.setBehavior_group_type("-");
                        }
                        try {
                            behavior.setAction_title(item.getString("action_title").equalsIgnoreCase("null") ? "-" : item.getString("action_title"));
                        } catch (Exception e) {
                            behavior.setAction_title("-");
                        }
                        try {
                            behavior.setAction_point(item.getString("behavior_point").equalsIgnoreCase("null") ? "-" : item.getString("behavior_point"));
                        } catch (Exception e) {
                            behavior.setAction_point("-");
                        }
                        try {
                            behavior.setTeacher_first_name(item.getString("teacher_first_name").equalsIgnoreCase("null") ? "-" : item.getString("teacher_first_name"));
                        } catch (Exception e) {
                            behavior.setTeacher_first_name("-");
                        }
                        try {
                            behavior.setTeacher_family_name(item.getString("teacher_family_name").equalsIgnoreCase("null") ? "-" : item.getString("teacher_family_name"));
                        } catch (Exception e) {
                            behavior.setTeacher_family_name("-");
                        }
                        try {
                            behavior.setCourse_title(item.getString("course_title").equalsIgnoreCase("null") ? "-" : item.getString("course_title"));
                        } catch (Exception e) {
                            behavior.setCourse_title("-");
                        }
                        try {
                            behavior.setCourse_title_ara(item.getString("course_title_ara").equalsIgnoreCase("null") ? "-" : item.getString("course_title_ara"));
                        } catch (Exception e) {
                            behavior.setCourse_title_ara("-");
                        }
                        try {
                            behavior.setAttachment_url(item.getJSONObject("attachment_url").getString("download_url").equalsIgnoreCase("null") ? "-" : item.getJSONObject("attachment_url").getString("download_url"));
                        } catch (Exception e) {
                            behavior.setAttachment_url("-");
                        }
                        try {
                            behavior.setDate(item.getString("date").equalsIgnoreCase("null") ? "-" : item.getString("date"));
                        } catch (Exception e) {
                            behavior.setDate("-");
                        }
                        behaviorModle.add(behavior);
                    }
                }
            }
            // Runs once after the loop, even if no entry passed the filter, which gives an adapter
            // over an empty list.
            showTheData();

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.nd),
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void showTheData() {
        // removeDuplicates trims behaviorModle in place and returns that same list, so the adapter
        // and the field share one list.
        BehaviorAdapter adapter = new BehaviorAdapter(activity, removeDuplicates(behaviorModle));
        listOfItem.setAdapter(adapter);
    }

    /**
     * Removes each later element that equals, by BehaviorModle.equals, an earlier one, keeping
     * first occurrences in their order. It mutates and returns loopList. size is cached and
     * lowered on each removal so both loop bounds follow the shrinking list.
     */
    private List<BehaviorModle> removeDuplicates(List<BehaviorModle> loopList) {
        int size = loopList.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (loopList.get(i).equals(loopList.get(j))) {
                    // j-- cancels the loop's j++ so the element shifted into slot j is checked
                    // too. Example [A,B,A,A]: at i=0, j=2 removes an A (size 3), then j is still 2
                    // and removes the next A (size 2), leaving [A,B].
                    loopList.remove(j--);
                    size--;
                }
            }
        }
        return loopList;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through the listener
        // set below.
        behaviorView.setFocusableInTouchMode(true);
        behaviorView.requestFocus();
        behaviorView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Down and repeat events are consumed without action, so the fragment
                    // replacement happens only once, on release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Role ids "6" and "3" go to NewHomeFragment and any other id goes to
                    // UsersCard. roleId is set in declare.
                    if (roleId.equals("6")||roleId.equals("3")){
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    }else {
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();
                    }
                    return true;
                }
                // Other keys are not consumed and continue to normal handling.
                return false;
            }
        } );
    }

    /**
     * Requires declare to have run. When Connection reports no network, no request is made and
     * only the "con" toast is shown.
     */
    private void getData() {
        Connection c = new Connection(activity);
        if (c.isOnline()) {
            String url = "";
                if (isParentView()) {
                userData = DB.getUserLogined();
                // When CustomParam.school is CLASSERA, the base URL and access-token query come
                // from the "url" and "acc" session keys; otherwise both are fixed strings. The
                // parent view adds &user_id= from the first logged-in user, so userData must be
                // non-empty here.
                url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Behaviors/get_student_behaviors/?" + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userData.get(0).getUserid();
            } else {
                // The student view omits user_id.
                url = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Behaviors/get_student_behaviors/?" + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");
            }
            StringRequest behaviorsRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley delivers responses on the main thread by default, so parseBehaviors
                    // can update the ListView directly.
                    parseBehaviors(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity,
                            activity.getString(R.string.nomoredata),
                            Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String,String> params = new HashMap<String, String>();
                    // Headers are built when the request is sent, so they use the auth and lang
                    // values held at that time.
                    params.put("Authtoken",auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };

            // Initial timeout of 99999 ms, with Volley's default retry count and backoff
            // multiplier.
            behaviorsRequest.setRetryPolicy(new DefaultRetryPolicy(99999,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued through AppController. The result arrives later through the listener or error
            // listener above.
            AppController.getInstance().addToRequestQueue(behaviorsRequest);

        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }
}
