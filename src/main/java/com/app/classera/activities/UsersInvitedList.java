/*
 * Lets the user tick which users to invite, one role at a time. onCreate attaches the listeners
 * and calls getUsers. getUsers either reuses rows already in the local users_by_role table or
 * fetches them and parses each top-level key of the reply into that table. setTheRoles then builds
 * the role spinner from the stored rows and shows the first role. showUsers, the spinner, the
 * search box and the row taps all query the same table with a role filter plus an optional name
 * prefix. Because taps index the users list by position, that list is always read with the same
 * filter as the rows on screen.
 */
package com.app.classera.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.UsersRoleListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Picks the people invited to an event (AddEditEvent). The users the user may invite come from
 * GET_USERS_EVENTS_INVITED, grouped under their role id, and are stored in users_by_role; a tick
 * marks a row choiced='1' (DB.updateSelectedUser), which AddEditEvent reads back on resume. The
 * same screen as UsersRolesList, without the school step.
 */
public class UsersInvitedList extends AppCompatActivity {

    private Spinner usersRoles;
    private EditText searchBox;
    private ExpandableHeightListView listOfUsersRoles;
    private Button doneButton;

    private DBHelper DB;
    /**
     * Three separate preference stores: one holds the base URL and the access-token query part,
     * one the Authtoken header value, and one the School-Token header value.
     */
    private SessionManager mainURLAndAccessToken, auth, sId;
    private String lang;
    /**
     * The rows of the role now shown, in list order. showUsers replaces it and every tap re-reads
     * it, so a tapped position picks the right user.
     */
    private ArrayList<USERS_BY_ROLE> users;
    /**
     * roleIds and roleNames are parallel lists, so spinner position n maps to roleIds.get(n).
     */
    private ArrayList<String> roleIds;
    private ArrayList<String> roleNames;
    /**
     * Empty until the first role is shown, and the search watcher ignores typing while it is
     * empty.
     */
    private String selectedRole = "";
    /**
     * Shown only while the users request is in flight, and dismissed on both the success and the
     * error path.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_roles);
        usersRoles = (Spinner) findViewById(R.id.users_roles);
        // The shared layout also holds a school picker, which this screen does not use, so it is
        // hidden.
        findViewById(R.id.users_roles_schools).setVisibility(View.GONE);
        searchBox = (EditText) findViewById(R.id.search_edit_txt);
        listOfUsersRoles = (ExpandableHeightListView) findViewById(R.id.list_of_users_role);
        doneButton = (Button) findViewById(R.id.done_btn);
        listOfUsersRoles.setExpanded(true);
        setTitle(getString(R.string.invite_people));

        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        // Any language other than English sends "ara" in the Cllang header.
        if (DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        AppController.getInstance().trackScreenView("Users Invited List");
        listener();
        getUsers();
    }

    /**
     * Users already fetched in this calendar session are kept (with their ticks); otherwise they
     * are loaded from the server.
     */
    private void getUsers() {
        // An empty condition reads every stored row. Any row at all means the users were already
        // fetched, so the table and its choiced flags are reused instead of being overwritten by a
        // new fetch.
        if (!DB.getUsersByRole("").isEmpty()) {
            setTheRoles();
            return;
        }
        new Connection(this);
        if (Connection.isOnline()) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.lload));
            dialog.show();
            // The link is the base, the path and the access-token query part. For a non-Classera
            // build a fixed host and token are used instead of the stored ones.
            StringRequest usersRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                            + "/events/list_users?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dialog.dismiss();
                            try {
                                Parser parser = new Parser(UsersInvitedList.this);
                                // Each top-level key of the reply is a role id. parseUsersByRole
                                // gets that key and the whole reply so it can store that role's
                                // users.
                                Iterator<String> keys = new JSONObject(response).keys();
                                while (keys.hasNext()) {
                                    parser.parseUsersByRole(keys.next(), response, "");
                                }
                            } catch (Exception e) {
                            }
                            // Runs even when parsing stopped part-way, so the spinner lists
                            // whatever roles were stored before the failure. If no role was
                            // stored, it shows the no-results toast.
                            setTheRoles();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            new ShowToastMessage(UsersInvitedList.this, getString(R.string.con));
                            ShowToastMessage.showToast();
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
            AppController.getInstance().addToRequestQueue(usersRequest);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * One spinner entry per role that has users; the names are R.array.rolyes (role n at n-1).
     */
    private void setTheRoles() {
        // Role ids are 1-based against the array. For example, role_id "3" reads roleTitles[2]. A
        // non-numeric or out-of-range id keeps the raw id as its label.
        String[] roleTitles = getResources().getStringArray(R.array.rolyes);
        roleIds = new ArrayList<>();
        roleNames = new ArrayList<>();
        // Roles keep the order in which they first appear among the stored rows, and duplicates
        // are skipped.
        for (USERS_BY_ROLE user : DB.getUsersByRole("")) {
            if (!roleIds.contains(user.getRole_id())) {
                roleIds.add(user.getRole_id());
                String name = user.getRole_id();
                try {
                    name = roleTitles[Integer.parseInt(user.getRole_id()) - 1];
                } catch (Exception e) {
                }
                roleNames.add(name);
            }
        }
        if (roleIds.isEmpty()) {
            new ShowToastMessage(this, getString(R.string.noresultss));
            ShowToastMessage.showToast();
            return;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, roleNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        usersRoles.setAdapter(spinnerArrayAdapter);
        // Shows the first role directly instead of waiting for a spinner selection.
        showUsers(roleIds.get(0), "");
    }

    private void showUsers(String roleId, String cond) {
        selectedRole = roleId;
        // cond goes after the role filter, so it must be empty or start with AND, which is what
        // searchCondition returns. Quotes in the id are doubled so they stay inside the SQL
        // literal.
        users = DB.getUsersByRole("where role_id='" + roleId.replace("'", "''") + "' " + cond);
        // The adapter is built from the same role and condition as users, so its rows and the
        // users list line up by position.
        listOfUsersRoles.setAdapter(new UsersRoleListAdapter(this, Integer.parseInt(roleId), cond));
    }

    private void listener() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only goes back. The ticks are already in the database, where the event
                // screen reads them.
                onBackPressed();
            }
        });

        usersRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the box fires the text watcher at once, which redraws the previous role
                // unfiltered. The next line then replaces that with the chosen role.
                searchBox.setText("");
                showUsers(roleIds.get(position), "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listOfUsersRoles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only this row's checkbox is updated and the adapter is not rebuilt.
                CheckBox selectUser = (CheckBox) view.findViewById(R.id.user_by_role_select);
                USERS_BY_ROLE user = users.get(position);
                // Toggles the stored flag: "1" becomes "0", and any other value, "0" included,
                // becomes "1".
                if (user.getSelect().equalsIgnoreCase("1")) {
                    DB.updateSelectedUser(user.getId(), "0");
                    selectUser.setChecked(false);
                } else {
                    DB.updateSelectedUser(user.getId(), "1");
                    selectUser.setChecked(true);
                }
                // Re-read so the next tap on this row sees the new state.
                users = DB.getUsersByRole("where role_id='" + selectedRole.replace("'", "''") + "' "
                        + searchCondition(searchBox.getText().toString()));
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before any role is shown does nothing.
                if (!selectedRole.isEmpty()) {
                    showUsers(selectedRole, searchCondition(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private String searchCondition(String text) {
        // Gives a prefix match on first name. For example, typing O'Ne gives AND first_name like
        // 'O''Ne%', and empty text adds no filter.
        return text.isEmpty() ? "" : "AND first_name like '" + text.replace("'", "''") + "%'";
    }
}
