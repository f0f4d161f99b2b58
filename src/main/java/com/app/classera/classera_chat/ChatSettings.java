/*
 * Runs the chat settings screen: an online/offline switch, a count of blocked users, and rows that
 * open the block-users and disable-chat-for-students screens. onCreate inflates and binds the
 * layout, then declare fills the session, database and language fields that every request reads,
 * so declare must run before the listeners and the requests. getStatus reads the user's current
 * status from the chat service and sets the switch. getCOunt fetches the blocked-user list and
 * shows its length. Each toggle by the user posts the new status and puts the switch back if that
 * post fails.
 */
package com.app.classera.classera_chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSettings extends AppCompatActivity {

    @Bind(R.id.online_txt)
    TextView onlineTxt;
    @Bind(R.id.cound_blocked_users)
    TextView coundBlockedUsers;
    @Bind(R.id.online_offline_switch)
    Switch onlineOfflineSwitch;
    @Bind(R.id.block_users_layout)
    LinearLayout blockUsersLayout;
    @Bind(R.id.block_std_layout)
    LinearLayout blockStudentsLayout;
    /**
     * Language code sent in the Cllang header: "eng" when the device language is English,
     * otherwise "ara". It is set in declare.
     */
    private String lang;
    private SessionManager cooke;
    private String language;
    private SessionManager sId;
    private DBHelper DB;
    private SessionManager auth;
    /**
     * User id read by the status update's getParams. The switch listener sets it, from the parent
     * session or from the logged-in user, before each request.
     */
    String uID;
    String cID;
    /**
     * Logged-in users from the local database. Only the first entry's id is used, so the list must
     * not be empty when the screen is not a parent view.
     */
    private ArrayList<User> user;
    private SessionManager father;
    private String roleId;
    private SessionManager otherUsers;
    /**
     * Session that may hold zone_socket_source, the source value used in chat service URLs for the
     * CLASSERA school build.
     */
    private SessionManager mainURLAndAccessToken;
    private int noOfPages = 1;
    private boolean loadingMore = false;
    /**
     * True only while an error handler flips the switch back, so that onCheckedChanged ignores
     * that change instead of sending the opposite status.
     */
    private boolean revertingStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_settings);
        // Binding needs the layout inflated by setContentView above; the generated
        // ChatSettings$$ViewBinder fills the five @Bind fields.
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(ChatSettings.this, "URLANDACCESS");
        // Installs a process-wide cookie store, so HTTP connections that consult the default
        // CookieHandler keep cookies between requests.
        CookieHandler.setDefault(new CookieManager());
        // declare must run here, because the switch listener, the visibility check on otherUsers
        // and both requests read the fields it sets.
        declare();
        AppController.getInstance().trackScreenView(" Chat Settings ");
        listener();
        // The switch is turned on before its listener is attached, so this initial state sends no
        // request. getStatus later replaces it with the server's value.
        onlineOfflineSwitch.setChecked(true);
        onlineTxt.setText(getString(R.string.online_status));
        onlineOfflineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores the programmatic flip made by an error handler, which would otherwise
                // send a request for the state being reverted to.
                if (revertingStatus) {
                    return;
                }
                if (isChecked) {
                    onlineTxt.setText(getString(R.string.online_status));
                    // When isParentView holds, the status is sent for the id stored as fId in the
                    // Father session; otherwise it is sent for the first logged-in user.
                    if (isParentView()) {
                        uID = father.getSessionByKey("fId");
                    } else {
                        uID = user.get(0).getUserid();

                    }
                    String url;
                    // The source query parameter depends on the school build. MOE and any other
                    // build use fixed values, and CLASSERA replaces its default with
                    // zone_socket_source when that lookup does not throw.
                    if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                        url = "https://socket.chat-service.example/api/update-status/?source=fg";
                    } else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                        url = "https://socket.chat-service.example/api/update-status/?source=me";
                        try {
                            url = "https://socket.chat-service.example/api/update-status/?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
                        } catch (Exception ignore) {
                        }

                    } else {
                        url = "https://socket.chat-service.example/api/update-status/?source=me";

                    }
                    Connection con = new Connection(ChatSettings.this);
                    // With no connection a toast is shown and no request is made, while the switch
                    // and label stay at the new state the user chose.
                    if (con.isOnline()) {
                        StringRequest updateStatusRequest = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loadingMore = true;
                                Log.d("err", "re");
                                // The flag brackets setChecked because the listener runs
                                // synchronously inside that call. Clearing it afterwards lets
                                // later user toggles through again.
                                revertingStatus = true;
                                onlineOfflineSwitch.setChecked(false);
                                onlineTxt.setText(getString(R.string.offline_status));
                                revertingStatus = false;
                                Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams(){
                                // Volley sends these as a form-encoded POST body: the user id and
                                // the new status.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("users_id",uID);
                                params.put("status","online");
                                return params;
                            }
                            @Override
                            public Map<String, String> getHeaders() {
                                // Each request carries the same three headers: the saved auth
                                // token, the language code from declare and the saved school id.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };
                        // The reply body is ignored. If the request fails, the switch returns to
                        // its previous state.
                        AppController.getInstance().addToRequestQueue(updateStatusRequest);
                    } else {
                        Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Mirrors the online branch above but posts the offline status; a failed
                    // request turns the switch back on.
                    onlineTxt.setText(getString(R.string.offline_status));
                    if (isParentView()) {
                        uID = father.getSessionByKey("fId");
                    } else {
                        uID = user.get(0).getUserid();

                    }
                    String url;
                    if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                        url = "https://socket.chat-service.example/api/update-status/?source=fg";
                    } else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
                        url = "https://socket.chat-service.example/api/update-status/?source=me";
                        try {
                            url = "https://socket.chat-service.example/api/update-status/?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
                        } catch (Exception ignore) {
                        }

                    } else {
                        url = "https://socket.chat-service.example/api/update-status/?source=me";
                    }
                    Connection con = new Connection(ChatSettings.this);
                    if (con.isOnline()) {
                        StringRequest updateStatusRequest = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loadingMore = true;
                                Log.d("err", "re");
                                // Same guard as in the online branch, so the revert to online
                                // sends no request.
                                revertingStatus = true;
                                onlineOfflineSwitch.setChecked(true);
                                onlineTxt.setText(getString(R.string.online_status));
                                revertingStatus = false;
                                Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams(){
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("users_id",uID);
                                params.put("status","offline");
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
                        AppController.getInstance().addToRequestQueue(updateStatusRequest);
                    } else {
                        Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });


        // The block-students row stays hidden unless the OTHERUSERS session stores "4" under
        // users. Only then does it get a click handler that opens DisableChatForStudents.
        if (otherUsers.getSessionByKey("users").equalsIgnoreCase("4")) {
            blockStudentsLayout.setVisibility(View.VISIBLE);
            blockStudentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChatSettings.this, DisableChatForStudents.class));
                }
            });
        }
        // Both requests run asynchronously, so the switch and the counter update only when their
        // replies arrive.
        getCOunt();
        getStatus();


    }

    /**
     * Reads ParentId from the ParentView session on each call and reports whether it equals "3".
     * The status code uses this to pick which user id to send.
     */
    public boolean isParentView() {

        SessionManager parentView = new SessionManager(this, "ParentView");
        String ParentId = parentView.getSessionByKey("ParentId");
        return ParentId.equals("3");
    }

    private void getStatus() {
        // This local uID shadows the field, so this method never changes the id used by status
        // updates.
        String uID;
        if (isParentView()) {
            uID = father.getSessionByKey("fId");
        } else {
            uID = user.get(0).getUserid();
        }
        String url;
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
            // The user id appears twice in the path, and the source parameter is chosen by school
            // build as in the switch listener. Here the CLASSERA default is set only when the
            // zone_socket_source lookup throws.
            url = "https://socket.chat-service.example/api/list-users/" + uID + "/" + uID + "?source=fg";
        } else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
            try {
                url = "https://socket.chat-service.example/api/list-users/" + uID + "/" + uID + "?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
            } catch (Exception ignore) {
                url = "https://socket.chat-service.example/api/list-users/" + uID + "/" + uID + "?source=me";

            }

        } else {
            url = "https://socket.chat-service.example/api/list-users/" + uID + "/" + uID + "?source=me";

        }
        Connection con = new Connection(ChatSettings.this);
        if (con.isOnline()) {
            StringRequest listUsersRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                private void parseRes(String response) {
                    try {
                        JSONObject jMain = new JSONObject(response);
                        JSONArray jChild = jMain.getJSONArray("users");
                        JSONObject Obj;
                        // Only the first entry of users is read. An empty array or a missing key
                        // throws and is caught below, which leaves the switch as it was.
                        Obj = jChild.getJSONObject(0);
                        // Only "offline", in any letter case, turns the switch off; any other
                        // status shows online. The listener is attached by now, so if this changes
                        // the switch it also posts that same status back to the server.
                        if (Obj.getString("status").toLowerCase().
                                equalsIgnoreCase("offline")) {
                            onlineOfflineSwitch.setChecked(false);
                            onlineTxt.setText(getString(R.string.offline_status));
                        } else {
                            onlineOfflineSwitch.setChecked(true);
                            onlineTxt.setText(getString(R.string.online_status));
                        }



                    } catch (Exception e) {
                        loadingMore = true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingMore = true;
                    Log.d("err", "re");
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
            AppController.getInstance().addToRequestQueue(listUsersRequest);
        } else {
            Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the blocked-user count each time the screen returns to the front, for example
        // after ChatBlockUsers closes. On first launch this follows the call in onCreate, so the
        // count is fetched twice.
        getCOunt();

    }

    private void getCOunt() {


        Connection con = new Connection(ChatSettings.this);
        if (con.isOnline()) {
            StringRequest blockedUsersRequest = new StringRequest(Request.Method.GET,
                    "https://api.school-portal.example//ChatsUsers/get_block_users/?access_token=YOUR_ACCESS_TOKEN", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                private void parseRes(String response) {
                    try {

                        // The reply is expected to be a bare JSON array of blocked users, and its
                        // length becomes the counter text; for example, three entries show "3". A
                        // reply that is not an array leaves the previous text.
                        JSONArray data = new JSONArray(response);
                        coundBlockedUsers.setText("" + data.length());
                        Log.d("block_users", response);

                    } catch (Exception e) {
                        loadingMore = true;
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingMore = true;
                    Log.d("err", "re");
                    // A failed request clears the counter instead of leaving an old number.
                    coundBlockedUsers.setText("");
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
            AppController.getInstance().addToRequestQueue(blockedUsersRequest);
        } else {
            Toast.makeText(ChatSettings.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    private void listener() {
        // Opens ChatBlockUsers when the blocked-users row is tapped; when that screen closes,
        // onResume refreshes the count.
        blockUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatSettings.this, ChatBlockUsers.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button is routed to onBackPressed, so both ways of leaving close the
        // screen the same way.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();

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

    /**
     * Fills the fields that the switch listener and the requests read: the logged-in user list,
     * the screen title, the Cllang code and the session stores for auth, parent, school id and
     * other users.
     */
    private void declare() {
        DB = new DBHelper(ChatSettings.this);
        user = DB.getUserLogined();
        setTitle(getString(R.string.action_settings));
        auth = new SessionManager(ChatSettings.this, "Auth");
        final DeviceLanguage mDeviceLanguage = new DeviceLanguage();
        language = mDeviceLanguage.getDeviceLanguage();
        // Any device language other than english, in any letter case, maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        father = new SessionManager(ChatSettings.this, "Father");
        cooke = new SessionManager(ChatSettings.this, "Cooke");
        sId = new SessionManager(ChatSettings.this, "SID");
        otherUsers = new SessionManager(ChatSettings.this, "OTHERUSERS");
    }
}
