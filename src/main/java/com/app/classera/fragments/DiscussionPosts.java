/*
 * Shows the posts of one discussion in a paged list. Pages of 20 come from the discussions API
 * through Volley, and when there is no connection the posts cached in the local database are shown
 * instead. onCreate binds the views and builds the sessions and user list in declare, then
 * getTheId reads the post id and title and requests page 1. Scrolling to the bottom requests the
 * next page, and pull-to-refresh clears the cached "allposts" rows and reloads page 1. A separate
 * user-actions request decides whether tapping a row opens its details; Volley delivers every
 * callback on the main thread, where they share the adapter, the page counter and the loadingMore
 * flag.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.activities.DiscDetails;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.User;
import com.app.classera.search.PostsSerarch;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.DiscussionPostsAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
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

/**
 * Registers itself as the refresh listener at once, but as the list's click listener only after
 * the user-actions response allows it.
 */
public class DiscussionPosts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    @Bind(R.id.list_all_posts)
    ListView listOfItem;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nodataa)
    TextView noData;

    private AllListAdapter adapter;
    private SessionManager auth, cooke, disctions, mainURLAndAccessToken;
    private DiscussionPostsAsync discsync;
    private ArrayList<User> user;
    private ArrayList<Disc> disc;
    private DBHelper DB;
    private String key, userId, title, language, lang;
    /**
     * Holds the last page asked for by scrolling: 1 after the first load, raised by the scroll
     * listener, lowered after a failed load-more, and reset by onRefresh.
     */
    private int noOfPages = 1;
    /**
     * Becomes true when a response holds no posts, which blocks further scroll-triggered loads; a
     * successful response sets it back to false.
     */
    private boolean loadingMore = false;
    private SessionManager searchSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discussion_posts);

        ButterKnife.bind(this);

        // Must be set before getTheId runs, because every request URL takes its base url and
        // access part from this session.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a new process-wide default cookie handler each time the screen is created.
        CookieHandler.setDefault(new CookieManager());
        // Runs after ButterKnife.bind, because it uses refresh and noData. It also runs before
        // getTheId, because getData reads DB, user, auth and lang, which are all set here.
        declare();
        AppController.getInstance().trackScreenView("Discussion Posts");
        getTheId();
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Example: with 20 rows and no header or footer views, a last visible
                        // position of 19 gives 19 >= 20 - 1, so page 2 is requested, unless
                        // loadingMore already marks the end of the data.
                        if (adapter != null && listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                                listOfItem.getFooterViewsCount() >= adapter.getCount() - 1 && !loadingMore) {
                            // The counter advances before the request. A network error steps it
                            // back, so the same page is requested on the next scroll.
                            noOfPages++;
                            getData("showdialog", noOfPages, "loadmore", "last");
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // Runs after the first page request is queued, so rows cannot be tapped until this second
        // response arrives.
        managePervilges();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.reportcard_menu, menu);
        return true;
    }

    /**
     * If reading the intent throws, key falls back to "x"; in every case loadData then requests
     * page 1 with that key as post_id.
     */
    private void getTheId() {
        try {
            Intent i = getIntent();
            key = i.getStringExtra("discid");
            title = i.getStringExtra("title");
        } catch (Exception e) {
            key = "x";
        }
        loadData();
    }

    /**
     * Prepares the state shared by all requests: the logged-in user list, the Auth session for
     * headers, the language code and the search session.
     */
    private void declare() {
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        refresh.setOnRefreshListener(this);
        noData.setVisibility(View.INVISIBLE);
        auth = new SessionManager(this, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than english sends "ara" in the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        searchSession = new SessionManager(this, "DiscussionPosts");
    }

    /**
     * Asks the user-actions endpoint which actions are denied to this user and role, and attaches
     * the item click listener only when viewing posts is allowed. When offline, only a connection
     * toast is shown and no listener is attached.
     */
    private void managePervilges() {
        final DBHelper DB = new DBHelper(this);
        final ArrayList<User> userArrayList = DB.getUserLogined();
        final SessionManager father = new SessionManager(this, "Father");
        final SessionManager sId = new SessionManager(this, "SID");
        SessionManager otherUsers = new SessionManager(this, "OTHERUSERS");
        final SessionManager auth = new SessionManager(this, "Auth");
        final String roleId = otherUsers.getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(this, "SCHOOLID");
        boolean internet = new Connection(this).isOnline();
        if (internet == true) {
            String uID;
            // In parent view the father's id from the Father session is used; otherwise the first
            // logged-in user's id is used.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }
            // Depending on CustomParam.school, the base URL and the access query come either from
            // the URLANDACCESS session or from the fixed strings.
            String link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/dynamicRoles/get_user_actions/?" +
                    ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                    "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId + "&json=1";
            // The access token is masked before the URL is logged.
            Log.e("LIO ", link.replaceAll("access_token=[^&]*", "access_token=***"));
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                private void parseRes(String response) {
                    Log.e("RESponse ", response);
                    boolean dontshow = false;
                    try {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing "posts" or "deny" key throws and is caught below, and in
                            // that case no click listener is set.
                            JSONArray denyList = object.getJSONObject("posts").getJSONArray("deny");
                            if (denyList.length() != 0) {
                                for (int i = 0; i < denyList.length(); i++) {
                                    String item = denyList.getJSONObject(i).getString("name");
                                    // A single deny entry named "view" or "article", in any letter
                                    // case, keeps the rows from being clickable.
                                    if (item.equalsIgnoreCase("view") || item.equalsIgnoreCase("article")) {
                                        dontshow = true;
                                        break;
                                    }

                                }
                                if (!dontshow) {
                                    Log.e("RESponse ", "asf");
                                    listOfItem.setOnItemClickListener(DiscussionPosts.this);
                                } else {
                                    Log.e("RESponse ", "asf");
                                }
                            } else {
                                listOfItem.setOnItemClickListener(DiscussionPosts.this);
                            }
                        } catch (Exception e1) {
                            Log.e("X ", "1243");
                        }
                    } catch (Exception e) {
                        Log.e("X ", "12432");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // These headers go out with the user-actions request; a missing stored value is
                // passed on as is.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);

        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the action bar icon and uses the intent's title as the screen title before loading page
     * 1 with the progress dialog shown.
     */
    private void loadData() {
        getSupportActionBar().setIcon(R.drawable.dd);
        setTitle(title);
        getData("showdialog", 1, "", "first");
    }

    /**
     * True only when the ParentView session's ParentId equals "3"; this decides whether user_id is
     * added to the request URLs.
     */
    public boolean isParentView() {
        return new SessionManager(this, "ParentView").getSessionByKey("ParentId").equals("3");
    }

    /**
     * Loads one page of posts. The dialog is shown only for "showdialog", loadMore "loadmore"
     * marks a scroll-triggered page, and loadLast "last" scrolls to the end after success. The
     * noOfPages parameter hides the field of the same name.
     */
    private void getData(String showdialog, int noOfPages, final String loadMore, final String loadLast) {
        boolean internet = new Connection(this).isOnline();
        if (internet == true) {
            if (showdialog.equals("showdialog")) {
                new LoadDialogHelper(this).loadDialog();
            }
            // userId uses the SessionManager's own parent-view check, while the URL below uses
            // isParentView(), which tests ParentId against "3".
            if (new SessionManager(DiscussionPosts.this, "ParentView").isParentView()) {
                userId = new SessionManager(this, "ChildState").childId();
            } else {
                userId = user.get(0).getUserid();
            }
            String link;
            // In parent view the child's or user's id is sent as user_id. Both URLs ask for page p
            // with r=20 rows per page.
            if (isParentView()) {
                link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Discussions/get_discussion_post/?" +
                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&user_id=" + userId + "&post_id=" + key + "&p=" + String.valueOf(noOfPages) + "&r=20";
            } else {
                link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Discussions/get_discussion_post/?" +
                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&post_id=" + key + "&p=" + String.valueOf(noOfPages) + "&r=20";
            }
            Log.e("LINs ", link.replaceAll("access_token=[^&]*", "access_token=***"));

            StringRequest userDisc = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String result = new Parser(DiscussionPosts.this).allDiscPosts(response);
                    // The parser reports success with a string containing "DONE", or "logout" when
                    // the token is rejected; any other value means no posts.
                    if (result.contains("DONE")) {
                        // The whole adapter is replaced instead of appended to, which is why a
                        // load-more success then scrolls to the end of the list.
                        adapter = new AllListAdapter(DiscussionPosts.this, "discposts", "");
                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        refresh.setRefreshing(false);
                        loadingMore = false;
                        if (loadLast.equals("last")) {
                            loadLastItemAfterLoadMore();
                        }
                        new LoadDialogHelper(DiscussionPosts.this).stopLoad();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(DiscussionPosts.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(DiscussionPosts.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // An empty scroll-triggered page only sets loadingMore, so no toast or
                        // empty-state text appears over posts already shown. An empty first page
                        // shows both.
                        if (!loadMore.equals("loadmore")) {
                            new ShowToastMessage(DiscussionPosts.this, "There is no Discussion");
                            ShowToastMessage.showToast();
                            refresh.setRefreshing(false);
                            noData.setVisibility(View.VISIBLE);
                        }
                        loadingMore = true;
                        new LoadDialogHelper(DiscussionPosts.this).stopLoad();
                    }
                    new LoadDialogHelper(DiscussionPosts.this).stopLoad();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog and the refresh spinner are stopped, and a
                    // failed load-more page is requested again on the next scroll.
                    if (loadMore.equals("loadmore")) {
                        // Must be qualified with DiscussionPosts.this, because the parameter
                        // noOfPages hides the field.
                        DiscussionPosts.this.noOfPages--;
                    }
                    refresh.setRefreshing(false);
                    new LoadDialogHelper(DiscussionPosts.this).stopLoad();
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
            AppController.getInstance().addToRequestQueue(userDisc);
        } else {
            // Offline, the cache is shown only if it holds posts; otherwise only the connection
            // toast appears.
            refresh.setRefreshing(false);
            // offline: show the posts cached in SQLite
            disc = DB.getAllDiscPosts();
            if (disc.size() != 0) {
                adapter = new AllListAdapter(this, "discposts", "");
                adapter.notifyDataSetChanged();
                listOfItem.setAdapter(adapter);
                refresh.setRefreshing(false);
                loadingMore = false;
                new ShowToastMessage(this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * The 50 ms delay lets the new adapter lay out first. Then the selection goes to the position
     * equal to the item count, the end of the list.
     */
    private void loadLastItemAfterLoadMore() {
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.setSelection(listOfItem.getAdapter().getCount());
            }
        }, 50L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("WHY ", "HWEE");
        // Only the tapped position is passed on, so DiscDetails works from its own lookup of the
        // cached posts.
        disc = DB.getAllDiscPosts();
        startActivity(new Intent(DiscussionPosts.this, DiscDetails.class).putExtra("pos", position));
    }

    @Override
    public void onRefresh() {
        boolean internet = new Connection(this).isOnline();
        if (internet == true) {
            // Cached "allposts" rows are cleared before page 1 is fetched again. The noOfPages
            // field is reset here, so the next scroll requests page 2. When offline, only the
            // spinner is stopped.
            DB.deleteDisc("type='allposts'");
            noOfPages = 1;
            getData("dontshowdialog", 1, "", "");
        } else {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean myReturn = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The cached "allposts" rows are deleted before going back, and onBackPressed
                // deletes them again.
                DB.deleteDisc("type='allposts'");
                onBackPressed();
                break;
            case R.id.action_search:
                searchDialog();
                break;
            default:
                myReturn = super.onOptionsItemSelected(item);
                break;
        }
        return myReturn;

    }

    /**
     * Shows a search dialog pinned to the top right. An empty query reloads page 1 of the posts. A
     * non-empty query is saved in the search session and opened in PostsSerarch together with this
     * post id.
     */
    private void searchDialog() {
        final LinearLayout layout = new LinearLayout(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        layoutInflater.inflate(R.layout.search_prompot, layout);

        ImageView close = (ImageView) layout.findViewById(R.id.close_search);
        final AlertDialog d = new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.search_title), null) //Set to null. We override the onclick
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout)
                .create();


        // The screen behind the dialog is not dimmed, and the dialog sits 110 pixels below the
        // top-right corner.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;   //y position

        d.show();

        // The positive button's listener is set only after show(), because getButton returns null
        // before that. A listener set this way also keeps a click from closing the dialog on its
        // own.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                txt.setHint(getString(R.string.sscrh));

                txt.setHintTextColor(Color.GRAY);
                final String searchText = txt.getEditableText().toString().trim();

                // An empty query reloads page 1 but leaves noOfPages as it is.
                if (searchText.length() == 0) {
                    d.dismiss();
                    getData("showdialog", 1, "", "first");
                } else {
                    // Saving the query lets the next dialog open with this text filled in, until
                    // onBackPressed clears the session.
                    searchSession.createSession("text", searchText);
                    startActivity(new Intent(DiscussionPosts.this, PostsSerarch.class)
                            .putExtra("text", searchText).putExtra("post_id", key));
                    d.dismiss();

                }
            }
        });

        // restore the last search text
        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
        searchSession = new SessionManager(this, "DiscussionPosts");
        // The saved text is filled in only when it is not empty.
        if (!searchSession.getSessionByKey("text").isEmpty()) {

            txt.setText(searchSession.getSessionByKey("text"));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

    }

    /**
     * Searches this post's replies for searchText and shows the matches in the same list. The
     * cached "allposts" rows are deleted before the request is sent. pagenation is appended to the
     * URL as given.
     */
    private void getDataFromSearch(String searchText, String pagenation) {
        //if the global id is parentId or matherid will by the child or son id

        if (new SessionManager(this, "ParentView").isParentView()) {
            userId = new SessionManager(this, "ChildState").childId();
        } else {
            userId = user.get(0).getUserid();
        }
        boolean internet = new Connection(this).isOnline();
        if (internet == true) {
            new LoadDialogHelper(this).loadDialog();
            DB.deleteDisc("type='allposts'");
            String link;
            if (isParentView()) {
                link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Discussions/search_discussion_post/?" +
                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + searchText + "&user_id=" + userId + pagenation + "&post_id=" + key;
            } else {
                link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Discussions/search_discussion_post/?" +
                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + searchText + pagenation + "&post_id=" + key;

            }
            StringRequest search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String result = new Parser(DiscussionPosts.this).allDiscPosts(response);
                    if (result.contains("DONE")) {
                        adapter = new AllListAdapter(DiscussionPosts.this, "discposts", "");
                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        refresh.setRefreshing(false);
                        loadingMore = false;
                        new LoadDialogHelper(DiscussionPosts.this).stopLoad();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(DiscussionPosts.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(DiscussionPosts.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        new ShowToastMessage(DiscussionPosts.this, "No Results");
                        ShowToastMessage.showToast();
                        // No results sets loadingMore, which stops scroll-triggered page loads
                        // until a later success clears it.
                        loadingMore = true;
                        new LoadDialogHelper(DiscussionPosts.this).stopLoad();
                    }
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
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(search);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Leaving the screen clears the cached posts and the search session, so the next visit starts
     * with an empty search box.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DB.deleteDisc("type='allposts'");
        searchSession.deleteSession();
    }
}
