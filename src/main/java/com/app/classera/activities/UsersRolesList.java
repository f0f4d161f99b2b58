/*
 * Lets the user pick a school and then a role, and lists the users of that role with a checkbox
 * each, keeping each user's selection flag in a local database. onCreate binds the views, wires
 * the listeners and loads the school list. The school response either hides the school spinner and
 * loads roles at once, or waits for a school to be picked. Picking a role fills the user list from
 * the local table, or from the server when the table has no match. The spinners hold a header
 * entry at index 0 that no selection listener acts on, so list positions line up with the id
 * lists.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.UsersRoleListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.database.oop.User;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsersRolesList extends AppCompatActivity {

    @Bind(R.id.users_roles)
    Spinner usersRoles;
    @Bind(R.id.users_roles_schools)
    Spinner usersRolesSchools;
    @Bind(R.id.search_edit_txt)
    EditText searchBox;
    @Bind(R.id.list_of_users_role)
    ExpandableHeightListView listOfUsersRoles;
    @Bind(R.id.done_btn)
    Button doneButton;
    /**
     * Two helpers are kept: db reads the logged-in user and clears stored users-by-role rows,
     * while DB runs every users-by-role query and selection update.
     */
    private DBHelper db, DB;
    private SessionManager mainURLAndAccessToken, cooke, auth;
    private String lang, language;
    /**
     * prevPos holds the id of the chosen role, not a spinner position; it stays 0 until a role is
     * picked, and the search box only acts once it is non-zero.
     */
    private int pos, prevPos;
    /**
     * users and usersQuery are refreshed together, so users always holds the rows matching the
     * last filter that was run.
     */
    private ArrayList<USERS_BY_ROLE> users;
    private String usersQuery;
    private ArrayList<Integer> usersIds;
    private ArrayList<User> loggedInUser;
    private SessionManager selectedBefore;
    CheckBox selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_roles);

        // The order matters: declare binds the views and creates the session and database helpers,
        // listener needs the bound views, and init sends a request built from
        // mainURLAndAccessToken and auth.
        declare();
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        listener();
        init();
    }

    private void init() {
        getSchools();
    }

    /**
     * Rebuilds the role lists from scratch on every call, so picking another school replaces the
     * old roles rather than adding to them.
     */
    private void getUserRoles(String schoolId) {
        usersNames = new ArrayList<>();
        usersIds = new ArrayList<>();
        // The header sits at index 0 with id 0, and each server role goes to i + 1, so spinner
        // position p maps to usersIds.get(p); two roles give lists of size 3.
        usersNames.add(0, "Choose");
        usersIds.add(0, 0);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.lload));
        dialog.show();
        String link;
        // The value "x" means no school was chosen, so the request carries no school_id parameter.
        if (schoolId.equalsIgnoreCase("x"))
        {
            // With the CLASSERA school setting, the base URL and access parameter come from the
            // URLANDACCESS session keys url and acc; otherwise a fixed host and a fixed
            // access_token string are used.
            link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Messages/get_message_role/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER");
        }else {
            link =  (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Messages/get_message_role/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&school_id=" + schoolId;

        }



        Connection isInternetAvaliable = new Connection(getInstance());
        if (isInternetAvaliable.isOnline()) {
            StringRequest getTOHowcanSendAMessage = new StringRequest(Request.Method.GET,
                    link,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // The response must be a JSON array whose items each hold a Role
                                // object; a missing title or id throws, and the catch closes the
                                // dialog and shows a toast instead of filling the spinner.
                                JSONArray arrayOfUsers = new JSONArray(response);
                                for (int i = 0; i < arrayOfUsers.length(); i++) {
                                    JSONObject object = arrayOfUsers.getJSONObject(i).getJSONObject("Role");


                                    usersNames.add(i + 1, object.getString("title"));
                                    usersIds.add(i + 1, object.getInt("id"));

                                }
                                dialog.dismiss();
                                setTheAdapterForSpinner();
                            } catch (Exception e) {
                                dialog.dismiss();
                                new ShowToastMessage(UsersRolesList.this, "You Cann't Send A Message.");
                                ShowToastMessage.showToast();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();

                        }
                    }) {
                // Every request in this class sends the same two headers: the token stored under
                // auth in the Auth session, and the language code set in declare.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(getTOHowcanSendAMessage);
        } else {
            dialog.dismiss();
            new ShowToastMessage(getInstance(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Kept at class level because the role spinner's listener reads their size to decide which
     * school id to send.
     */
    ArrayList<String> schoolsNames, schoolsIds;

    private void getSchools() {
        schoolsNames = new ArrayList<>();
        schoolsIds = new ArrayList<>();
        // The header at index 0 takes id "0", and school i goes to i + 1, as with the roles.
        schoolsNames.add(0, getString(R.string.schols));
        schoolsIds.add(0, "0");
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.lload));
        dialog.show();
        Connection isInternetAvaliable = new Connection(getInstance());
        if (isInternetAvaliable.isOnline()) {
            StringRequest getSchools = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")+ "/Messages/get_schools_list_user/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A parse failure is swallowed and the adapter is still set, so after
                            // a bad response the list holds only the header and is handled as the
                            // no-school case.
                            try {
                                JSONArray arrayOfSchools = new JSONArray(response);

                                for (int i = 0; i < arrayOfSchools.length(); i++) {
                                    JSONObject object = arrayOfSchools.getJSONObject(i).getJSONObject("SchoolsUsersView");
                                    schoolsNames.add(i + 1, object.getString("school_name"));
                                    schoolsIds.add(i + 1, object.getString("school_id"));

                                }
                            } catch (Exception e) {

                            }
                            dialog.dismiss();

                            setTheAdapterForTheSchools();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(getSchools);
        } else {
            dialog.dismiss();
            new ShowToastMessage(getInstance(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void setTheAdapterForTheSchools() {
        // Size 1 means the server gave no school and size 2 means it gave exactly one; either way
        // the spinner is hidden and roles are loaded without a school_id.
        if (schoolsNames.size() == 1 || schoolsNames.size() == 2) {
            usersRolesSchools.setVisibility(View.GONE);
            getUserRoles("x");
        } else {
            usersRolesSchools.setVisibility(View.VISIBLE);
            // With two or more schools, roles are not requested here; they load only after the
            // user picks a school.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, schoolsNames);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            usersRolesSchools.setAdapter(spinnerArrayAdapter);

        }


        // The listener is attached even when the spinner is hidden; position 0 is the header and
        // loads nothing, and any other position loads roles with that school's id.
        usersRolesSchools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {

                    if (schoolsNames.size() == 2) {
                        if (position != 0)
                            getUserRoles(schoolsIds.get(position));
                    } else {
                        if (position != 0)
                            getUserRoles(schoolsIds.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setTheAdapterForSpinner() {

        // Called only after the role lists are filled, so the adapter shows the header followed by
        // each role title.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, usersNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        usersRoles.setAdapter(spinnerArrayAdapter);
    }

    private void listener() {
        // Done only leaves the screen; each selection was already written to the database when it
        // was clicked.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        usersRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header and does nothing; any other position stores the role id
                // in prevPos before users are loaded.
                if (position != 0) {
                    prevPos = usersIds.get(position);
                     // The school argument follows the school count: size 1 sends an empty id,
                     // size 2 sends the single school at index 1, and more schools send the
                     // selected school with requestAgain set, so the cache lookup is limited to
                     // that school.
                     if (schoolsNames.size() == 1) {
                        getRoles(usersIds.get(position), false, "", false);
                    } else if (schoolsNames.size() == 2) {
                        getRoles(usersIds.get(position), false, schoolsIds.get(1), false);

                    } else {
                        if (schoolsNames.size() > 2) {
                            getRoles(usersIds.get(position), false, schoolsIds.get(usersRolesSchools.getSelectedItemPosition()), true);

                        } else
                            getRoles(usersIds.get(position), false, schoolsIds.get(usersRolesSchools.getSelectedItemPosition()), false);

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listOfUsersRoles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view is got from the adapter so its CheckBox can be read from the tag
                // stored under user_by_role_select.
                View v = listOfUsersRoles.getAdapter().getView(position, view, listOfUsersRoles);

                selectUser = (CheckBox) v.getTag(R.id.user_by_role_select);
                // First the box is set to the stored flag, then the flag is flipped in the
                // database and the box with it; for a stored "1" the row ends at "0" and
                // unchecked.
                if (users.get(position).getSelect().equalsIgnoreCase("1")) {
                    selectUser.setChecked(true);
                } else {
                    selectUser.setChecked(false);
                }


                if (users.get(position).getSelect().equalsIgnoreCase("1")) {
                    DB.updateSelectedUser(users.get(position).getId(), "0");

                    selectUser.setChecked(false);
                } else {
                    DB.updateSelectedUser(users.get(position).getId(), "1");
                    selectUser.setChecked(true);
                }
                // Reloads users with the current filter so the next click on this row reads the
                // flag just written, not the old one.
                users = DB.getUsersByRole(usersQuery);


            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before any role is chosen prevPos is 0, so typing filters nothing.
                if (prevPos!=0) {
                    // escape quotes so the typed text cannot break the SQL condition
                    usersQuery = "where role_id='" + prevPos + "' AND first_name like '" + s.toString().replace("'", "''") + "%'";
                    users = DB.getUsersByRole(usersQuery);
                    // The adapter gets the role id and only the name condition, so it builds its
                    // own query from the same parts.
                    listOfUsersRoles.setAdapter(new UsersRoleListAdapter(getInstance(), prevPos, "AND first_name like '" + s.toString().replace("'", "''") + "%'"));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * position carries a role id. Users come from the local table first, and the network is used
     * only when that is empty. requestAgain (several schools) limits the lookup to the rows of
     * school_id. del clears the stored users-by-role rows before fetching.
     */
    private void getRoles(final int position, boolean del, final String school_id, final boolean requestAgain) {
        // The cache lookup filters on role only, so rows from any school count as a hit, unless
        // requestAgain adds the chosen school.
        String schoolCond = requestAgain ? "AND image_url='" + school_id.replace("'", "''") + "'" : "";
        // For role 5 and school 12 with requestAgain set, the filter is where role_id='5' AND
        // image_url='12'; without it, just where role_id='5'.
        usersQuery = "where role_id='" + position + "' " + schoolCond;
        users = DB.getUsersByRole(usersQuery);
        if (users.isEmpty()) {
            Connection isInternetAvaliable = new Connection(getInstance());
            if (isInternetAvaliable.isOnline()) {
                // Every call in this class passes false for del, so stored rows are kept.
                if (del) {
                    db.deleteUsersByRole();

                }
                String link;
                // An empty school id leaves school_id out of the request, as in the single-school
                // case and the no-school case.
                if (school_id.equalsIgnoreCase("")) {
                    link= (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Messages/get_user_by_role/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&to_role_ids=" + position;
                }else {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Messages/get_user_by_role/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&to_role_ids=" + position+"&school_id="+school_id;

                }
                StringRequest getTOHowcanSendAMessage = new StringRequest(Request.Method.POST,
                        link,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The list is refreshed only when the parser returns DONE; any
                                // other result, and any network error, leaves the list as it was.
                                if (new Parser(getInstance()).parseUsersByRole(position + "", response, school_id).equalsIgnoreCase("DONE")) {
                                    String schoolIdLiteral = school_id.replace("'", "''");
                                    // After a fetch the filter always includes image_url, even
                                    // when requestAgain was false; with an empty school id it
                                    // matches rows stored with an empty value.
                                    usersQuery = "where role_id='" + position + "' AND image_url='" + schoolIdLiteral + "'";
                                    users = DB.getUsersByRole(usersQuery);
                                    listOfUsersRoles.setAdapter(new UsersRoleListAdapter(getInstance(), position, "AND image_url='" + schoolIdLiteral + "'"));
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            // Failures are ignored here: no dialog was shown for this request and
                            // no message is given.
                            @Override
                            public void onErrorResponse(VolleyError error) {


                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(getTOHowcanSendAMessage);
            } else {
                new ShowToastMessage(getInstance(), getString(R.string.con));
                ShowToastMessage.showToast();
            }
        } else {
            // Cache hit: only the school condition is added, so every stored user of the role (of
            // the chosen school) is shown.
            listOfUsersRoles.setAdapter(new UsersRoleListAdapter(getInstance(), position, schoolCond));
        }
    }

    ProgressDialog dialog;
    ArrayList<String> usersNames;

    /**
     * Binds the views, writes selected=yes into the SBORE session, sets up both database helpers
     * and the sessions, and works out the language header value.
     */
    private void declare() {
        setTitle(getString(R.string.send_msg_activity));
        ButterKnife.bind(getInstance());
        selectedBefore = new SessionManager(getInstance(), "SBORE");
        selectedBefore.createSession("selected", "yes");
        language = new DeviceLanguage().getDeviceLanguage();
        // The language header is eng when the device language is english and ara for any other
        // language.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        db = new DBHelper(getInstance());
        loggedInUser = db.getUserLogined();

        DB = new DBHelper(getInstance());
        auth = new SessionManager(getInstance(), "Auth");
        cooke = new SessionManager(getInstance(), "Cooke");
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        // Expanded mode is set once here, before any adapter is attached.
        listOfUsersRoles.setExpanded(true);

    }

    /**
     * Returns the activity itself, so the anonymous listeners can pass it as a Context where this
     * would refer to the listener.
     */
    public UsersRolesList getInstance() {
        return this;
    }
}
