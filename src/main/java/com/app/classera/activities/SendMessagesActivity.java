/*
 * Composes a message with a subject, a body and a priority, and posts it to the server for the
 * users chosen on the UsersRolesList screen. onCreate runs declare, which binds views, sets the
 * recipient adapter and creates sessions and database helpers, and then listener, which wires the
 * clicks. onResume puts back a saved draft and reloads the recipients, and onDestroy writes the
 * current text back as the draft. The send button checks the fields, reads the chosen recipients
 * from the database and queues a Volley POST. Both success and error end by finishing the
 * activity.
 */
package com.app.classera.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.UsersToSentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class SendMessagesActivity extends AppCompatActivity {

    @Bind(R.id.user_to_layout)
    LinearLayout usersListLayout;
    @Bind(R.id.user_to_layout_2)
    LinearLayout usersListLayou2t;
    @Bind(R.id.users_to_send)
    TwoWayView usersList;
    @Bind(R.id.subject_edit_txt)
    EditText subjectBox;
    @Bind(R.id.msg_edit_txt)
    EditText messageBox;
    @Bind(R.id.priority_toggle)
    Switch priorityToggle;
    @Bind(R.id.send_btn)
    Button sendMessageButton;


    /**
     * Used by the send button to read the users marked choiced='1'. db below is a second helper on
     * the same context.
     */
    private DBHelper DB;
    ProgressDialog dialog;
    /**
     * auth supplies the Authtoken header. draftData, the "draftMsgData" session, keeps the
     * subject, msg and prio keys between visits. All of these are created in declare.
     */
    private SessionManager auth, cooke, selectedBefore, draftData;
    private String language;
    /**
     * Language code sent in the Cllang header, set from the device language in declare.
     */
    private String lang;
    private DBHelper db;
    private ArrayList<User> loggedInUser;
    private SessionManager mainURLAndAccessToken;
    private ArrayList<User> userArrayList;
    JSONArray array;
    /**
     * Recipients reloaded from the database on each send tap; getParams turns them into indexed
     * recipient ids.
     */
    private ArrayList<USERS_BY_ROLE> users;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compose_message);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // declare must run before listener and onResume, since it binds the views and creates
        // draftData, which both of those use.
        declare();

        listener();

    }

    @Override
    protected void onResume() {

        super.onResume();


        // The draft is restored only when its body is non-empty, so a draft holding just a subject
        // is not put back.
        if (!draftData.getSessionByKey("msg").isEmpty()) {
            subjectBox.setText(draftData.getSessionByKey("subject"));
            messageBox.setText(draftData.getSessionByKey("msg"));

            // onDestroy stores prio as "1" or "0"; any value other than "1" leaves the toggle off.
            if (draftData.getSessionByKey("prio").equalsIgnoreCase("1")) {
                priorityToggle.setChecked(true);

            } else {
                priorityToggle.setChecked(false);

            }
        }

        // The adapter is rebuilt on every resume so recipients picked in UsersRolesList appear on
        // return. The empty-hint visibility is set only in declare.
        usersList.setAdapter(new UsersToSentAdapter(getInstance()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy overwrites the previous draft. This also runs after a send calls finish();
        // a successful send clears the fields first, so no sent text is kept as the draft.
        draftData.createSession("subject", subjectBox.getText().toString());
        draftData.createSession("msg", messageBox.getText().toString());

        if (priorityToggle.isChecked()) {
            draftData.createSession("prio", "1");
        } else {
            draftData.createSession("prio", "0");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    public boolean isParentView() {
        String parent = null;

        SessionManager parentCode = new SessionManager(this, "ParentView");
        parent = parentCode.getSessionByKey("ParentId");

        // Only the stored value "3" counts as the parent view; any other value gives false.
        return parent.equals("3");
    }

    private void listener() {

        // The list itself, the empty-hint layout and the outer layout all open UsersRolesList to
        // choose recipients.
        usersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                startActivity(new Intent(getInstance(), UsersRolesList.class));

            }
        });

        usersListLayou2t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getInstance(), UsersRolesList.class));
            }
        });

        usersListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getInstance(), UsersRolesList.class));

            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Reloaded on each tap so changes made in UsersRolesList are included. If the
                    // lookup throws, users keeps its previous value.
                    users = DB.getUsersByRole("where choiced='1'");

                } catch (Exception e) {
                }

                // Checks run in order and stop at the first failure: subject, then body, then at
                // least one recipient, then connectivity.
                if (!Validation.isValidateText(subjectBox.getText().toString())) {
                    subjectBox.setError(getString(R.string.rf));
                } else if (!Validation.isValidateText(messageBox.getText().toString())) {
                    messageBox.setError(getString(R.string.rf));

                } else {
                    if (users.size() == 0) {
                        new ShowToastMessage(getInstance(), getString(R.string.selectatleaseone));
                        ShowToastMessage.showToast();
                    } else {
                        new Connection(getInstance());
                        // When offline, no request is made and no message is shown.
                        if (Connection.isOnline()) {
                            // In the CLASSERA build, the base and the access query come from the
                            // URLANDACCESS session. For example, url B and acc Q give
                            // B/Messages/send_message/?Q. Other builds use the fixed base and
                            // query string.
                            StringRequest sendMessageRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Messages/send_message/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The reply's message field is toasted. A non-JSON reply
                                        // or a missing field falls back to the ta string.
                                        JSONObject object = new JSONObject(response);
                                        new ShowToastMessage(getInstance(), object.getString("message"));
                                        ShowToastMessage.showToast();
                                    } catch (Exception ex) {
                                        new ShowToastMessage(getInstance(), getString(R.string.ta));
                                        ShowToastMessage.showToast();

                                    }
                                    // Both the toast path and the parse-failure path reach this
                                    // clearing before finish.
                                    subjectBox.setText("");
                                    messageBox.setText("");
                                    getInstance().finish();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network or HTTP error the fields stay as typed, so
                                    // onDestroy saves them as the draft for the next visit.
                                    getInstance().finish();

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // Called when Volley builds the request body, so the values
                                    // are read from the views at that moment. Recipients are
                                    // indexed from zero: two users give recipients_ids[0] and
                                    // recipients_ids[1].
                                    Map<String, String> params = new HashMap<>();
                                    params.put("title", subjectBox.getText().toString());
                                    params.put("body", messageBox.getText().toString());
                                    params.put("priority", (priorityToggle.isChecked() ? "1" : "0"));
                                    for (int i = 0; i < users.size(); i++) {
                                        params.put("recipients_ids[" + i + "]", users.get(i).getId());
                                    }
                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<>();
                                    // Stored auth token plus the eng or ara code picked in
                                    // declare.
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);

                                    return params;
                                }

                            };
                            AppController.getInstance().addToRequestQueue(sendMessageRequest);
                        }

                    }

                }

            }
        });

    }

    private void declare() {

        setTitle(getString(R.string.send_msg_activity));
        ButterKnife.bind(getInstance());
        // Set here so the count check below can choose the hint state: VISIBLE with zero
        // recipients, INVISIBLE otherwise.
        usersList.setAdapter(new UsersToSentAdapter(getInstance()));

        if (usersList.getAdapter().getCount() == 0) {
            usersListLayou2t.setVisibility(View.VISIBLE);

        } else {
            usersListLayou2t.setVisibility(View.INVISIBLE);
        }

        auth = new SessionManager(getInstance(), "Auth");
        cooke = new SessionManager(getInstance(), "Cooke");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        // Any device language other than english, compared ignoring case, is sent as ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";

        } else {
            lang = "ara";
        }

        db = new DBHelper(getInstance());
        // loggedInUser and userArrayList are both filled from getUserLogined, each on its own
        // helper.
        loggedInUser = db.getUserLogined();

        selectedBefore = new SessionManager(getInstance(), "SBORE");

        if (!selectedBefore.getSessionByKey("selected").equalsIgnoreCase("yes")) {

        }

        // Created here, before onResume reads the msg key from it.
        draftData = new SessionManager(getInstance(), "draftMsgData");
        DB = new DBHelper(getInstance());
        userArrayList = DB.getUserLogined();
    }

    /**
     * Returns this activity so anonymous listeners can pass it as a Context or call finish on it.
     */
    public SendMessagesActivity getInstance() {
        return this;
    }

}
