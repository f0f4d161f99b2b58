/*
 * Shows the chat users the current user has blocked and lets them be unblocked by swiping a row.
 * onCreate binds the view, fills the session stores and six empty parallel lists in declare(),
 * sets up the list and swipe button, then queues a GET for the blocked users. The response is
 * parsed into the lists, aligned by position, and handed to ChatBlockUsersAdapter, which holds the
 * same list objects. Tapping a row's swipe button passes its position to the adapter's
 * pendingRemoval, which sends the unblock and drops the row from every list.
 */
package com.app.classera.classera_chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBlockUsers extends AppCompatActivity {
    @Bind(R.id.messages)
    RecyclerView recyclerView;
    private int noOfPages = 1;
    private boolean loadingMore = false;
    /**
     * These six lists are parallel: index i of each describes the same blocked user, and the
     * adapter removes from all of them at once.
     */
    ArrayList<String> id;
    ArrayList<String> name;
    ArrayList<String> image;
    ArrayList<String> roleIds;
    ArrayList<String> schoolId;
    ArrayList<String> statuss;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    DBHelper DB;
    private ArrayList<User> user;
    private String language;
    private String lang;
    private String roleId;
    String cID;
    private SessionManager otherUsers;
    private SessionManager schooldIdChat;
    private SessionManager mainURLAndAccessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_block_users);
        ButterKnife.bind(this);
        // Sets a new process-wide CookieManager as the default handler, replacing any earlier one;
        // this runs again each time the screen is created.
        CookieHandler.setDefault(new CookieManager());

        // Must run before the request is built, because the request headers and the response
        // parser read auth, lang, sId, schooldIdChat and the lists it creates.
        declare();
        AppController.getInstance().trackScreenView(" Chat Block Users ");
        getSupportActionBar().setElevation(0);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, rows removed by the adapter disappear without animation.
        recyclerView.setItemAnimator(null);

        setSwipeForRecyclerView();

        // Assigned before getTheBlockUsers because the request URL reads the acc value from this
        // store.
        mainURLAndAccessToken = new SessionManager(this,
                "URLANDACCESS");

        getTheBlockUsers();
    }



    /**
     * Shows the connection toast when offline; otherwise queues a GET whose query is the acc value
     * from URLANDACCESS when CustomParam.school is CLASSERA, or a fixed access_token string for
     * any other school.
     */
    private void getTheBlockUsers() {
        // Connection is constructed with this activity right before its static isOnline check.
        new Connection(ChatBlockUsers.this);
        if (Connection.isOnline()) {
            StringRequest blockedUsersRequest = new StringRequest(com.android.volley.Request.Method.GET,
                    "https://api.school-platform.example//ChatsUsers/get_block_users/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                        }

                        // Expects a JSON array whose elements each hold a User object. For example
                        // [{"User":{"id":"7","first_name":"A","family_name":"B","role_id":"3"}}]
                        // yields id 7, name "A B", role 3 and a thumbnail URL ending /7.jpg under
                        // the stored school id.
                        private void parseRes(String response) {
                            try {
                                JSONArray data = new JSONArray(response);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i).getJSONObject("User");
                                    // The lists start empty from declare, so add at index i
                                    // appends and keeps all six lists the same length.
                                    id.add(i, item.getString("id"));
                                    name.add(i, item.getString("first_name") + " " + item.getString("family_name"));
                                    image.add(i, "https://s3.amazonaws.com/school-platform-media/" + schooldIdChat.getSessionByKey("schooldid") + "/profilepic/thumb_200/" + item.getString("id") + ".jpg");
                                    roleIds.add(i, item.getString("role_id"));
                                    // School id and status are fixed values here, so the adapter
                                    // shows every blocked user as offline.
                                    schoolId.add(i, "0");
                                    statuss.add(i, "offline");
                                }

                                // Replaces the layout manager from onCreate. The adapter receives
                                // these same list objects, so its removals also shrink the lists
                                // here.
                                recyclerView.setLayoutManager(new LinearLayoutManager(ChatBlockUsers.this));
                                recyclerView.setAdapter(new ChatBlockUsersAdapter(ChatBlockUsers.this, id, name, image, roleIds, schoolId, statuss));
                                recyclerView.setHasFixedSize(true);


                            } catch (Exception e) {
                                // A malformed array or a missing key stops the loop. Items already
                                // added stay in the lists, but no adapter is set, so the list
                                // shows nothing.
                                loadingMore = true;
                                Log.e("ChatBlockUsers", "Could not parse blocked users response", e);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error only a log line is written; no adapter is set
                    // and the list stays empty.
                    loadingMore = true;
                    Log.d("err", "re");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    // Volley builds these headers when it sends the request, so they carry the
                    // session values as they are at that moment.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));

                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(blockedUsersRequest);


        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each swiped row gets one green underlay button labelled with R.string.ubu. Its click passes
     * the row position to the adapter's pendingRemoval, which schedules the unblock and the row
     * removal.
     */
    private void setSwipeForRecyclerView() {

        SwipeUtil swipeHelper = new SwipeUtil(ChatBlockUsers.this, recyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new SwipeUtil.UnderlayButton(
                        getString(R.string.ubu),
                        0,
                        Color.parseColor("#36b581"),
                        new SwipeUtil.UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                // Unblock
                                final ChatBlockUsersAdapter adapter = (ChatBlockUsersAdapter) recyclerView.getAdapter();
                                adapter.pendingRemoval(pos);
                            }
                        }
                ));

            }
        };

        // The SwipeUtil subclass serves as the ItemTouchHelper callback, which handles the swipe
        // gestures on this list.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Builds a GET for SupportClaims/get_ticket_details, using the intent extra supportId as id.
     * The base URL and access query come from URLANDACCESS when CustomParam.school is CLASSERA,
     * and from fixed values for any other school.
     */
    private void getTheAssignmentList() {

        StringRequest ticketDetailsRequest = new StringRequest(com.android.volley.Request.Method.GET,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/SupportClaims/get_ticket_details/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&id=" + getIntent().getStringExtra("supportId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }

                    private void parseRes(String response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = true;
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


        AppController.getInstance().addToRequestQueue(ticketDetailsRequest);
    }


    /**
     * Sets the title, maps the device language to the Cllang header value, loads the logged-in
     * user from the local database, opens the session stores and creates fresh empty lists.
     */
    private void declare() {
        setTitle(getString(R.string.busa));
        auth = new SessionManager(ChatBlockUsers.this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        // The comparison ignores case, so "English" gives eng, while any other language, such as
        // "Arabic" or "French", gives ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        DB = new DBHelper(ChatBlockUsers.this);
        user = DB.getUserLogined();
        cooke = new SessionManager(ChatBlockUsers.this, "Cooke");
        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");

        id = new ArrayList<>();
        name = new ArrayList<>();
        image = new ArrayList<>();
        roleIds = new ArrayList<>();
        schoolId = new ArrayList<>();
        statuss = new ArrayList<>();

    }
}
