/*
 * Shows a list of success partners fetched from the server, with pull-to-refresh and a back action
 * that depends on the user's role. onCreateView binds the views and calls declare to set up
 * sessions, language and lists; loadData then sets the title and calls getData, which queues a
 * Volley GET request. On success, the response is parsed into fifteen parallel string lists, one
 * entry per partner in response order, and handed to an SPAdapter on the list view. On failure,
 * only the refresh spinner is stopped. Releasing the back key replaces the content area with a
 * screen chosen from the role id stored in the OTHERUSERS session.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.adapting.SPAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessPartners extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, set in onAttach; used as the Context for sessions, the database and toasts,
     * and for the action bar.
     */
    public MainActivity activity;
    private View spView;
    private SessionManager otherUsers;
    /**
     * Role id read in declare from the OTHERUSERS session under key users; compared as a string in
     * the back key handler.
     */
    String roleId;

    @Bind(R.id.list_all_item)
    ListView listOfItem;

    /**
     * Per-partner columns that parseTheSucess replaces with fresh lists on every response; entry i
     * of each list belongs to the same partner.
     */
    ArrayList<String> country;
    ArrayList<String> city;
    ArrayList<String> address;
    ArrayList<String> address_ara;
    ArrayList<String> phone;
    ArrayList<String> email;
    ArrayList<String> website;
    ArrayList<String> location_map;
    ArrayList<String> detailed_offer_eng;
    ArrayList<String> detailed_offer_ara;

    private DBHelper DB;
    private SessionManager auth;

    private SessionManager cooke;
    /**
     * Language code sent in the Cllang header, either eng or ara.
     */
    private String lang;
    private SessionManager mainURLAndAccessToken;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    private AllListAdapter adapter;
    @Bind(R.id.nodataa)
    TextView noData;

    private int noOfPages = 1;
    private boolean loadingMore = false;
    private String key;
    private ArrayList<com.app.classera.database.oop.Assessments> assessments;
    /**
     * Logged-in users read from the local database in declare.
     */
    private ArrayList<User> user;
    private String name_engS;
    private String name_araS;
    private String address_engS;
    private String address_araS;
    private String countryS;
    private String cityS;
    private String phoneS;
    private String emailS;
    private String websiteS;
    private String location_mapS;
    private String detailed_offer_engS;
    private String detailed_offer_araS;
    private String userId;
    private String logoS;
    private String basic_offer_engS;
    private String basic_offer_araS;
    private String language;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        spView = inflater.inflate(R.layout.fragment_sp, container, false);
        ButterKnife.bind(this, spView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");

        // Replaces the process-wide default cookie handler with a new in-memory one each time this
        // view is created, discarding any handler set before.
        CookieHandler.setDefault(new CookieManager());
        // declare must run before the next calls: getData reads auth, lang and refresh, and the
        // back handler reads roleId, all of which are set there.
        declare();
        loadData();
        BackButtonPressed();
        setWhereIamNow();
        AppController.getInstance().trackScreenView("sucess partners");

        return spView;
    }

    /**
     * Records this screen as the current one: the whereiamnow session is cleared, then holds key f
     * with value spView.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "spView");
    }

    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        refresh.setOnRefreshListener(this);
        noData.setVisibility(View.INVISIBLE);
        auth = new SessionManager(activity, "Auth");
        new DeviceLanguage();
        // The match ignores case, so English or ENGLISH both give eng; any other language gives
        // ara.
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";

        cooke = new SessionManager(activity, "Cooke");
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");


        // Empty lists keep these fields non-null until the first response is parsed.
        country = new ArrayList<String>();
        city = new ArrayList<String>();
        phone = new ArrayList<String>();
        address = new ArrayList<String>();
        address_ara = new ArrayList<String>();
        email = new ArrayList<String>();
        website = new ArrayList<String>();
        location_map = new ArrayList<String>();
        detailed_offer_eng = new ArrayList<String>();
        detailed_offer_ara = new ArrayList<String>();
    }

    public void BackButtonPressed() {
        // The view must be focusable and focused to receive key events at all; otherwise the
        // listener below never fires.
        spView.setFocusableInTouchMode(true);
        spView.requestFocus();
        spView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // A back press sends a down and an up event; the down is consumed without
                    // action so the screen change runs only once, on release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;

                    // Each listed role id picks its own screen; any id not listed falls through to
                    // UsersCard.
                    if (roleId.equals("6") || roleId.equals("3"))
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    else if (roleId.equals("4"))
                        getFragmentManager().beginTransaction().replace(R.id.content, new TeacherCourses()).commit();
                    else if (roleId.equals("2"))
                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();
                    else
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();

                    return true;
                } else
                    return false;
            }
        });
    }

    private void loadData() {
        // Title, icon and elevation are set before the request goes out, so the bar is ready while
        // the list is still empty.
        activity.setTitle(activity.getResources().getString(R.string.sp_name));

        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);

        getData();
    }

    /**
     * Builds every list anew, so a refresh replaces the previous result rather than appending to
     * it. Example: {"successPartners":[{"SuccessPartner":{"name_eng":"A"}}]} gives name [A],
     * images [-], and one empty string in each other list. If successPartners or any
     * SuccessPartner object is missing, the outer catch ends the parse and the list keeps its
     * previous adapter.
     */
    private void parseTheSucess(String response) {
        try {


            ArrayList<String> name, name_ara, images, basicoffer, basicoffer_ara;
            name = new ArrayList<String>();
            name_ara = new ArrayList<String>();
            address = new ArrayList<String>();
            address_ara = new ArrayList<String>();
            images = new ArrayList<String>();
            basicoffer = new ArrayList<String>();
            basicoffer_ara = new ArrayList<String>();
            country = new ArrayList<String>();
            city = new ArrayList<String>();
            phone = new ArrayList<String>();
            email = new ArrayList<String>();
            website = new ArrayList<String>();
            location_map = new ArrayList<String>();
            detailed_offer_eng = new ArrayList<String>();
            detailed_offer_ara = new ArrayList<String>();


            JSONObject data = new JSONObject(response);
            JSONArray partners = data.getJSONArray("successPartners");

            for (int index = 0; index < partners.length(); index++) {
                // Each array element wraps the partner's fields in a SuccessPartner object.
                JSONObject sp = partners.getJSONObject(index).getJSONObject("SuccessPartner");

                // Missing fields fall back to an empty string, a missing logo to "-"
                try {
                    name_engS = sp.getString("name_eng");
                } catch (Exception e) {
                    name_engS = "";
                }
                try {
                    name_araS = sp.getString("name_ara");
                } catch (Exception e) {
                    name_araS = "";
                }
                try {
                    countryS = sp.getString("country");
                } catch (Exception e) {
                    countryS = "";
                }
                try {
                    cityS = sp.getString("city");
                } catch (Exception e) {
                    cityS = "";
                }
                try {
                    phoneS = sp.getString("phone");
                } catch (Exception e) {
                    phoneS = "";
                }
                try {
                    address_engS = sp.getString("address_eng");
                } catch (Exception e) {
                    address_engS = "";
                }
                try {
                    address_araS = sp.getString("address_ara");
                } catch (Exception e) {
                    address_araS = "";
                }
                try {
                    emailS = sp.getString("email");
                } catch (Exception e) {
                    emailS = "";
                }
                try {
                    websiteS = sp.getString("website");
                } catch (Exception e) {
                    websiteS = "";
                }
                try {
                    location_mapS = sp.getString("location_map");
                } catch (Exception e) {
                    location_mapS = "";
                }
                try {
                    basic_offer_engS = sp.getString("basic_offer_eng");
                } catch (Exception e) {
                    basic_offer_engS = "";
                }
                try {
                    basic_offer_araS = sp.getString("basic_offer_ara");
                } catch (Exception e) {
                    basic_offer_araS = "";
                }
                try {
                    detailed_offer_engS = sp.getString("detailed_offer_eng");
                } catch (Exception e) {
                    detailed_offer_engS = "";
                }
                try {
                    detailed_offer_araS = sp.getString("detailed_offer_ara");
                } catch (Exception e) {
                    detailed_offer_araS = "";
                }
                try {
                    logoS = sp.getString("logo");
                } catch (Exception e) {
                    logoS = "-";
                }
                // Adding at index to a list whose size equals index appends, so all fifteen lists
                // grow together and stay aligned by partner.
                name.add(index, name_engS);
                address.add(index, address_engS);
                address_ara.add(index, address_araS);
                name_ara.add(index, name_araS);
                images.add(index, logoS);
                basicoffer.add(index, basic_offer_engS);
                basicoffer_ara.add(index, basic_offer_araS);

                country.add(index, countryS);
                city.add(index, cityS);
                phone.add(index, phoneS);
                email.add(index, emailS);
                website.add(index, websiteS);
                location_map.add(index, location_mapS);
                detailed_offer_eng.add(index, detailed_offer_engS);
                detailed_offer_ara.add(index, detailed_offer_araS);



            }

                // SPAdapter receives the lists by position, so this argument order must match its
                // constructor.
                listOfItem.setAdapter(new SPAdapter(getActivity(), name, name_ara, country, city, phone, address, address_ara, email, website, location_map, detailed_offer_eng, detailed_offer_ara, images, basicoffer, basicoffer_ara));

        } catch (Exception e) {


        }
    }

    /**
     * Checks connectivity first; when offline it only shows a toast and sends nothing, and it does
     * not stop the refresh spinner itself.
     */
    private void getData() {
        new Connection(activity);
        if (Connection.isOnline()) {
            // For the CLASSERA school, both the base URL and the query string come from the
            // URLANDACCESS session; for any other school, a fixed base and query are used. A
            // stored url U and acc Q give U/SuccessPartners/get_all_spartner/?Q.
            StringRequest scuessPartners = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/SuccessPartners/get_all_spartner/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseTheSucess(response);
                            // The spinner is stopped after parsing, including when the parse ended
                            // early.
                            refresh.setRefreshing(false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error, the list already shown is left as it is.
                    refresh.setRefreshing(false);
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
            AppController.getInstance().addToRequestQueue(scuessPartners);
        } else {
            // Offline path: the user only sees the connection message.
            new ShowToastMessage(activity, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onRefresh() {

        // Connectivity is checked again so the spinner started by the swipe can be stopped here
        // when offline, since getData does not stop it in that case.
        new Connection(activity);
        if (Connection.isOnline()) {
            getData();
        } else {
            refresh.setRefreshing(false);
            new ShowToastMessage(activity, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already added to the menu before this call, so this screen starts with
        // an empty options menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
