/*
 * Lets the user put another user, whose id arrives as the intent's "id" extra, into a chat group:
 * either a new group named in the text field or an existing group picked from a spinner. onCreate
 * binds views and reads user and session state in declare(). It then fetches the acting user's
 * groups to fill the spinner and wires the listeners. groupsChatGroupArrayLit holds the parsed
 * groups in spinner order, and the selection listener reads from it by position. Saving posts to a
 * create-group or add-participants endpoint and closes the screen on success.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.classera_chat.ChatGroup;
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

public class AddUserToGroup extends AppCompatActivity {


    private SessionManager mainURLAndAccessToken;
    private DBHelper DB;


    /**
     * ButterKnife's generated binder assigns these fields directly, so they cannot be private.
     */
    @Bind(R.id.create_new_group_edit) EditText createNewGroupEdit;
    @Bind(R.id.choose_group) Spinner chooseGroup;
    @Bind(R.id.or_label) TextView orLabel;
    @Bind(R.id.choose_label) TextView chooseLabel;
    @Bind(R.id.save_group) Button saveGroup;

    private String roleId,cID;
    private SessionManager auth;
    private String lang;
    private String language;
    /**
     * Session stores opened by name in declare(): auth and sId supply header values, and father
     * supplies the acting user id in parent view.
     */
    private SessionManager cooke,sId,otherUsers,father;
    private ArrayList<String> rolesIds;

    private ArrayList<User> user;
    private String[] roles_id;
    private String[] roles;

    private int  noOfPages = 1;
    private boolean loadingMore = false;
    /**
     * Set only by the spinner listener; selectedGroupId stays null until a group is chosen, and a
     * null value blocks the add-participants branch.
     */
    private String selectedGroupName, selectedGroupId;

    /**
     * Parsed groups in the same order as the spinner entries; the list is created only when the
     * groups request is actually sent.
     */
    ArrayList<ChatGroup> groupsChatGroupArrayLit;
    /**
     * uID is resolved in getGroupChat and later sent as creator_id by both save requests; threadId
     * and groupName are scratch values reused for each parsed group.
     */
    String groupName,threadId,uID;

    /**
     * declare() must run before getGroupChat(), which reads user, father, auth, lang and sId; the
     * default CookieManager is installed before any request is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_group);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("Add User To Group");
        getGroupChat();
        listener();
    }

    private void listener() {
        chooseGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a group clears the name field, so the next save takes the
                // add-participants branch instead of creating a group.
                createNewGroupEdit.setText("");
                // position indexes groupsChatGroupArrayLit directly, which holds because the
                // spinner list was built from it in the same order.
                selectedGroupId = groupsChatGroupArrayLit.get(position).getThread_id();
                selectedGroupName = groupsChatGroupArrayLit.get(position).getGroupName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        saveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A name that is non-empty after trimming wins over any spinner choice; e.g. "
                // Math " passes the test and is still sent untrimmed as "  Math ".
                if(!createNewGroupEdit.getText().toString().trim().isEmpty()){
                    Connection connection = new Connection(AddUserToGroup.this);
                    if (connection.isOnline()) {
                        // Volley calls getParams and getHeaders when it sends the request, so the
                        // field text and session values are read at that moment rather than when
                        // the request is built.
                        StringRequest createGroupRequest = new StringRequest(Request.Method.POST,
                                "https://socket.edu-portal.example/api/create-group",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("RSSx=>", response);
                                        Toast.makeText(AddUserToGroup.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                                        // Success of either request closes the screen; the
                                        // response body is only logged.
                                        finish();

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Every Volley error, including a network failure, shows the same
                                // permission message and leaves the screen open for another try.
                                Toast.makeText(AddUserToGroup.this, "You dont have permission to add.", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("name", createNewGroupEdit.getText().toString());
                                params.put("creator_id", uID);
                                // participants[] carries a single id, the intent's "id" extra.
                                params.put("participants[]", getIntent().getStringExtra("id"));
                                return params;
                            }

                            // Each request sends the same three headers: the stored auth token,
                            // the "eng" or "ara" code from declare(), and the stored school token.
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };
                        AppController.getInstance().addToRequestQueue(createGroupRequest);
                    }else{
                        Toast.makeText(AddUserToGroup.this, getString(R.string.con), Toast.LENGTH_SHORT).show();

                    }


                }else{
                    // Without a typed name a group must have been selected; otherwise the user is
                    // told and nothing is sent.
                    if (selectedGroupId == null) {
                        Toast.makeText(AddUserToGroup.this, "Please choose a group.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Connection connection = new Connection(AddUserToGroup.this);
                    if (connection.isOnline()) {
                        StringRequest addParticipantsRequest = new StringRequest(Request.Method.POST,
                                "https://socket.edu-portal.example/api/add-participants",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("RSSx=>", response);
                                        Toast.makeText(AddUserToGroup.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(AddUserToGroup.this, "You dont have permission to add.", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("participants[]", getIntent().getStringExtra("id"));
                                params.put("creator_id", uID);
                                // thread_id is the id parsed for the chosen group, which is "0"
                                // for a group that came back without an id.
                                params.put("thread_id", selectedGroupId);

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
                        AppController.getInstance().addToRequestQueue(addParticipantsRequest);
                    }else{
                        Toast.makeText(AddUserToGroup.this, getString(R.string.con), Toast.LENGTH_SHORT).show();

                    }


                }
            }
        });

    }
    /**
     * True only when the "ParentView" session's ParentId equals "3"; getGroupChat uses the result
     * to choose where the acting user id comes from.
     */
    public boolean isParentView(){
        String pId = new SessionManager(this,"ParentView").getSessionByKey("ParentId");
        return pId.equals("3");
    }

    /**
     * Resolves the acting user id, requests that user's groups and fills the spinner from the
     * reply; while offline it only shows a toast and the group list stays unset.
     */
    private void getGroupChat() {
        if (isParentView()){
            // In parent view the id comes from the Father session; otherwise it comes from the
            // first logged-in user row in the database.
            uID = father.getSessionByKey("fId");
        }else{
            uID = user.get(0).getUserid();
        }
        String url;
        // Only the source query parameter differs: the MOE school configuration asks for source
        // fg, and every other configuration asks for source me.
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
             url = "https://socket.edu-portal.example/api/list-groups/" + uID + "?source=fg";
        }else {
             url = "https://socket.edu-portal.example/api/list-groups/" + uID + "?source=me";

        }
        Connection connection = new Connection(this);
        if (connection.isOnline()){
            // A fresh list for each request, so parseRes appends to an empty list.
            groupsChatGroupArrayLit = new ArrayList<>();
            StringRequest groupsRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Groups=>", response);
                            parseRes(response);
                        }

                        private void parseRes(String response) {
                            JSONObject parent = null;
                            int idMissing =0;
                            try {
                                parent = new JSONObject(response);
                                JSONArray groupsArray = parent.getJSONArray("groups");
                                // An empty groups array hides the spinner and both labels, leaving
                                // only the name field for creating a group.
                                if (groupsArray.length() == 0){
                                    chooseGroup.setVisibility(View.GONE);
                                    orLabel.setVisibility(View.GONE);
                                    chooseLabel.setVisibility(View.GONE);
                                }else {
                                    Log.d("GROUPS =:",response);
                                    for (int i = 0;i<groupsArray.length();i++) {
                                        ChatGroup group  = new ChatGroup();
                                        JSONObject groupObject = groupsArray.getJSONObject(i);
                                        try {
                                            threadId = groupObject.getString("id");
                                        }catch (Exception e){
                                            idMissing=1;
                                        }
                                        // a group without an id gets "0"
                                        if (idMissing != 0){
                                            // Resetting the flag here keeps one missing id from
                                            // marking the groups that follow it.
                                            idMissing =0;
                                            threadId = "0";
                                        }

                                        try {
                                            groupName = groupObject.getString("name");
                                        }catch (Exception e){
                                            // A missing name shows as "-" so the group still takes
                                            // a spinner slot and positions stay aligned with
                                            // groupsChatGroupArrayLit.
                                            groupName = "-";
                                        }
                                        group.setGroupName(groupName);
                                        group.setThread_id(threadId);
                                        groupsChatGroupArrayLit.add(group);
                                    }
                                    setAdapterForTheSpinner();
                                }
                            } catch (Exception e) {
                                // Any parse error, such as a reply without a groups array, hides
                                // the same views as an empty result; groups added before the error
                                // stay in the list, but no adapter is set.
                                Log.e("Groups=>", "Failed to parse groups", e);
                                chooseGroup.setVisibility(View.GONE);
                                orLabel.setVisibility(View.GONE);
                                chooseLabel.setVisibility(View.GONE);
                            }

                        }

                        // Copies the names in list order, so spinner position i maps to element i
                        // of groupsChatGroupArrayLit.
                        private void setAdapterForTheSpinner() {
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0 ; i < groupsChatGroupArrayLit.size(); i ++){
                                list.add(i,groupsChatGroupArrayLit.get(i).getGroupName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                                    (AddUserToGroup.this, android.R.layout.simple_spinner_item, list);

                            chooseGroup.setAdapter(dataAdapter);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the request fails, the spinner and labels are hidden, so a typed name
                    // is the only way left to save.
                    loadingMore =true;
                    chooseGroup.setVisibility(View.GONE);
                    orLabel.setVisibility(View.GONE);
                    chooseLabel.setVisibility(View.GONE);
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
            AppController.getInstance().addToRequestQueue(groupsRequest);
        }else{
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * The toolbar home item behaves like the back button; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                result =  true;
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }




    /**
     * Loads the logged-in user rows, sets the title and opens the session stores that headers and
     * getGroupChat read. Any device language other than "english", in any case, maps to "ara";
     * e.g. "French" gives "ara".
     */
    private void declare() {
        DB = new DBHelper(this);
        user = DB.getUserLogined();

        this.setTitle(getString(R.string.create_group));




        auth = new SessionManager(this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        father = new SessionManager(this, "Father");

        rolesIds = new ArrayList<>();
    }



}
