/*
 * Lists the discussions of the logged-in student, or in parent view of the selected child, for the
 * user's semester. The list pages 20 rows at a time and refreshes on pull. getData builds the GET
 * link and queues it on the shared Volley queue with token and language headers. On a DONE parse
 * it puts a fresh DiscsListAdapter on the list; offline it shows the rows in the local database,
 * if there are any. noOfPages and loadingMore are shared by the scroll listener and both response
 * handlers, and they decide which page is asked for next.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.classera.SplashScreen;
import com.app.classera.adapting.DiscsListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.User;
import com.app.classera.search.DiscSerarch;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.DiscussionAsync;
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

/**
 * onAttach must run before onCreateView, since onCreateView and getData work through activity,
 * which onAttach sets.
 */
public class DiscussionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private DBHelper DB;
    private View allDisctView;
    private ArrayList<User> user;
    private DiscsListAdapter adapter;
    private String userId;
    /**
     * auth holds the token sent as the Authtoken header; searchSession keeps the last search text
     * under the key text so the search dialog can show it again.
     */
    private SessionManager auth, cooke, disctions, searchSession;
    public MainActivity activity;
    private DiscussionAsync discsync;
    private String language, lang;
    private SessionManager mainURLAndAccessToken;
    private ArrayList<Disc> disc;
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nodataa)
    TextView noData;
    /**
     * Last page asked for, starting at 1: load-more raises it before the request, a failed
     * load-more lowers it, and any successful page-1 reply sets it back to 1.
     */
    private int noOfPages = 1;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        allDisctView = inflater.inflate(R.layout.fragment_discussion, container, false);
        ButterKnife.bind(this, allDisctView);
        // Created before loadData because getData reads the url and acc keys from it to build each
        // link.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Replaces the process-wide default cookie handler with an empty CookieManager each time
        // the view is built.
        CookieHandler.setDefault(new CookieManager());
        // declare must come before loadData: it fills user and lang, which getData reads for the
        // link and headers.
        declare();
        loadData();
        BackButtonPressed();
        setWhereIamNow();
        AppController.getInstance().trackScreenView("Discussion Fragment");
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Subtracting header and footer counts keeps the test right when the list has
                    // extra rows; e.g. with 20 rows and neither, last visible position 19 meets 20
                    // - 1, so stopping at the bottom asks for page 2.
                    if (adapter != null && (listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() - listOfItem.getFooterViewsCount()) >= (adapter.getCount() - 1)) {
                        // The flag is set while a request is in flight and when a response brings no
                        // data, which stops further page increments; a response with data or a failed
                        // request clears it.
                        if (!loadingMore) {
                            noOfPages++;
                            // The page is passed as an argument that hides the field inside
                            // getData; the handlers compare that argument with 1 but reset or
                            // lower the field itself.
                            getData("showdialog", noOfPages, "loadmore", "last");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return allDisctView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The catch lets teardown go on even if searchSession was never set or deleting fails.
        try {
            searchSession.deleteSession();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            searchSession.deleteSession();
        } catch (Exception e) {
        }
    }

    private void setWhereIamNow() {
        final SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "disc");
    }


    private void declare() {
        DB = new DBHelper(activity);
        // getData and getDataFromSearch read element 0 of this list for the user id and semester,
        // so a logged-in user row must exist before any load.
        user = DB.getUserLogined();
        listOfItem.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        // Starts hidden; getData makes it visible when a reply that is not a load-more page brings
        // no discussions.
        noData.setVisibility(View.INVISIBLE);
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage dl = new DeviceLanguage();
        language = dl.getDeviceLanguage();
        // lang goes out as the Cllang header: eng when the device language is English in any
        // letter case, ara for every other language.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        searchSession = new SessionManager(activity, "DiscussionFragment");

    }

    public void BackButtonPressed() {
        allDisctView.setFocusableInTouchMode(true);
        allDisctView.requestFocus();
        allDisctView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // A Back press delivers ACTION_DOWN and then ACTION_UP; both are consumed, but
                    // only the UP switches screens, so one press swaps once.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                                // commit only schedules the replace, while the delete of cached
                                // rows of type all runs at once in this same handler.
                                DB.deleteDisc("type='all'");

                    return true;
                }
                return false;
            }
        } );
    }

    private void loadData() {
        // Called from onCreateView and again from onResume, so each showing sets the title and
        // icon and asks for page 1 with mode first.
        activity.setTitle(activity.getResources().getString(R.string.disca));
        activity.getSupportActionBar().setIcon(R.drawable.dd);
        getData("showdialog", 1, "","first");
    }

    /**
     * True only when the ParentView session's ParentId is the string 3; this picks the link form,
     * while getData picks the user id by SessionManager.isParentView, a separate check.
     */
    public boolean isParentView() {
        SessionManager state = new SessionManager(activity, "ParentView");
        return state.getSessionByKey("ParentId").equals("3");
    }

    /**
     * loadMore equal to loadmore marks a next-page request, which stays quiet on an empty page and
     * is undone on failure; last equal to last scrolls to the new rows after success.
     */
    private void getData(String showdialog, final int noOfPages, final String loadMore, final String last) {
        Connection con = new Connection(activity);
        if (con.isOnline()) {
            if (showdialog.equals("showdialog")) {
            }
            if (new SessionManager(activity, "ParentView").isParentView()) {
                userId = new SessionManager(activity, "ChildState").childId();
            } else {
                userId = user.get(0).getUserid();
            }
            StringRequest userDisc;
            String link;
            if (isParentView()) {
                // Both links ask for the user's semester_id, page p and r=20 rows, so page 3 ends
                // with &p=3&r=20; the parent link also sends user_id. For the CLASSERA school the
                // base URL and token query come from the url and acc session keys, otherwise from
                // fixed values.
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/get_student_discussions/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userId + "&semester_id=" + user.get(0).getSemId() + "&p=" + String.valueOf(noOfPages) + "&r=20";
            } else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/get_student_discussions/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&semester_id=" + user.get(0).getSemId() + "&p=" + String.valueOf(noOfPages) + "&r=20";

            userDisc = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The first page's reply replaces the cached "all" rows, before it is parsed, and paging starts again from it; a next page adds to them.
                            if (noOfPages == 1) {
                                DB.deleteDisc("type='all'");
                                DiscussionFragment.this.noOfPages = 1;
                            }
                            Parser pars = new Parser(activity);
                            String result = pars.allDisc(response);
                            // Only DONE and logout get their own branch; any other result from
                            // allDisc is handled as an empty reply.
                            if (result.equals("DONE")) {
                                // The adapter is built without a row list from here and set anew
                                // on every success, which puts the list back at its top; after a
                                // next page, loadLastItemAfterLoadMore moves it down again.
                                adapter = new DiscsListAdapter(activity, "disc", "");
                                adapter.notifyDataSetChanged();
                                listOfItem.setAdapter(adapter);
                                refresh.setRefreshing(false);
                                loadingMore = false;
                                if (last.equals("last")) {
                                    loadLastItemAfterLoadMore();
                                }
                            } else if (result.equals("logout")) {
                                // A logout result wipes all local data, restarts the app at
                                // SplashScreen in a new, cleared task, and shows a toast.
                                DB.deleteAllData();
                                startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(activity, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                // An empty next page changes nothing on screen; only a first-page
                                // or refresh reply shows the toast and the no-data text.
                                if (!loadMore.equals("loadmore")) {
                                    new ShowToastMessage(activity, "There is no Discussion");
                                    ShowToastMessage.showToast();
                                    refresh.setRefreshing(false);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                loadingMore = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load-more page is requested again on the next scroll.
                    if (loadMore.equals("loadmore")) {
                        DiscussionFragment.this.noOfPages--;
                    }
                    loadingMore = false;
                    refresh.setRefreshing(false);
                    new ShowToastMessage(activity, activity.getResources().getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(userDisc);
        } else {
            refresh.setRefreshing(false);
            // Offline, the page number and mode are ignored and the list shows whatever getAllDisc
            // returns from the local database.
            disc = DB.getAllDisc();

            // With cached rows the user is told the list is offline; with none only the connection
            // message appears and the list keeps its current adapter.
            if (disc.size() != 0) {
                adapter = new DiscsListAdapter(activity, "disc", "");
                adapter.notifyDataSetChanged();
                listOfItem.setAdapter(adapter);
                refresh.setRefreshing(false);
                loadingMore = false;
                new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(activity, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }

    }

    /**
     * Selects the row 10 from the end 50 ms later, so the call runs after the adapter set just
     * before it; with 40 rows after page 2, row 30 is selected.
     */
    private void loadLastItemAfterLoadMore() {
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.setSelection(listOfItem.getAdapter().getCount() - 10);
            }
        }, 50);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Rows are read again and indexed by list position, so the adapter must show them in
            // getAllDisc order; a bad position or a failed start is swallowed by the catch.
            disc = DB.getAllDisc();
            startActivity(new Intent(activity, DiscussionPosts.class).putExtra("discid", disc.get(position).getId()).putExtra("title",disc.get(position).getTitle()));
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        Connection con = new Connection(activity);
        if (con.isOnline()) {
            // Offline, a pull stops the spinner and tells the user; online, page 1 is fetched with
            // "first", whose reply replaces the cache and clears the paging stop on success.
            getData("dontshowdialog", 1, "","first");
        } else {
            refresh.setRefreshing(false);
            new ShowToastMessage(activity, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first removes items the activity or other fragments added, so only discs_menu
        // items show.
        menu.clear();
        inflater.inflate(R.menu.discs_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_search_disc:
                searchDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void searchDialog() {
        final LinearLayout layout = new LinearLayout(getActivity());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.search_prompot, layout);
        final ImageView close = (ImageView) layout.findViewById(R.id.close_search);

        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout)
                .create();
        // No dim behind the dialog; it sits at the top right, 110 pixels below the window's top
        // edge.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;
        d.show();
        // The listener is set after show because getButton returns null before the dialog is
        // shown, and a listener set this way leaves closing the dialog to the code.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                        txt.setHint(getString(R.string.sscrh));
                        txt.setHintTextColor(Color.GRAY);
                        String searchText = txt.getEditableText().toString().trim();
                        // Empty or blank text dismisses and reloads page 1 as a normal first load;
                        // any other text opens DiscSerarch with it and saves it for the next
                        // dialog.
                        if (searchText.length() == 0) {
                            d.dismiss();
                            getData("showdialog", 1, "","first");
                        } else {
                            startActivity(new Intent(getActivity(), DiscSerarch.class).putExtra("text", searchText));
                            searchSession.createSession("text", searchText);
                            d.dismiss();
                        }
                    }
                });
        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
        // Reads the saved text to put it back in the field; onDestroyView and onDetach clear it.
        searchSession = new SessionManager(getActivity(), "DiscussionFragment");
        if (!searchSession.getSessionByKey("text").isEmpty()) {
            txt.setText(searchSession.getSessionByKey("text"));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                d.dismiss();
            }
        });
    }

    private void getDataFromSearch(String searchText, String pagenation) {
        StringRequest search;

        if (new SessionManager(activity, "ParentView").isParentView()) {
            userId = new SessionManager(activity, "ChildState").childId();
        } else {
            userId = user.get(0).getUserid();
        }

        Connection con = new Connection(getActivity());
        if (con.isOnline()) {
            // The cached rows of type all are deleted before the request is queued, so while the
            // search is pending the cache holds none of them.
            DB.deleteDisc("type='all'");
            String link;
            if (isParentView())
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/search_student_discussion/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + searchText + "&user_id=" + userId + pagenation;
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/search_student_discussion/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+ "&text=" + searchText + pagenation;
            search = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Parser pars = new Parser(activity);
                            String result = pars.allDisc(response);
                            if (result.equals("DONE")) {
                                adapter = new DiscsListAdapter(activity, "disc", "");
                                adapter.notifyDataSetChanged();
                                listOfItem.setAdapter(adapter);
                                refresh.setRefreshing(false);
                                loadingMore = false;
                                new LoadDialogHelper(activity).stopLoad();
                            }else if (result.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(activity, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            }
                            else {
                                new ShowToastMessage(getActivity(), "No Results");
                                ShowToastMessage.showToast();
                                // No results set loadingMore, which keeps the scroll listener from
                                // asking for more pages.
                                loadingMore = true;
                                new LoadDialogHelper(activity).stopLoad();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(search);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on the first showing too, so page 1 is then asked for twice;
        // coming back to this screen asks for page 1 again, which resets paging on success.
        loadData();
    }
}
