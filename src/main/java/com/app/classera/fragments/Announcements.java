/*
 * Shows a school's announcements and lets the user open one in a web view. Once the view is
 * inflated and bound, onCreateView reads session values and the device language, then queues a GET
 * for all announcements. The reply fills a featured card with the first entry and an adapter with
 * the rest, which are kept in four index-aligned lists. Tapping the card or a list row queues a
 * second GET for that announcement's details and starts CustomWebViewActivity with its title and
 * details. Back presses are caught by a key listener on the root view, which replaces the content
 * with a fragment chosen by role id.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddAnnoucment;
import com.app.classera.activities.CustomWebViewActivity;
import com.app.classera.adapting.AnnouncemnetsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Announcements extends Fragment {
    /**
     * Host activity, set in onAttach. Every request, toast and session lookup uses it, so nothing
     * here works before the fragment is attached.
     */
    public MainActivity activity;
    /**
     * Id, title, details and start of the first announcement in the reply. firstId stays null
     * until a reply with at least one entry arrives, and the card's tap handler checks for that.
     */
    String titleA, detais, date, firstId;
    /**
     * Read from the OTHERUSERS session in declare. It decides whether the add button shows and
     * where the back key leads.
     */
    String roleId;
    /**
     * Id, title, details and start of each announcement after the first. They are added together,
     * so index i of every list describes the same entry and matches list row i.
     */
    ArrayList<String> firstIda;
    ArrayList<String> titleAa;
    ArrayList<String> detaisa, datea;
    private View allFramentListView;
    private ArrayList<User> user;
    private DBHelper DB;
    private String userId, key, language;
    private SessionManager mainURLAndAccessToken, otherUsers;
    private String lang;
    /**
     * Read each time a request builds its headers: sId supplies School-Token and auth supplies
     * Authtoken.
     */
    private SessionManager sId, cooke, auth;
    private int noOfPages = 1;
    private boolean loadingMore = false;
    /**
     * Filled by ButterKnife.bind in onCreateView and cleared in onDestroyView. The three text
     * views show the first announcement inside main_announce_layout.
     */
    @Bind(R.id.imageView24)
    ImageView imageView24;
    @Bind(R.id.annouse_title)
    TextView annouseTitle;
    @Bind(R.id.aanouse_time)
    TextView aanouseTime;
    @Bind(R.id.annouse_body)
    TextView annouseBody;
    @Bind(R.id.list_of_annous)
    ExpandableHeightListView listOfAnnous;
    @Bind(R.id.main_announce_layout)
    CardView main_announce_layout;

    @Bind(R.id.fab_add_q)
    FloatingActionButton fabAddQ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        allFramentListView = inflater.inflate(R.layout.fragment_announcements, container, false);
        // Binding must come first, because every later step touches the view fields.
        ButterKnife.bind(this, allFramentListView);
        // Created before getAnnouncments, which reads the url and acc values from it to build the
        // request address.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new CookieManager as the process-wide default each time the view is created,
        // so the previous default's stored cookies stop being used.
        CookieHandler.setDefault(new CookieManager());
        // declare must run before getAnnouncments and the role check. It creates the lists the
        // reply fills and the sessions the headers read, and it sets roleId.
        declare();
        // This handler is replaced in onResume by the role-aware one, because a view holds only
        // one key listener.
        BackButtonPressed();
        setWhereIamNow();
        AppController.getInstance().trackScreenView("Announcements Fragment");
        // The request runs asynchronously; the card and list are filled later, in the response
        // callback.
        getAnnouncments();
        listener();
        // Only role id "2" gets the add button. For other roles the button keeps the visibility
        // set in the layout.
        if (roleId.equalsIgnoreCase("2")) {
            fabAddQ.setVisibility(View.VISIBLE);
            fabAddQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(activity, AddAnnoucment.class));
                }
            });
        }
        return allFramentListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested so the root view receives key events, which is how it sees the back
        // key.
        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The down event is consumed without acting, so the replacement happens only
                    // once, on key release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Role "6" or "3" returns to NewHomeFragment, "2" goes to Dashboard, and any
                    // other value goes to UsersCard.
                    if (roleId.equals("6") || roleId.equals("3")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    } else if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();
                    } else {
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();

                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Attaches the two tap handlers that fetch one announcement's details. Both send the same
     * request with the same headers; they differ only in where the announcement id comes from.
     */
    private void listener() {
        main_announce_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstId is still null before a successful load, or when the reply was empty, so
                // there is nothing to open.
                if (firstId == null) {
                    Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Exceptions from building or queuing the request are caught at the end and
                // ignored, so a failure here shows nothing.
                try {
                    Connection connection = new Connection(activity);
                    // When offline, a tap only shows the connection message and queues no request.
                    if (Connection.isOnline()) {
                        // CLASSERA builds take the base URL and the access-token query from the
                        // URLANDACCESS session. Other builds use a fixed base address and a fixed
                        // token query. In both cases the announcement id is appended last.
                        StringRequest announcementDetailsRequest = new StringRequest(Request.Method.GET,
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Announcements/get_announcement_details/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&announcement_id=" + firstId, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The expected reply is
                                    // {"Announcement":{"title":...,"details":...}}. Any parse
                                    // failure shows a message and nothing opens.
                                    JSONObject reply = new JSONObject(response);
                                    JSONObject announcement = reply.getJSONObject("Announcement");
                                    String announce = announcement.getString("title");
                                    String announceDetails = announcement.getString("details");
                                    startActivity(new Intent(activity, CustomWebViewActivity.class)
                                            .putExtra("name", announce)
                                            .putExtra("data", announceDetails));

                                } catch (Exception e) {
                                    Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                // Volley calls this when it sends the request, so the values are
                                // read from the sessions at send time, not when the request was
                                // built.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };
                        AppController.getInstance().addToRequestQueue(announcementDetailsRequest);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        listOfAnnous.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    Connection connection = new Connection(activity);
                    if (Connection.isOnline()) {
                        StringRequest announcementDetailsRequest = new StringRequest(Request.Method.GET,
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Announcements/get_announcement_details/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&announcement_id=" + firstIda.get(position), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Same reply handling as the card: a missing Announcement,
                                    // title or details key falls into the catch and only shows a
                                    // message.
                                    JSONObject reply = new JSONObject(response);
                                    JSONObject announcement = reply.getJSONObject("Announcement");
                                    String announce = announcement.getString("title");
                                    String announceDetails = announcement.getString("details");
                                    startActivity(new Intent(activity, CustomWebViewActivity.class)
                                            .putExtra("name", announce)
                                            .putExtra("data", announceDetails));

                                } catch (Exception e) {
                                    Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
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
                        AppController.getInstance().addToRequestQueue(announcementDetailsRequest);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Requests every announcement once: the first fills the card and the rest go to the list. When
     * offline it only shows the connection message, leaving the card with its layout defaults.
     */
    private void getAnnouncments() {
        Connection connection = new Connection(activity);
        if (Connection.isOnline()) {
            StringRequest announcementsRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Announcements/get_all_announcement/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                    Log.d("re stds :", response);
                }

                // Expects a JSON array whose items each wrap an Announcement object with id,
                // title, details and start. A parse error stops the work where it happened and is
                // ignored, so the card may already be filled while the list stays empty.
                private void parseRes(String response) {
                    try {
                        JSONArray announcements = new JSONArray(response);
                        if (announcements.length() > 0) {
                            JSONObject announcement = announcements.getJSONObject(0).getJSONObject("Announcement");
                            firstId = announcement.getString("id");
                            titleA = announcement.getString("title");
                            detais = announcement.getString("details");
                            date = announcement.getString("start");
                            // Html.fromHtml turns the HTML into styled text, toString keeps only
                            // the plain characters, and trim removes leading and trailing
                            // whitespace.
                            annouseTitle.setText(Html.fromHtml(titleA).toString().trim());
                            // DateHelper formats the raw start value for display.
                            aanouseTime.setText(new DateHelper(date, activity).DateFormated());
                            annouseBody.setText(Html.fromHtml(detais).toString().trim());
                        }
                        // With exactly one entry the adapter is never set, so the list shows
                        // nothing. With three entries, indices 1 and 2 become list positions 0 and
                        // 1.
                        if (announcements.length() > 1) {
                            Log.d("jer", announcements.length() + "");
                            for (int i = 1; i < announcements.length(); i++) {
                                JSONObject announcement = announcements.getJSONObject(i).getJSONObject("Announcement");
                                // All four adds run for each entry in the same order, which keeps
                                // the lists index-aligned for the adapter and the row tap handler.
                                firstIda.add(announcement.getString("id"));
                                titleAa.add(announcement.getString("title"));
                                detaisa.add(announcement.getString("details"));
                                datea.add(announcement.getString("start"));
                            }
                            setAdapterForAnnous();
                        }
                    } catch (Exception e) {
                    }
                }

                // Called only after the loop, so the lists are complete when the adapter receives
                // them.
                private void setAdapterForAnnous() {
                    listOfAnnous.setAdapter(new AnnouncemnetsAdapter(activity,
                            titleAa, detaisa, datea, firstIda));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed request the card and its text are hidden and a message is shown.
                    // If the views were already unbound by onDestroyView, the hide calls throw and
                    // the catch still shows the message.
                    try {
                        main_announce_layout.setVisibility(View.GONE);
                        annouseTitle.setVisibility(View.GONE);
                        aanouseTime.setVisibility(View.GONE);
                        annouseBody.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.nonwannoucem), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // The same three headers as the detail requests: the stored auth token, the
                    // language code chosen in declare, and the school id.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(announcementsRequest);
        } else {
            Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the current location in the whereiamnow session under key f, clearing that session
     * before writing.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "assessments");
    }

    /**
     * Loads the logged-in user, the language code, the sessions, empty result lists and the role
     * id, and sets the screen title and action bar look.
     */
    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage language = new DeviceLanguage();
        this.language = language.getDeviceLanguage();
        // A device language of "english", in any letter case, sends eng in Cllang; every other
        // language sends ara.
        if (this.language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        activity.setTitle(activity.getResources().getString(R.string.announcements));
        // Removes the action bar icon and, with zero elevation, its shadow for this screen.
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        sId = new SessionManager(activity, "SID");
        // Fresh lists on each view creation, so entries from an earlier load are not added to the
        // adapter a second time.
        firstIda = new ArrayList<>();
        titleAa = new ArrayList<>();
        detaisa = new ArrayList<>();
        datea = new ArrayList<>();
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
    }

    /**
     * Installs a back handler that always goes to NewHomeFragment. It applies only between
     * onCreateView and onResume, which puts the role-based handler in its place.
     */
    public void BackButtonPressed() {
        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True only when the ParentView session's ParentId value equals "3".
     */
    public boolean isParentView() {
        SessionManager aParent = new SessionManager(activity, "ParentView");
        if (aParent.getSessionByKey("ParentId").equals("3")) {
            return true;
        } else
            return false;
    }

    /**
     * Sends the same all-announcements request as getAnnouncments but with listeners that do
     * nothing, so neither the reply nor an error changes the screen.
     */
    private void getTheDetails() {
        Connection connection = new Connection(activity);
        if (Connection.isOnline()) {
            StringRequest announcementsRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Announcements/get_all_announcement/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            AppController.getInstance().addToRequestQueue(announcementsRequest);
        } else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing removes every item that was added to the menu, so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also enabled in onAttach; either call is enough for onPrepareOptionsMenu to run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated unbind, which sets every bound view field to null. Callbacks that
        // arrive later find null views.
        ButterKnife.unbind(this);
    }


}
