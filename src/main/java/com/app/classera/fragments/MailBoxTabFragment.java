/*
 * Shows one mailbox folder as a list read from the local database, and reloads it from the server
 * on pull-to-refresh or when the list is scrolled to its end. The folder comes from the fragment
 * argument. onCreateView binds the views, reads every folder list in declare and picks one in
 * loadData. It then wires the compose button and the scroll listener, and asks the server which
 * message actions are denied. The refresh and load-more paths both go through getUserMessages and
 * share the folder key, two page counters and the loadingMore flag. The two search dialogs keep
 * their last terms in sessions that are deleted when the view goes away.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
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
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.activities.SendMessagesActivity;
import com.app.classera.adapting.MailBoxAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.MailBox;
import com.app.classera.database.oop.User;
import com.app.classera.search.InboxSearchActivity;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.MailBoxAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets declare register this fragment with the swipe layout, so a
 * pull-down gesture calls onRefresh.
 */
public class MailBoxTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Holds the same literal that newInstance writes and loadData reads, though both spell the
     * string out themselves.
     */
    private static final String KEY = "whicharraymustget";
    /**
     * Set by a cast in onAttach, so the host must be a MainActivity; it is the context for most
     * sessions and the database helper in managePervilges.
     */
    public MainActivity activity;
    @Bind(R.id.list_items)
    ListView listOfItem;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nodata)
    TextView noData;
    @Bind(R.id.fab_mail)
    FloatingActionButton fab;
    private MailBoxAsync mailBox;
    private MailBoxAdapter adapter;
    private View viewAllFragmentView;
    private String key;
    private DBHelper DB;
    private ArrayList<User> user;
    private ArrayList<User> userData;
    private ArrayList<MailBox> inboxMessages;
    private ArrayList<MailBox> sentMessages;
    private ArrayList<MailBox> draftMessages;
    private ArrayList<MailBox> trashMessages;
    private ArrayList<MailBox> archiveMessage;
    private String language, lang;
    private String userId;
    private SessionManager cooke;
    /**
     * Page number for inbox load-more; it starts at 1 and is incremented before each request, so
     * the first scroll to the end asks for page 2. onRefresh and onDestroyView reset it to 1.
     */
    private int noOfRows = 1;
    /**
     * Separate page counter for the sent folders, kept and reset the same way as noOfRows.
     */
    private int noOfPages = 1;
    /**
     * While true, reaching the list end starts no request. A successful load sets it to false, and
     * a failed or offline load sets it to true.
     */
    boolean loadingMore = false;
    private SessionManager auth;
    private SessionManager inboxSearchSession;
    private SessionManager outboxSearchSession;
    TextView txt2;
    private SessionManager mainURLAndAccessToken;

    /**
     * First visible row and its pixel offset, saved in onPause and given back to
     * setSelectionFromTop in onResume.
     */
    int index, top;


    @Override
    public void onDestroyView() {
        refresh.removeAllViews();
        super.onDestroyView();
        // Counters and flag go back to their start values so a recreated view pages from 1 again;
        // any exception from the session deletes, such as a null session field, is ignored.
        noOfRows = 1;
        noOfPages = 1;
        loadingMore = false;
        try {
            inboxSearchSession.deleteSession();
            outboxSearchSession.deleteSession();
        } catch (Exception e) {

        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlike onDestroyView this resets only noOfPages and loadingMore, not noOfRows.
        noOfPages = 1;
        loadingMore = false;
        try {
            inboxSearchSession.deleteSession();
            outboxSearchSession.deleteSession();
        } catch (Exception e) {

        }

    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException when the host activity is not a MainActivity.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);

    }

    @Override
    public void onPause() {

        index = listOfItem.getFirstVisiblePosition();
        View v = listOfItem.getChildAt(0);
        // The offset is measured from inside the list padding. Example: first visible row 5 whose
        // top is at -30 with padding 10 gives top = -40, and setSelectionFromTop(5, -40) puts that
        // row back in the same place.
        top = (v == null) ? 0 : (v.getTop() - listOfItem.getPaddingTop());
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewAllFragmentView = inflater.inflate(R.layout.fragment_alltab, container, false);
        // Binding must come first because declare, loadData and listener all use the bound views.
        ButterKnife.bind(this, viewAllFragmentView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new process-wide default cookie handler on every view creation, replacing any
        // handler and cookies set before.
        CookieHandler.setDefault(new CookieManager());
        // declare fills the folder lists that loadData reads, so it must run before loadData.
        declare();
        loadData();
        listener();

        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // Load-more only starts once scrolling stops. Example: with no header or footer
                // rows and 20 items, a last visible position of 19 satisfies 19 >= 20 - 1.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter != null && listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                            listOfItem.getFooterViewsCount() >= (adapter.getCount() - 1) && !loadingMore) {
                        switch (key) {
                            case "mailbox":


                                // Incrementing before the call means the counter already holds the
                                // page being requested, even if that request later fails.
                                noOfRows += 1;
                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "showdialog", "all", "inbox",
                                        noOfRows, "loadmore", "last");

                                break;
                            case "sent":

                                noOfPages += 1;

                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "showdialog", "all", "sent",
                                        noOfPages, "loadmore", "last");

                                break;
                            // Draft, trash and archive always request page 1 and keep no counter.
                            case "draft":
                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "draft",
                                        1, "loadmore", "last");

                                break;
                            case "trash":
                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", key,
                                        1, "loadmore", "last");

                                break;
                            case "archive":
                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", key,
                                        1, "loadmore", "last");

                                break;


                            // Father keys use the same counters and adapter keys as their plain
                            // versions; getUserMessages picks the parent id because the key
                            // contains "father".
                            case "mailbox,father":

                                noOfRows += 1;
                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "showdialog", "all", "inbox",
                                        noOfRows, "loadmore", "last");

                                break;
                            case "sent,father":


                                noOfPages += 1;

                                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "showdialog", "all", "sent",
                                        noOfPages, "loadmore", "last");

                                break;
                        }


                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Runs after loadData has made the button visible, so the asynchronous reply can still
        // hide it.
        managePervilges();
        return viewAllFragmentView;
    }

    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // True only when the ParentView session stores exactly "3" under ParentId.
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    /**
     * Asks the server which message actions the current user may not take, and hides the compose
     * button when "compose" is denied. When offline it only shows a toast and changes nothing.
     */
    private void managePervilges() {
        final DBHelper DB = new DBHelper(activity);
        final ArrayList<User> userArrayList = DB.getUserLogined();
        final SessionManager father = new SessionManager(activity, "Father");
        final SessionManager sId = new SessionManager(activity, "SID");
        SessionManager otherUsers = new SessionManager(activity, "OTHERUSERS");
        final SessionManager auth = new SessionManager(activity, "Auth");
        final String roleId = otherUsers.getSessionByKey("users");

        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");


        new Connection(activity);

        if (Connection.isOnline()) {

            String uID;
            // In parent view the actions are fetched for the stored father id; otherwise they are
            // fetched for the first logged-in user, so that list must not be empty.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            // For the CLASSERA school the base URL and access query come from the URLANDACCESS
            // session. The query then adds the school, user and role ids and json=1.
            String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/dynamicRoles/get_user_actions/?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                    "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId +
                    "&json=1";
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                private void parseRes(String response) {
                    Log.e("RESponse ", response);


                    try {


                        // Expects an object whose "messages" holds a "deny" array of objects with
                        // a "name". A missing key throws, the catch below ignores it, and the
                        // button keeps its visibility.
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject message = jsonObject.getJSONObject("messages");


                        JSONArray denyList = message.getJSONArray("deny");
                        if (denyList.length() != 0) {

                            boolean dontshow = false;
                            JSONObject jsonChildRight;
                            for (int i = 0; i < denyList.length(); i++) {
                                jsonChildRight = denyList.getJSONObject(i);

                                // The match ignores case, and the first match ends the loop, since
                                // one is enough to hide the button.
                                if (jsonChildRight.getString("name").equalsIgnoreCase("compose")) {
                                    dontshow = true;
                                    break;
                                }
                            }

                            if (dontshow) {

                                fab.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {

                    }


                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, leaving the compose button as loadData set it.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Every request sends the stored auth token and school token as headers.
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };
            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(userActionsRequest);
        } else {
            Toast.makeText(activity, this.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    private void listener() {

        SessionManager selectedBefore = new SessionManager(getActivity(), "SBORE");
        SessionManager draftMsgData = new SessionManager(getActivity(), "draftMsgData");
        // Clears the "SBORE" and "draftMsgData" sessions each time the view is created.
        selectedBefore.deleteSession();
        draftMsgData.deleteSession();

        try {
            // Any failure while deleting users by role is ignored so that the button listener
            // below is still set.
            DB.deleteUsersByRole();
        } catch (Exception e) {

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendMessagesActivity.class));

            }
        });
    }


    private void loadData() {


        // Hidden until a folder is chosen; showResult and dontShowResult both make it visible
        // again.
        fab.setVisibility(View.INVISIBLE);
        // Without arguments no folder is shown and key keeps its previous value, null for a new
        // fragment.
        if (getArguments() != null) {
            key = getArguments().getString("whicharraymustget");
            switch (key) {
                // The inbox key passes "inbox" to the adapter, while "mailbox,father" passes its
                // own key; the other folders pass the key unchanged.
                case "mailbox":

                    if (inboxMessages.size() > 0) {
                        showResult("inbox");


                    } else {
                        dontShowResult();

                    }


                    break;
                case "draft":

                    if (draftMessages.size() > 0) {

                        showResult(key);


                    } else {
                        dontShowResult();

                    }
                    break;
                case "trash":
                    if (trashMessages.size() > 0) {
                        showResult(key);


                    } else {
                        dontShowResult();

                    }
                    break;
                case "archive":
                    if (archiveMessage.size() > 0) {
                        showResult(key);


                    } else {
                        dontShowResult();

                    }
                    break;
                case "sent":


                    if (sentMessages.size() > 0) {
                        showResult(key);


                    } else {
                        dontShowResult();

                    }

                    break;
                case "mailbox,father":


                    if (inboxMessages.size() > 0) {
                        showResult("mailbox,father");


                    } else {
                        dontShowResult();

                    }


                    break;
                case "sent,father":


                    if (sentMessages.size() > 0) {
                        showResult(key);


                    } else {
                        dontShowResult();

                    }

                    break;


            }
        }


    }

    private void dontShowResult() {
        listOfItem.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setTextSize(50);
        noData.setGravity(Gravity.CENTER);
        // The button stays visible so a message can still be composed from an empty folder.
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * The inbox, sent, draft, trash and archive lists are read from the database here.
     */
    private void declare() {
        //refresh the listname by swipe the screen
        refresh.setOnRefreshListener(this);
        //refresh the listname by swipe the screen

        DB = new DBHelper(getActivity());
        // getUserMessages uses the first entry of this list, so at least one logged-in user must
        // be stored.
        userData = DB.getUserLogined();
        inboxMessages = DB.getMessagesByType("WHERE type='inbox'");
        sentMessages = DB.getMessagesByType("WHERE type='sent'");
        draftMessages = DB.getMessagesByType("WHERE type='draft'");
        trashMessages = DB.getMessagesByType("WHERE type='trash'");
        archiveMessage = DB.getMessagesByType("WHERE type='archive'");


        auth = new SessionManager(activity, "Auth");
        DeviceLanguage dl = new DeviceLanguage();
        language = dl.getDeviceLanguage();
        // Any device language other than English maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";

        } else {
            lang = "ara";
        }

        cooke = new SessionManager(activity, "Cooke");


        user = DB.getUserLogined();
        // Sessions holding the last inbox search (subject, sender) and outbox search (subject,
        // date); the search dialogs prefill from them.
        inboxSearchSession = new SessionManager(getActivity(), "MailBoxTabFragment1");
        outboxSearchSession = new SessionManager(getActivity(), "MailBoxTabFragment2");
    }


    /**
     * The folder key goes into the arguments bundle, which loadData reads on every call.
     */
    public static MailBoxTabFragment newInstance(String value) {
        MailBoxTabFragment frag = new MailBoxTabFragment();
        Bundle b = new Bundle();
        b.putString("whicharraymustget", value);
        frag.setArguments(b);
        return frag;
    }


    /**
     * Builds a new adapter for the given key each time; if building or attaching it throws, the
     * list keeps its previous adapter and the error is dropped.
     */
    public void showResult(String key) {
        fab.setVisibility(View.VISIBLE);
        try {
            adapter = new MailBoxAdapter(getActivity(), key);
            adapter.notifyDataSetChanged();

            listOfItem.setAdapter(adapter);

        } catch (Exception e) {

        }
    }

    private void loadLastItemAfterLoadMore() {
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 50 ms so the newly attached adapter can lay out, then selects the middle
                // row: 40 rows select position 20.
                listOfItem.setSelection(listOfItem.getAdapter().getCount() / 2);
            }
        }, 50);
    }


    /**
     * ref and keyAsync go to MailBoxAsync, keyAdapter picks the adapter shown on success, and no
     * is the page, sent as text. loadmore decides whether a failure hides the list, and last
     * decides whether to jump to the middle afterwards.
     */
    private void getUserMessages(final String cond, final String ref, final String keyAsync
            , final String keyAdapter, final int no, final String loadmore, final String last) {
        new Connection(getActivity());
        /////check if there is internet then make delete and insert to db////////////////////
        if (Connection.isOnline()) {

            // The stored mailbox is cleared before the fetch starts, whatever the fetch later
            // returns.
            DB.deleteMailbox();

            if (key.contains("father")) {
                // Father keys fetch for the id in the Father session; other keys fetch for the
                // first logged-in user.
                mailBox = new MailBoxAsync(getActivity(), new SessionManager(activity, "Father").getSessionByKey("fId"), String.valueOf(no), ref, keyAsync);

            } else {
                mailBox = new MailBoxAsync(getActivity(), userData.get(0).getUserid(), String.valueOf(no), ref, keyAsync);

            }


            mailBox.asyncDone(new MailBoxAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {

                    // On "DONE" a fresh adapter is attached, the refresh spinner stops and
                    // load-more is allowed again.
                    if (s.equals("DONE")) {
                        try {
                            adapter = new MailBoxAdapter(getActivity(), keyAdapter);
                            listOfItem.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            refresh.setRefreshing(false);
                            loadingMore = false;

                            if (last.equals("last"))
                                loadLastItemAfterLoadMore();
                        } catch (Exception e) {

                        }

                    } else if (s.equals("logout")) {

                        // A "logout" result wipes all local data and starts the splash screen in a
                        // new, cleared task before showing the token message.
                        DB.deleteAllData();
                        //go to Splash Screen
                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        //go to Splash Screen
                        //show error message
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                        //show error message
                    } else {
                        // Any other result hides the list only for refreshes; during load-more the
                        // rows already shown stay.
                        if (!loadmore.equals("loadmore")) {
                            refresh.setRefreshing(false);
                            listOfItem.setVisibility(View.INVISIBLE);
                            noData.setVisibility(View.VISIBLE);
                            noData.setTextSize(50);
                            noData.setGravity(Gravity.CENTER);
                        }


                        // Blocks further scroll-triggered loads until a later request succeeds.
                        loadingMore = true;

                    }

                }
            });
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            mailBox.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        /////else use old data////////////////////
        else {
            // Only the stored inbox size decides this branch, whatever the folder; when it is
            // non-empty the adapter for keyAdapter is rebuilt and load-more is blocked.
            inboxMessages = DB.getMessagesByType("WHERE type='inbox'");
            if (inboxMessages.size() != 0) {
                adapter = new MailBoxAdapter(getActivity(), keyAdapter);
                adapter.notifyDataSetChanged();
                listOfItem.setAdapter(adapter);

                refresh.setRefreshing(false);
                loadingMore = true;
                new ShowToastMessage(getActivity(), getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                // With no stored inbox rows only the spinner stops; the list keeps whatever it
                // showed.
                refresh.setRefreshing(false);
                new ShowToastMessage(getActivity(), this.getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
        /////else use old data////////////////////


    }

    @Override
    public void onResume() {
        super.onResume();
        /////check if there is internet then reload the list////////////////////
        new Connection(getActivity());
        if (Connection.isOnline()) {
            // loadData decides from the lists held in fields, which declare filled and only the
            // offline branch of getUserMessages updates, and then the position saved in onPause is
            // restored.
            loadData();
            listOfItem.setSelectionFromTop(index, top);
        } else {

            new ShowToastMessage(getActivity(), this.getString(R.string.con));
            ShowToastMessage.showToast();

        }
        try {
            // The adapter is still null when no folder was shown, so the exception is ignored.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }


    @Override
    public void onRefresh() {
        // Both counters restart at 1, and each folder requests page 1 with "notloadmore" and
        // "first". A failure therefore shows the no-data text, and a success does not jump to the
        // middle.
        noOfRows = 1;
        noOfPages = 1;
        switch (key) {
            case "mailbox":
                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "inbox",
                        1, "notloadmore", "first");

                break;
            case "draft":

                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "draft",
                        1, "notloadmore", "first");
                break;

            case "archive":

                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", key,
                        1, "notloadmore", "first");
                break;
            case "trash":

                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", key,
                        1, "notloadmore", "first");
                break;
            case "sent":
                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "sent",
                        1, "notloadmore", "first");
                break;
            case "mailbox,father":
                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "mailbox,father",
                        1, "notloadmore", "first");
                break;
            case "sent,father":
                getUserMessages("type='inbox' AND type='sent' AND type='trash' AND type='draft' AND type='archive'", "dontshowdialog", "all", "sent",
                        1, "notloadmore", "first");
                break;


        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means only the mailbox menu items are shown while this fragment is
        // active.
        menu.clear();
        inflater.inflate(R.menu.mailbox_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:

                // Inbox keys open the subject/sender search and sent keys the subject/date search;
                // other folders open nothing but still consume the click.
                switch (key) {
                    case "mailbox":

                        searchDialog();

                        break;
                    case "sent":
                        searchOutBoxDialog();

                        break;
                    case "mailbox,father":

                        searchDialog();

                        break;
                    case "sent,father":
                        searchOutBoxDialog();

                        break;


                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a search box for sent messages by subject and date, prefilled from the last search,
     * which opens InboxSearchActivity with the terms and the folder key.
     */
    private void searchOutBoxDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_outbox, layout);
        ImageView close = (ImageView) layout.findViewById(R.id.close_search);

        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout)
                .create();

        // The dialog sits at the top right, 110 pixels down, without dimming the list behind it.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;   //y position

        // The dialog must be shown before getButton returns its buttons. Replacing the positive
        // listener means that button no longer closes the dialog by itself, so the listener
        // dismisses it.
        d.show();

        final TextView dateObject = (TextView) layout.findViewById(R.id.dat_tx);
        dateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {

                        // DatePicker months are zero-based, so January arrives as 0 and becomes 1
                        // here.
                        int month = monthOfYear + 1;

                        setTheValueOfBtnDate(year, month, dayOfMonth);

                    }

                    private void setTheValueOfBtnDate(int year, int month, int dayOfMonth) {
                        // Turns the unpadded parts into a padded date: month 3 and day 7 come out
                        // as 03 and 07.
                        dateObject.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-" + month + "-" + dayOfMonth));
                    }


                };

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, dsl, year, month, day);
                // Dates after the current moment cannot be picked.
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();


            }


        });


        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);

                txt.setHint(getString(R.string.sscrh));
                txt.setHintTextColor(Color.GRAY);

                String subject = txt.getEditableText().toString().trim();
                String date = dateObject.getText().toString().trim();

                // With both fields empty the dialog only closes, and the saved terms stay as they
                // were.
                if (subject.length() == 0 && date.length() == 0) {
                    d.dismiss();
                } else {
                    d.dismiss();
                    // Saving the terms lets the next dialog prefill them until onDestroyView or
                    // onDetach deletes the session.
                    outboxSearchSession.createSession("subject", subject);
                    outboxSearchSession.createSession("date", date);

                    startActivity(new Intent(getActivity(), InboxSearchActivity.class).putExtra("subject", subject).putExtra("date", date).putExtra("key", key));
                }


            }
        });
        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);

        // Replaces the field with a manager for the same session name; the positive listener reads
        // the field when clicked, so it uses this one.
        outboxSearchSession = new SessionManager(getActivity(), "MailBoxTabFragment2");
        // Prefills only when a subject or date was saved; both fields are filled even if only one
        // of them has a value.
        if (!outboxSearchSession.getSessionByKey("subject").isEmpty() || !outboxSearchSession.getSessionByKey("date").isEmpty()) {
            txt.setText(outboxSearchSession.getSessionByKey("subject"));
            dateObject.setText(outboxSearchSession.getSessionByKey("date"));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


    }


    /**
     * Reparses a date string from one pattern into another with the default locale; an input that
     * does not match inputFormat gives an empty string instead of throwing.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        Date date = null;


        try {
            date = df_input.parse(inputDate);
            outputDate = df_output.format(date);

        } catch (ParseException e) {
        }

        return outputDate;
    }


    /**
     * Shows a search box for the inbox by subject and sender, prefilled from the last search,
     * which opens InboxSearchActivity with the terms and the folder key.
     */
    private void searchDialog() {

        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_mailbox, layout);
        ImageView close = (ImageView) layout.findViewById(R.id.close_search);

        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)

                .setView(layout)
                .create();

        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;   //y position

        d.show();


        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);

                txt.setHint(getString(R.string.sscrh));
                txt.setHintTextColor(Color.GRAY);


                EditText txt2 = (EditText) layout.findViewById(R.id.editTextDialogUserInput2);

                txt2.setHint(getString(R.string.sscrh));
                txt2.setHintTextColor(Color.GRAY);

                String subject = txt.getEditableText().toString().trim();
                String sender = txt2.getEditableText().toString().trim();

                // With both fields empty nothing is saved or started; in every case the dialog is
                // dismissed below.
                if (subject.length() == 0 && sender.length() == 0) {


                    d.dismiss();

                } else {
                    // Unlike the outbox dialog, the terms are saved before the dialog is
                    // dismissed.
                    inboxSearchSession.createSession("subject", subject);
                    inboxSearchSession.createSession("sender", sender);

                    startActivity(new Intent(getActivity(), InboxSearchActivity.class).putExtra("subject", subject).putExtra("sender", sender).putExtra("key", key));
                }
                d.dismiss();

            }
        });

        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);


        EditText txt2 = (EditText) layout.findViewById(R.id.editTextDialogUserInput2);
        // Reassigning the field keeps the positive listener, which reads it when clicked, on this
        // session.
        inboxSearchSession = new SessionManager(getActivity(), "MailBoxTabFragment1");
        if (!inboxSearchSession.getSessionByKey("subject").isEmpty() || !inboxSearchSession.getSessionByKey("sender").isEmpty()) {
            txt.setText(inboxSearchSession.getSessionByKey("subject"));
            txt2.setText(inboxSearchSession.getSessionByKey("sender"));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


    }


}
