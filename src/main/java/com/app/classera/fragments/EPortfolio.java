/*
 * Lists the user's e-portfolio posts, with swipe actions to edit or delete each one and a floating
 * button to add a new one. onAttach stores the host MainActivity, which every later step needs as
 * its context. onCreateView binds the views, runs declare() to load the session stores and
 * language, and then calls getPosts(). getPosts() fetches the list with a Volley GET, rebuilds
 * eportArrayList and installs a new adapter. Deletes go through a confirmation dialog, then a
 * Volley POST whose success triggers another getPosts(). The back key swaps in another fragment
 * chosen by the stored role id.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddPortfolio;
import com.app.classera.activities.PostsDetailsActivity;
import com.app.classera.adapting.EPortAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.database.proftoflio.Eport;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPortfolio extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView and set to null in onDestroyView, so any code that runs
     * after the view is destroyed sees null here.
     */
    @Bind(R.id.list_of_portfolio)
    SwipeMenuListView listOfPortfolios;


    public MainActivity activity;
    @Bind(R.id.fab_add_port)
    FloatingActionButton fabAddPort;
    private SessionManager mainURLAndAccessToken;
    /**
     * Rebuilt on each successful list response; tap and swipe positions index into it, so it must
     * hold the same items the current adapter was built from.
     */
    ArrayList<Eport> eportArrayList;
    private int noOfPages = 1;
    private boolean loadingMore = false;
    private SessionManager auth;
    /**
     * lang is sent as the Cllang header; declare() sets it to "eng" or "ara".
     */
    private String key, lang;
    private String language;
    private SessionManager cooke;
    private ArrayList<User> user;
    private DBHelper DB;
    private String userId;
    private SessionManager sId;
    private SessionManager otherUsers;


    private View allFramentListView;
    /**
     * Read from the "OTHERUSERS" session in declare(); the back-key handler in onResume compares
     * it to "6", "3" and "2" to pick the next fragment.
     */
    String roleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because BackButtonPressed and onResume attach key listeners to it.
        allFramentListView = inflater.inflate(R.layout.fragment_eportfolio, container, false);

        ButterKnife.bind(this, allFramentListView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        CookieHandler.setDefault(new CookieManager());

        /**
         * Declare components
         */
        declare();
        BackButtonPressed();


        // Set WhereIAmNow Variable
        setWhereIamNow();

        // track the screen
        AppController.getInstance().trackScreenView("EPortfolio Fragment");




        // Load the posts if the device is connected to the internet
        getPosts();


          /*
         * listener for the add button
         */
        listener();
        // The swipe menu has two items, and their order sets the indexes used in onMenuItemClick:
        // edit is 0 and delete is 1. Each item is 200 px wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        activity);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x00,
                        0xBC, 0xD4)));
                // set item width
                openItem.setWidth(200);
                // set item title
                openItem.setTitle(activity.getString(R.string.edt));
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        activity);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC6,
                        0x0B, 0x0B)));
                // set item width
                deleteItem.setWidth(200);
                // set item title
                deleteItem.setTitle(activity.getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }


        };
        // set creator
        listOfPortfolios.setMenuCreator(creator);

        // listener item click event
        listOfPortfolios.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()

        {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index matches the order in which the creator added the items, so 0 is edit and 1
                // is delete; any other value does nothing.
                switch (index) {

                    case 0:
                        editThePost(position);
                        break;


                    case 1:

                        // ask for confirmation before deleting
                        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(activity);
                        // Positive button deletes the post at the swiped position.
                        // setCancelable(false) means only the two buttons can close the dialog.
                        alertDialogBuild.setMessage(getResources().getString(R.string.aus)).setTitle(getResources().getString(R.string.delete)).setCancelable(false).setPositiveButton(getResources().getString(R.string.oki), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                deleteTheItem(position);
                            }
                        }).setNegativeButton(getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuild.create();
                        alertDialog.show();
                        break;

                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        /**
         * on item click listener
         */
        listOfPortfolios.

                setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the detail screen with the post's id. The position is valid only
                        // while eportArrayList is the list the current adapter was built from.
                        startActivity(new Intent(activity, PostsDetailsActivity.class).putExtra("id", eportArrayList.get(position).getId()));
                    }
                });


        return allFramentListView;
    }

    private void editThePost(int position) {
        // Reuses the add screen in edit mode: the "edit" extra is "yes" and "id" is the post's id.
        startActivity(new Intent(activity, AddPortfolio.class).putExtra("edit", "yes").putExtra("id", eportArrayList.get(position).getId()));
    }

    /**
     * Sends a delete request when online and reloads the list when the server replies; any Volley
     * error, and being offline, both show the connection toast.
     */
    private void deleteTheItem(final int position) {
        new Connection(activity);
        if (Connection.isOnline()) {
            final String postId = eportArrayList.get(position).getId();
            // In the CLASSERA branch the stored "url" is followed by the path, and the stored
            // "acc" value comes right after "?". The other branch uses fixed values in the same
            // places.
            StringRequest deletePostRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.portal.example/") + "/PublicProfiles/delete_post?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any successful response reloads the list; the response body is not
                            // checked.
                            getPosts();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The id is read when the delete is confirmed, so a reload before Volley
                    // builds the body does not change which post is sent.
                    params.put("post_id", postId);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Volley asks for these headers when it sends the request, so auth and sId
                    // must already be set by declare().
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));


                    return params;
                }
            };


            AppController.getInstance().addToRequestQueue(deletePostRequest);

        } else {
            Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * onResume also runs after onCreateView on first display, so getPosts() fires twice then; each
     * response replaces the list and adapter. The key listener set here replaces the one from
     * BackButtonPressed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPosts();

        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key's DOWN event is consumed so the activity does not handle back
                    // itself; the fragment swap happens on UP. Both events return true.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Roles "6" and "3" go to NewHomeFragment and "2" goes to Dashboard; any other
                    // value goes to UsersCard.
                    if (roleId.equals("6") || roleId.equals("3")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();

                    } else if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();

                    } else {

                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();

                    }

                    return true;
                }
                // Other keys return false so the view's normal handling still runs.
                return false;
            }
        });
    }

    /**
     * Listener for button clicks
     */
    private void listener() {
        fabAddPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, AddPortfolio.class));
            }
        });
    }

    /**
     * Loads the portfolio posts with volley and shows them in the list
     */
    private void getPosts() {


        new Connection(activity);
        if (Connection.isOnline()) {
            // Asks for page 1 with r=500, so at most one page of up to 500 items is loaded. Built
            // from the same base and access parts as the delete request.
            StringRequest portfoliosRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.portal.example/") + "/PublicProfiles/get_portfolios?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&p=1&r=500",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A fresh list on each response, so items from an earlier load never
                            // mix into this one.
                            eportArrayList = new ArrayList<>();

                            Log.e("E ", response);


                            try {
                                JSONObject jsonObject = new JSONObject(response);


                                JSONArray jsonArray = jsonObject.getJSONArray("eportfolios");

                                // Each array element wraps its fields in an "Eportfolio" object.
                                // If an element lacks that object, the outer catch stops the loop
                                // and keeps the items parsed so far.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Eport eport = new Eport();
                                    JSONObject eportfolio = jsonArray.getJSONObject(i).getJSONObject("Eportfolio");


                                    try {
                                        // A missing or unreadable id becomes "0"; the other fields
                                        // fall back to "-". Brief is filled from the "created"
                                        // field.
                                        eport.setId(eportfolio.getString("id"));
                                    } catch (Exception e) {
                                        eport.setId("0");
                                    }
                                    try {
                                        eport.setBrief(eportfolio.getString("created"));
                                    } catch (Exception e) {
                                        eport.setBrief("-");
                                    }
                                    try {
                                        eport.setTitle(eportfolio.getString("title"));
                                    } catch (Exception e) {
                                        eport.setTitle("-");
                                    }
                                    try {
                                        eport.setImage_url(eportfolio.getString("image_url"));
                                    } catch (Exception e) {
                                        eport.setImage_url("-");
                                    }
                                    try {
                                        eport.setTotal_views(eportfolio.getString("total_views"));
                                    } catch (Exception e) {
                                        eport.setTotal_views("-");
                                    }

                                    eportArrayList.add(eport);
                                }

                                // Called on both success and parse failure, so a bad body shows
                                // whatever was parsed, even an empty list, instead of keeping the
                                // old adapter.
                                setAdapting();
                            } catch (Exception e) {

                                setAdapting();

                            }
                        }

                        private void setAdapting() {

                            try {
                                // Exceptions are swallowed here, including when a late response
                                // arrives after onDestroyView has set listOfPortfolios to null.
                                listOfPortfolios.setAdapter(new EPortAdapter(activity, eportArrayList));

                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                // Volley errors are ignored here, so the list keeps its earlier contents.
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


            AppController.getInstance().addToRequestQueue(portfoliosRequest);

        } else {
            // No request is made when offline; only the connection toast is shown.
            Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To where I am now
     * ex: note, announcement, assessment, file sharing, etc...
     */
    private void setWhereIamNow() {
        // The "whereiamnow" store is cleared and then set to f = "assessments", so only that one
        // entry is left.
        SessionManager ss = new SessionManager(activity, "whereiamnow");

        ss.deleteSession();
        ss.createSession("f", "assessments");
    }

    /**
     * to declare the objects
     */
    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        new DeviceLanguage();
        // Only "english", in any case, maps to "eng"; every other language, such as "arabic",
        // becomes "ara".
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        activity.setTitle(activity.getResources().getString(R.string.eport_txt));
        // The support action bar has its icon removed and its elevation set to 0 while this screen
        // is set up; this requires a MainActivity with a support action bar.
        activity.getSupportActionBar().setIcon(null);

        activity.getSupportActionBar().setElevation(0);
        sId = new SessionManager(activity, "SID");
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // Role id for the back-key handler; it is compared with equals, so it must not be null.
        roleId = otherUsers.getSessionByKey("users");


        // Starts empty so taps and swipes have a list to use before the first response arrives.
        eportArrayList = new ArrayList<>();

    }

    /**
     * To back button clicked
     */
    public void BackButtonPressed() {
        // Focus in touch mode is needed so the root view gets key events; without it the listener
        // would not receive the back key.
        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // This handler always goes to NewHomeFragment, whatever the role.
                    getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // True only when the "ParentView" store's "ParentId" equals "3".
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity. The stored reference is the context for
        // all dialogs, requests, toasts and intents in this class.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Clears every menu item while this fragment is shown, so the options menu stays empty
        // here.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets both bound views to null; later callbacks must not touch them.
        ButterKnife.unbind(this);
    }


}
