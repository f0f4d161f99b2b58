/*
 * Lets a user pick students and block their chat for one, two or three hours. A GET request
 * fetches the students into nine parallel lists, which feed the main list and the section spinner.
 * Once these are filled, the ids are posted to the socket service, and users it reports as
 * disabled move into the u-prefixed lists, which are shown while the switch is on. Spinner picks
 * and searches copy matching rows into the nw- and f-prefixed lists. Taps on the main list collect
 * ids in disabledUsers; the menu action opens a period dialog whose Disable button posts those ids
 * and closes the screen on success.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisableChatForStudents extends AppCompatActivity {
    @Bind(R.id.search_name_txt)
    EditText searchNameTxt;
    @Bind(R.id.list_of_users_to_disable)
    ExpandableHeightListView listOfUsersToDisable;
    @Bind(R.id.list_of_users_to_disable_2)
    ExpandableHeightListView listOfUsersToDisable2;
    @Bind(R.id.show_disabled)
    Switch showDisabled;
    private DBHelper DB;
    private ArrayList<User> user;
    private String roleId;
    /**
     * id through images (and level_id) are parallel: index i in each list describes the same
     * student. Every add and remove must touch all nine lists at the same index, or rows shift out
     * of step.
     */
    ArrayList<String> id;
    ArrayList<String> names;
    ArrayList<String> role_id;
    ArrayList<String> school_id;
    ArrayList<String> section_title;
    ArrayList<String> section_title_ara;
    ArrayList<String> section_id;
    ArrayList<String> level_id;
    private SessionManager mainURLAndAccessToken;
    ArrayList<String> images;
    private SessionManager otherUsers;
    ArrayList<String> idsss;
    DisabledUserLists adapter;
    private SessionManager cooke;
    /**
     * Comma-joined ids built by disabledUsersRequest and read by that request's getParams when
     * Volley sends it.
     */
    String userss = "";
    private SessionManager sId;
    @Bind(R.id.sections_spinner)
    Spinner sectionsSpinner;
    /**
     * Rows matching the spinner's section, refilled on each spinner pick.
     */
    ArrayList<String> nwid, nwnames, nwrole_id, nwschool_id, nwsection_id, nwsection_title, nwsection_title_ara, nwlevel_id, nwimages;
    /**
     * Rows whose names match the search text, refilled on each search.
     */
    ArrayList<String> fid, fnames, frole_id, fschool_id, fsection_id, fsection_title, fsection_title_ara, flevel_id, fimages;
    /**
     * Rows the socket service reports as disabled, filled once from the list-users response and
     * shown only while the switch is on.
     */
    ArrayList<String> uid, unames, urole_id, uschool_id, usection_id, usection_title, usection_title_ara, ulevel_id, uimages;
    private int noOfPages = 1;
    private boolean loadingMore = false;
    private String lang;
    private SessionManager auth;
    private SessionManager father;
    private String language;
    /**
     * Ids toggled by taps on the main list. It is deduplicated in place before it is sent.
     */
    ArrayList<String> disabledUsers;
    /**
     * Disable period in minutes, sent as the "period" parameter. It holds the last dialog choice
     * and is set to "60" each time the dialog opens, to match the dialog's preselected first item.
     */
    String min = "60";
    String cID;


    /**
     * setContentView must run before ButterKnife.bind so the bound views exist, and
     * mainURLAndAccessToken must exist before getTheAssignmentList builds its URL from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disable_chat);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a process-wide default cookie handler for java.net connections, replacing any
        // handler set before.
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView(" Chat Block Users ");
        getSupportActionBar().setElevation(0);
        // declare must run first, because the response callbacks fill the lists it allocates, and
        // the request headers read auth, lang and sId.
        getTheAssignmentList();
        listener();
    }

    /**
     * Wires four handlers: the switch, taps on the main list, the section spinner and the search
     * field's keyboard action. All of them rebuild adapters over the shared lists rather than
     * editing an adapter that already exists.
     */
    private void listener() {
        showDisabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fresh adapter over the u-lists is built on every switch-on. Any exception
                // thrown while building it leaves the visibility change in place and is dropped.
                if (isChecked) {
                    try {
                        listOfUsersToDisable2.setVisibility(View.VISIBLE);
                        listOfUsersToDisable.setVisibility(View.GONE);
                        DisabledUserListsTwo adapter = new DisabledUserListsTwo(
                                DisableChatForStudents.this,
                                uid,
                                unames,
                                urole_id,
                                uschool_id,
                                usection_id,
                                usection_title,
                                usection_title_ara,
                                ulevel_id,
                                uimages
                        );
                        adapter.notifyDataSetChanged();
                        listOfUsersToDisable2.setAdapter(adapter);
                    } catch (Exception e) {

                    }
                } else {
                    // Switching off always rebuilds the main list from the full lists, so any
                    // spinner or search filter is dropped.
                    listOfUsersToDisable.setVisibility(View.VISIBLE);
                    listOfUsersToDisable2.setVisibility(View.GONE);
                    adapter = new DisabledUserLists(
                            DisableChatForStudents.this,
                            id,
                            names,
                            role_id,
                            school_id,
                            section_id,
                            section_title,
                            section_title_ara,
                            level_id,
                            images
                    );
                    adapter.notifyDataSetChanged();
                    listOfUsersToDisable.setAdapter(adapter);
                }
            }
        });

        // Only the main list has a click handler, so rows in the disabled list cannot be selected.
        // The checkbox and layout come from the row's view tags.
        listOfUsersToDisable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    CheckBox selectUser = (CheckBox) view.getTag(R.id.user_by_role_select);
                    CheckableLinearLayout tag = (CheckableLinearLayout) view.getTag(R.id.layout_c);
                    // The tapped student is taken from the list that is shown (its adapter's ids).
                    if (selectUser.isChecked()) {
                        selectUser.setChecked(false);
                        disabledUsers.remove(adapter.id.get(i));
                    } else {
                        disabledUsers.add(adapter.id.get(i));
                        selectUser.setChecked(true);
                    }
                } catch (Exception e) {

                }
            }
        });
        // Position 0 is the "all" entry that removeDuplicateValues puts first. Every other
        // position filters by section title.
        sectionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                Object item = parent.getItemAtPosition(position);
                // Example: titles ["A","B","A"] give the spinner [all, "A", "B"]. Picking "A"
                // (position 1) copies rows 0 and 2 into the nw-lists.
                if (position != 0) {
                    // Each pick lists only its own matches.
                    nwid.clear();
                    nwnames.clear();
                    nwrole_id.clear();
                    nwschool_id.clear();
                    nwsection_id.clear();
                    nwsection_title.clear();
                    nwsection_title_ara.clear();
                    nwlevel_id.clear();
                    nwimages.clear();
                    // Compares against the same language's titles that setTheAdapterForTheSpinner
                    // put in the spinner, so the text of the picked item can match.
                    if (lang.equalsIgnoreCase("eng")) {
                        int count = 0;
                        for (int i = 0; i < section_title.size(); i++) {
                            if (section_title.get(i).toLowerCase().equalsIgnoreCase(item.toString().toLowerCase())) {
                                nwid.add(count, id.get(i));
                                nwnames.add(count, names.get(i));
                                nwrole_id.add(count, role_id.get(i));
                                nwschool_id.add(count, school_id.get(i));
                                nwsection_id.add(count, section_id.get(i));
                                nwsection_title.add(count, section_title.get(i));
                                nwsection_title_ara.add(count, section_title_ara.get(i));
                                nwlevel_id.add(count, level_id.get(i));
                                nwimages.add(count, images.get(i));
                                count++;
                            }
                        }
                    } else {
                        int count = 0;
                        for (int i = 0; i < section_title_ara.size(); i++) {
                            if (section_title_ara.get(i).toLowerCase().equalsIgnoreCase(item.toString().toLowerCase())) {
                                nwid.add(count, id.get(i));
                                nwnames.add(count, names.get(i));
                                nwrole_id.add(count, role_id.get(i));
                                nwschool_id.add(count, school_id.get(i));
                                nwsection_id.add(count, section_id.get(i));
                                // An "x" added when a title read fails keeps the nw-lists the same
                                // length.
                                try {
                                    nwsection_title.add(count, section_title.get(i));
                                } catch (Exception e) {
                                    nwsection_title.add(count, "x");

                                }
                                try {
                                    nwsection_title_ara.add(count, section_title_ara.get(i));
                                } catch (Exception e) {
                                    nwsection_title_ara.add(count, "x");
                                }

                                nwlevel_id.add(count, level_id.get(i));
                                nwimages.add(count, images.get(i));
                                count++;
                            }
                        }
                    }
                    // Rebuilds the adapter over the nw-lists. The field adapter now points at the
                    // filtered rows, so tap lookups use those rows' ids.
                    adapter = new DisabledUserLists(
                            DisableChatForStudents.this,
                            nwid,
                            nwnames,
                            nwrole_id,
                            nwschool_id,
                            nwsection_id,
                            nwsection_title,
                            nwsection_title_ara,
                            nwlevel_id,
                            nwimages
                    );
                    adapter.notifyDataSetChanged();
                    listOfUsersToDisable.setAdapter(adapter);
                } else {
                    adapter = new DisabledUserLists(
                            DisableChatForStudents.this,
                            id,
                            names,
                            role_id,
                            school_id,
                            section_id,
                            section_title,
                            section_title_ara,
                            level_id,
                            images
                    );
                    adapter.notifyDataSetChanged();
                    listOfUsersToDisable.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The search runs only on the keyboard's search action, not on each keystroke.
        searchNameTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Each search lists only its own matches.
                    fid.clear();
                    fnames.clear();
                    frole_id.clear();
                    fschool_id.clear();
                    fsection_id.clear();
                    fsection_title.clear();
                    fsection_title_ara.clear();
                    flevel_id.clear();
                    fimages.clear();
                    int count = 0;
                    for (int i = 0; i < names.size(); i++) {
                        // Case-insensitive substring match. An empty query matches every name,
                        // because any string contains the empty string.
                        if (names.get(i).toLowerCase().contains(v.getText().toString().toLowerCase())) {
                            fid.add(count, id.get(i));
                            fnames.add(count, names.get(i));
                            frole_id.add(count, role_id.get(i));
                            fschool_id.add(count, school_id.get(i));
                            fsection_id.add(count, section_id.get(i));
                            try {
                                fsection_title.add(count, section_title.get(i));
                            } catch (Exception e) {
                                fsection_title.add(count, "x");

                            }
                            try {
                                fsection_title_ara.add(count, section_title_ara.get(i));
                            } catch (Exception e) {
                                fsection_title_ara.add(count, "x");

                            }
                            flevel_id.add(count, level_id.get(i));
                            fimages.add(count, images.get(i));
                            count++;
                        }
                    }
                    try {
                        adapter = new DisabledUserLists(
                                DisableChatForStudents.this,
                                fid,
                                fnames,
                                frole_id,
                                fschool_id,
                                fsection_id,
                                fsection_title,
                                fsection_title_ara,
                                flevel_id,
                                fimages
                        );
                        adapter.notifyDataSetChanged();
                        listOfUsersToDisable.setAdapter(adapter);
                    } catch (Exception e) {
                        hideSoftKeyboard();

                    }
                    // The keyboard is hidden on success and on failure alike. Returning true marks
                    // the search action as consumed.
                    hideSoftKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.disable_menu, menu);
        return true;
    }

    /**
     * Home goes back, and disable_click opens the period dialog. Every other item is passed to the
     * superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.disable_click:
                // With nothing selected, the tap is still reported as handled but does nothing.
                if (disabledUsers.size() > 0) {
                    showDialogToSelectTime();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The positive button sends whatever min holds when it is pressed. A user who never changes
     * the choice sends the "60" set just above.
     */
    private void showDialogToSelectTime() {
        final CharSequence[] items = {"1 Hour", "2 Hours", "3 Hours"};
        min = "60";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.disabled_for))
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dialog index to minutes: 0 gives "60", 1 gives "120", 2 gives "180".
                        switch (which) {
                            case 0:
                                min = "60";
                                break;
                            case 1:
                                min = "120";
                                break;
                            case 2:
                                min = "180";
                                break;
                        }
                    }
                }).setPositiveButton(getString(R.string.disable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Passes the field itself, so the deduplication inside the request also
                        // changes the field's contents.
                        disabledUsersRequest(disabledUsers);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Joins the selected ids, picks the socket endpoint by school type and posts a disable status
     * with the chosen period. A successful reply closes the activity.
     */
    private void disabledUsersRequest(ArrayList<String> disabledUsers) {
        // removeDuplicates works on the same list object, so disabledUsers itself loses its
        // repeats. Example: ["12","7","12"] becomes ["12","7"], which sets userss to "12,7".
        ArrayList<String> clearnArray = removeDuplicates(disabledUsers);
        userss = "";

        // Commas go only between items: ["12","7"] gives "12,7". An empty list leaves userss as
        // "".
        for (int i = 0; i < clearnArray.size(); i++) {
            if (i < clearnArray.size() - 1) {
                userss += clearnArray.get(i) + ",";
            } else {
                userss += clearnArray.get(i);
            }
        }
        String url;
        // The source query value depends on CustomParam.school. For CLASSERA it is read from the
        // session, and if that read throws, the code falls back to the same value used for other
        // schools.
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
            url = "https://socket.edu-portal.example/api/update-status/?source=fg";
        } else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
            try {
                url = "https://socket.edu-portal.example/api/update-status/?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
            } catch (Exception e) {
                url = "https://socket.edu-portal.example/api/update-status/?source=me";
            }
        } else {
            url = "https://socket.edu-portal.example/api/update-status/?source=me";
        }
        Connection connection = new Connection(this);
        // When offline, no request is queued and only a toast is shown.
        if (connection.isOnline()) {
            StringRequest updateStatusRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // finish is called before the response is logged, so the screen closes
                            // as soon as any successful reply arrives, whatever its body says.
                            finish();
                            Log.d("params 2 : ", response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingMore = true;
                            Log.d("err", "re");
                        }
                    }) {
                // Volley sends these as the form body of the POST. users_id carries the
                // comma-joined ids.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("users_id", userss);
                    params.put("status", "disable");
                    params.put("period", min);
                    Log.d("params :", params.toString());
                    return params;
                }

                // The same three headers (auth token, language code and school token) are used by
                // all three requests here, each read from its session when the request is built.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(updateStatusRequest);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls finish again after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads a separate "ParentView" store, not the "Father" store held in the field of the same
     * name. Returns true only when ParentId is exactly the string "3".
     */
    public boolean isParentView() {
        SessionManager father = new SessionManager(this, "ParentView");
        return father.getSessionByKey("ParentId").equals("3");
    }

    /**
     * Registers the fetched students with the socket service and moves those it reports as
     * disabled into the u-lists. It must run after parseRes has filled id, because both the posted
     * params and the matching read it.
     */
    private void sendTheUserListToTheSocket() {
        // The joined string is only logged. The request sends ids through getParams instead.
        String ids = "";
        for (int i = 0; i < id.size(); i++) {
            if (i < (id.size() - 1)) {
                ids += id.get(i) + ",";
            } else {
                ids += id.get(i);
            }
        }
        Log.d("allData ", ids);
        String uID;
        // In parent view the id comes from the "Father" session. Otherwise it is the first row of
        // the logged-in users read from the database in declare, so that list must not be empty.
        if (isParentView()) {
            uID = father.getSessionByKey("fId");
        } else {
            uID = user.get(0).getUserid();
        }
        String url;
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
            // The chosen user id fills both path segments. The source value is chosen in the same
            // way as in disabledUsersRequest.
            url = "https://socket.edu-portal.example/api/list-users/" + uID + "/" + uID + "?source=fg";
        } else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
            try {
                url = "https://socket.edu-portal.example/api/list-users/" + uID + "/" + uID + "?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
            } catch (Exception e) {
                url = "https://socket.edu-portal.example/api/list-users/" + uID + "/" + uID + "?source=me";
            }
        } else {
            url = "https://socket.edu-portal.example/api/list-users/" + uID + "/" + uID + "?source=me";
        }
        Log.d("url", url);
        Log.d("ids", ids);
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            StringRequest listUsersRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("reg to socket :", response);
                            // Parsing runs on the main thread in Volley's listener, so it can
                            // change the lists and set the adapter directly.
                            updateTheResponse(response);
                        }

                        // Moves users reported as disabled from the main lists into the disabled lists
                        private void updateTheResponse(String response) {
                            JSONArray updatedUsers;
                            try {
                                JSONObject everyThing = new JSONObject(response);
                                updatedUsers = everyThing.getJSONArray("users");
                                int count = 0;
                                // Example: id ["5","9"] and users
                                // [{"user_id":"9","status":"disable"}] give uid ["9"] and id
                                // ["5"]. Entries with any other status are ignored.
                                for (int i = 0; i < updatedUsers.length(); i++) {
                                    JSONObject item = updatedUsers.getJSONObject(i);
                                    if (item.getString("status").equalsIgnoreCase("disable")) {
                                        for (int x = 0; x < id.size(); x++) {
                                            if (item.getString("user_id").equalsIgnoreCase(id.get(x))) {
                                                uid.add(count, id.get(x));
                                                unames.add(count, names.get(x));
                                                urole_id.add(count, role_id.get(x));
                                                uschool_id.add(count, school_id.get(x));
                                                usection_id.add(count, section_id.get(x));
                                                try {
                                                    usection_title.add(count, section_title.get(x));
                                                } catch (Exception eew) {
                                                    usection_title.add(count, "xx");
                                                }
                                                try {
                                                    usection_title_ara.add(count, section_title_ara.get(x));
                                                } catch (Exception ee) {
                                                    usection_title_ara.add(count, "xx");
                                                }
                                                ulevel_id.add(count, level_id.get(x));
                                                uimages.add(count, images.get(x));
                                                // The row is removed from all nine main lists at the
                                                // same index, so they stay in step with one another.
                                                id.remove(x);
                                                names.remove(x);
                                                role_id.remove(x);
                                                school_id.remove(x);
                                                section_id.remove(x);
                                                section_title.remove(x);
                                                section_title_ara.remove(x);
                                                level_id.remove(x);
                                                images.remove(x);
                                                count++;
                                            }
                                        }
                                    }
                                }
                                // Called only after every entry has been handled, so the main list
                                // is redrawn once.
                                startRemoving(idsss);

                            } catch (Exception errr) {
                                // Any parse failure, such as a missing "users", "status" or
                                // "user_id" key, shows one toast and leaves the lists as they are
                                // at that point.
                                Toast.makeText(DisableChatForStudents.this, "ERRRPOR", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Rebuilds the main adapter over the main lists, which are now smaller
                        // after the moves.
                        private void startRemoving(ArrayList<String> idsss) {

                            adapter = new DisabledUserLists(
                                    DisableChatForStudents.this,
                                    id,
                                    names,
                                    role_id,
                                    school_id,
                                    section_id,
                                    section_title,
                                    section_title_ara,
                                    level_id,
                                    images
                            );
                            adapter.notifyDataSetChanged();
                            listOfUsersToDisable.setAdapter(adapter);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("err", "re");
                        }
                    }) {
                // Each id gets its own indexed key: ids ["5","9"] become users_id[0]=5 and
                // users_id[1]=9. They are read when the request is sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    for (int i = 0; i < id.size(); i++) {
                        params.put("users_id[" + i + "]", id.get(i));
                    }
                    Log.e("UIds ", params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(listUsersRequest);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the chat users with their sections, fills the nine main lists, shows them, and then
     * sets up the spinner and the socket call.
     */
    private void getTheAssignmentList() {
        // For CLASSERA the base URL and the query both come from the session; nothing is put
        // between "?" and the "acc" value, so that value must already be in query form. Other
        // schools use a fixed base URL and an access_token query.
        StringRequest chatUserSectionRequest = new StringRequest(
                Request.Method.GET,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/ChatsUsers/get_chat_user_section/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=" + "YOUR_ACCESS_TOKEN"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("users to disabled", response);
                        parseRes(response);


                    }

                    // Expects a JSON array whose elements each hold a "User" object. Row i of that
                    // array fills index i of every list.
                    private void parseRes(String response) {
                        try {
                            JSONArray data = new JSONArray(response);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i).getJSONObject("User");
                                // A missing id throws out of the whole parse. That silently stops
                                // it, leaving the lists filled only up to that row and skipping
                                // the adapter, spinner and socket steps.
                                id.add(i, item.getString("id"));
                                try {
                                    // The name is "first family" with one space between. If either
                                    // part is missing the name becomes "x", and the other fields
                                    // fall back to "x" in the same way.
                                    names.add(i, item.getString("first_name") + " " + item.getString("family_name"));
                                } catch (Exception e) {
                                    names.add(i, "x");

                                }
                                try {
                                    role_id.add(i, item.getString("role_id"));
                                } catch (Exception e) {
                                    role_id.add(i, "x");

                                }
                                try {
                                    school_id.add(i, item.getString("school_id"));
                                } catch (Exception e) {
                                    school_id.add(i, "x");

                                }
                                try {
                                    section_id.add(i, item.getString("section_id"));
                                } catch (Exception e) {
                                    section_id.add(i, "x");

                                }
                                try {
                                    section_title.add(i, item.getString("section_title"));
                                } catch (Exception e) {
                                    section_title.add(i, "x");

                                }
                                try {
                                    section_title_ara.add(i, item.getString("section_title_ara"));
                                } catch (Exception e) {
                                    section_title_ara.add(i, "x");
                                }
                                try {
                                    level_id.add(i, item.getString("level_id"));
                                } catch (Exception e) {
                                    level_id.add(i, "x");

                                }
                                try {
                                    // The thumbnail URL is built from school_id and id. If either
                                    // is missing the image entry is "x".
                                    images.add(i, "https://s3.amazonaws.com/edu-portal/" + item.getString("school_id") + "/profilepic/thumb_200/" + item.getString("id") + ".jpg");

                                } catch (Exception e) {
                                    images.add(i, "x");

                                }


                            }
                            // The main adapter is built only after every row is parsed, so the
                            // list appears all at once.
                            adapter = new DisabledUserLists(
                                    DisableChatForStudents.this,
                                    id,
                                    names,
                                    role_id,
                                    school_id,
                                    section_id,
                                    section_title,
                                    section_title_ara,
                                    level_id,
                                    images
                            );
                            adapter.notifyDataSetChanged();
                            listOfUsersToDisable.setAdapter(adapter);
                            // The spinner and the socket call both need the full lists. The socket
                            // call goes last because its reply removes disabled rows from those
                            // lists.
                            setTheAdapterForTheSpinner();
                            sendTheUserListToTheSocket();

                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingMore = true;
                    }
                }) {
            // This GET sends no params, only the three headers.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(chatUserSectionRequest);
    }

    /**
     * Uses the titles in the display language, matching the comparison that onItemSelected makes.
     */
    private void setTheAdapterForTheSpinner() {
        if (lang.equalsIgnoreCase("eng")) {
            removeDuplicateValues(section_title);
        } else {
            removeDuplicateValues(section_title_ara);

        }
    }

    /**
     * The parameter hides the field of the same name. removeDuplicates trims a copy, so the field
     * keeps one title per user. Example: ["A","B","A"] yields a spinner of [all, "A", "B"].
     */
    private void removeDuplicateValues(ArrayList<String> section_title) {
        ArrayList<String> nwArray = new ArrayList<>();
        // Index 0 is reserved for "all", which is why the copy loop below starts count at 1.
        nwArray.add(0, getString(R.string.all));
        ArrayList<String> removedItems = removeDuplicates(new ArrayList<>(section_title));
        int count = 1;
        for (int i = 0; i < removedItems.size(); i++) {
            nwArray.add(count, removedItems.get(i));
            count++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nwArray);
        sectionsSpinner.setAdapter(adapter);
    }

    // Removes duplicates in place, keeping the first occurrence of each value
    public ArrayList<String> removeDuplicates(ArrayList<String> list) {
        int size = list.size();
        // out is the write index: each value seen for the first time is copied down to position
        // out, and later repeats are skipped.
        int out = 0;
        {
            Set<String> encountered = new HashSet<String>();
            // Example: ["a","b","a","c"] becomes ["a","b","c","c"] with out 3 and size 4. The trim
            // below then leaves ["a","b","c"].
            for (int in = 0; in < size; in++) {
                String t = list.get(in);
                boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);
                }
            }
        }
        // Removing from the end shifts no elements, and stops once size has dropped to out.
        while (out < size) {
            list.remove(--size);
        }
        return list;
    }

    /**
     * Allocates every list and session the handlers and requests use, and loads the logged-in user
     * rows.
     */
    private void declare() {
        setTitle(getString(R.string.blocked_students));
        auth = new SessionManager(this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Only "english" (in any case) maps to "eng". Every other device language maps to "ara",
        // which picks both the Cllang header and which titles the spinner uses.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        id = new ArrayList<>();
        names = new ArrayList<>();
        role_id = new ArrayList<>();
        school_id = new ArrayList<>();
        section_id = new ArrayList<>();
        section_title = new ArrayList<>();
        section_title_ara = new ArrayList<>();
        level_id = new ArrayList<>();
        images = new ArrayList<>();
        idsss = new ArrayList<>();


        nwid = new ArrayList<>();
        nwnames = new ArrayList<>();
        nwrole_id = new ArrayList<>();
        nwschool_id = new ArrayList<>();
        nwsection_id = new ArrayList<>();
        nwsection_title = new ArrayList<>();
        nwsection_title_ara = new ArrayList<>();
        nwlevel_id = new ArrayList<>();
        nwimages = new ArrayList<>();

        fid = new ArrayList<>();
        fnames = new ArrayList<>();
        frole_id = new ArrayList<>();
        fschool_id = new ArrayList<>();
        fsection_id = new ArrayList<>();
        fsection_title = new ArrayList<>();
        fsection_title_ara = new ArrayList<>();
        flevel_id = new ArrayList<>();
        fimages = new ArrayList<>();

        uid = new ArrayList<>();
        unames = new ArrayList<>();
        urole_id = new ArrayList<>();
        uschool_id = new ArrayList<>();
        usection_id = new ArrayList<>();
        usection_title = new ArrayList<>();
        usection_title_ara = new ArrayList<>();
        ulevel_id = new ArrayList<>();
        uimages = new ArrayList<>();
        father = new SessionManager(this, "Father");

        DB = new DBHelper(this);
        // The first row supplies the user id for the socket call when the app is not in parent
        // view.
        user = DB.getUserLogined();

        // Starts empty, so the disable menu action does nothing until a row is tapped.
        disabledUsers = new ArrayList<>();
    }
}
