/*
 * Shows one digital library list, popular or latest as chosen by the argument under KEY, in a
 * two-column grid backed by rows cached in the local database. declare must run first: it opens
 * the database, loads the cached pop and lat rows, and sets the layout manager, user list, Auth
 * session and language that every request reads. loadData shows the cached popular rows or fetches
 * a page of latest rows. The scroll listener from lazyLoad fetches the next page once the last
 * item is visible, and it shares loadingMore and noOfPages with the Volley callbacks. Each
 * successful parse rebuilds the adapter through showResult, and the options menu opens a search
 * dialog that starts DIGISearchActivity.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.RecyclerViewAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.DigiLib;
import com.app.classera.database.oop.User;
import com.app.classera.search.DIGISearchActivity;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.CourseMaterialAsync;
import com.app.classera.serverside.requests.VideosAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.MySpanSizeLookup;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Created through newInstance, so the list category is in the arguments that loadData reads.
 */
public class DigitalLibTabFragment extends Fragment {

    /**
     * Assigned by the generated ViewBinder in onCreateView; the fields are not private so that
     * binder can set them.
     */
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    @Bind(R.id.nodatat)
    TextView noData;
    private GridLayoutManager gridLayoutManagerVertical;
    private DBHelper DB;
    private ArrayList<User> userData;
    /**
     * Cached rows of type 'pop' and 'lat', read once in declare.
     */
    private ArrayList<DigiLib> pop, lat;
    /**
     * List category read from the arguments in loadData; the scroll listener uses it to pick the
     * page request, and the response callbacks pass it to showResult.
     */
    private String key;
    /**
     * Argument name under which newInstance stores the category.
     */
    private static final String KEY = "whicharraymustget";
    private View viewAllFragmentView;
    private RecyclerViewAdapter adapter;
    /**
     * Last page requested: lazyLoad pre-increments it, the error callbacks roll it back, and
     * lifecycle methods reset it to 0 or 1.
     */
    private int noOfPages = 0;
    /**
     * True while a page request is queued, so reaching the end again does not queue a second one;
     * both Volley callbacks clear it.
     */
    boolean loadingMore = false;
    private ArrayList<User> user;
    private SessionManager auth, cooke;
    private String userId;
    private SessionManager mainURLAndAccessToken;
    private CourseMaterialAsync cmAsync;
    private VideosAsync videosAsync;
    private MainActivity activity;
    /**
     * lang is sent as the Cllang header: "eng" when the device language is English, otherwise
     * "ara".
     */
    private String language, lang;
    private String newKey;


    @Override
    public void onDestroyView() {
        // Paging goes back to page 0 with no request in flight, so a recreated view starts paging
        // over.
        super.onDestroyView();
        noOfPages = 0;
        loadingMore = false;
    }

    @Override
    public void onAttach(Activity context) {
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewAllFragmentView = inflater.inflate(R.layout.v_andc_fragment_tab, container, false);
        // Binding must come before declare, which configures listOfItem.
        ButterKnife.bind(this, viewAllFragmentView);

        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");

        // Installs a new in-memory process-wide cookie handler for HttpURLConnection-based
        // requests; each view creation replaces the previous handler and its cookies.
        CookieHandler.setDefault(new CookieManager());

        // Order matters: declare sets DB, pop, user, auth and lang, which loadData and its
        // requests read, and lazyLoad needs the layout manager declare installs.
        declare();
        // Page 0 here; onResume then calls loadData with page 1, so a latest tab requests on both
        // calls when first shown.
        loadData(0, "");
        lazyLoad();
        return viewAllFragmentView;
    }

    /**
     * Adds a scroll listener that requests the next page for the current key once the last item is
     * on screen.
     */
    private void lazyLoad() {
        listOfItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManagerVertical.getChildCount();
                int totalItemCount = gridLayoutManagerVertical.getItemCount();
                int pastVisiblesItems = gridLayoutManagerVertical.findFirstVisibleItemPosition();

                // The last item is visible when the first visible position plus the visible count
                // equals the item total; for example, 10 items with positions 6 to 9 shown give 6
                // + 4 = 10. noOfPages is incremented before the call, so page 1 is followed by
                // page 2, and move is true so a failed load can undo the increment.
                if (!loadingMore && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // Keys other than popular or latest request nothing.
                    if (key.equals("popular")) {
                        getPopular(++noOfPages, false, true);
                    } else if (key.equals("latest")) {
                        getLatest(++noOfPages, false, true);
                    }
                }
            }
        });
    }

    public boolean isParentView() {
        // Parent view is recognised only by the stored ParentId value "3" in the ParentView
        // session; any other value gives false.
        String res = new SessionManager(activity, "ParentView").getSessionByKey("ParentId");
        if (res.equals("3"))
            return true;

        return false;
    }

    /**
     * Fetches one page of latest items, five per page (r=5), which the parser stores as 'lat'. del
     * clears the cached 'lat' rows when the reply arrives, before it is parsed, and move scrolls
     * back after a successful load.
     */
    private void getLatest(final int noOfPages, final boolean del, final boolean move) {
        new Connection(activity);
        // Offline, only a toast is shown, and no request is queued.
        if (Connection.isOnline()) {

            new LoadDialogHelper(activity);
            LoadDialogHelper.loadDialog();

            // The user id comes from the ChildState session when the ParentView session reports
            // parent view, otherwise from the first logged-in user row, which must exist.
            if (new SessionManager(activity, "ParentView").isParentView()) {
                userId = new SessionManager(activity, "ChildState").childId();
            } else {
                userId = user.get(0).getUserid();
            }
            String link;
            // The two links differ only in user_id, which is appended when isParentView finds
            // ParentId "3". Depending on CustomParam.school, the base URL and access query come
            // from the URLANDACCESS session keys url and acc or from fixed strings. For example,
            // page 2 without parent view ends in "&p=2&r=5".
            if (isParentView()) {
                link = "" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/DigitalLibraries/get_library_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&p=" +
                        String.valueOf(noOfPages) + "&r=5&user_id=" + userId;
            } else {
                link = "" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/DigitalLibraries/get_library_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&p=" +
                        String.valueOf(noOfPages) + "&r=5";
            }
            StringRequest userCourseMaterial = new StringRequest(com.android.volley.Request.Method.GET, link, new com.android.volley.Response.Listener<String>() {


                @Override
                public void onResponse(String response) {

                    // Cleared before the result is checked, so scrolling can trigger the next page
                    // whatever the parser returns.
                    loadingMore = false;
                    if (del) {
                        // Deleting before parsing makes a refresh replace the cached latest rows
                        // instead of adding to them.
                        DB.deleteDigiLib("type='lat'");
                    }
                    String result = new Parser(activity).parseDigiLib(response, "lat");
                    // On DONE the adapter is rebuilt for key, which puts the list back at its
                    // start, so a load-more (move true) then scrolls back near the new items.
                    if (result.equals("DONE")) {
                        showResult(key);
                        new LoadDialogHelper(activity).stopLoad();

                        if (move)
                            loadLastItemAfterLoadMore();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else
                        new LoadDialogHelper(activity).stopLoad();

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(activity).stopLoad();
                    loadingMore = false;
                    // Rolls the shared counter back to one below the failed page so the next
                    // scroll retries it; for example, a failed page 3 sets noOfPages to 2. The
                    // parameter shadows the field, hence the qualified name.
                    if (move)
                        DigitalLibTabFragment.this.noOfPages = noOfPages - 1;
                    new ShowToastMessage(activity, "Could not load the library, please try again");
                    ShowToastMessage.showToast();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    // Built on each send: the Auth session's auth value and the lang chosen in
                    // declare.
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Set just before queuing so the scroll listener ignores further end-of-list events
            // until a callback clears it.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(userCourseMaterial);
            new LoadDialogHelper(activity).stopLoad();

        } else {
            new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
            ShowToastMessage.showToast();

        }
    }

    /**
     * Posts a scroll after 10 ms so it runs after the adapter swap in showResult, and moves to ten
     * items before the end; with 25 items it goes to position 15. The RecyclerView and its layout
     * manager are both given that position.
     */
    private void loadLastItemAfterLoadMore() {
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.scrollToPosition(listOfItem.getAdapter().getItemCount() - 10);
                gridLayoutManagerVertical.scrollToPosition(listOfItem.getAdapter().getItemCount() - 10);
            }
        }, 10);
    }

    /**
     * Same flow as getLatest, with rank=rank added to the query and rows stored as 'pop'. The
     * difference is that del clears the cached pop rows right away, before the request is sent,
     * instead of when the reply arrives.
     */
    private void getPopular(final int noOfPages, final boolean del, final boolean move) {
        new Connection(activity);
        if (Connection.isOnline()) {

            new LoadDialogHelper(activity);
            LoadDialogHelper.loadDialog();

            if (del) {
                DB.deleteDigiLib("type='pop'");
            }

            if (new SessionManager(activity, "ParentView").isParentView()) {
                userId = new SessionManager(activity, "ChildState").childId();
            } else {
                userId = user.get(0).getUserid();
            }
            String link;
            if (isParentView()) {
                // For example, page 1 for a parent ends in "&p=1&r=5&rank=rank&user_id=" followed
                // by the child id.
                link = "" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/DigitalLibraries/get_library_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&p=" +
                        String.valueOf(noOfPages) + "&r=5&rank=rank&user_id=" + userId;
            } else {
                link = "" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/DigitalLibraries/get_library_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&p=" +
                        String.valueOf(noOfPages) + "&r=5&rank=rank";
            }
            StringRequest userCourseMaterial = new StringRequest(com.android.volley.Request.Method.GET, link, new com.android.volley.Response.Listener<String>() {


                @Override
                public void onResponse(String response) {

                    loadingMore = false;
                    // Parsed rows are tagged 'pop', the same type that declare reads into pop.
                    String result = new Parser(activity).parseDigiLib(response, "pop");
                    if (result.equals("DONE")) {
                        showResult(key);
                        new LoadDialogHelper(activity).stopLoad();

                        if (move)
                            loadLastItemAfterLoadMore();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else
                        new LoadDialogHelper(activity).stopLoad();

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(activity).stopLoad();
                    loadingMore = false;
                    // Same rollback as in getLatest: only the load-more calls, which pass move
                    // true, had incremented the counter.
                    if (move)
                        DigitalLibTabFragment.this.noOfPages = noOfPages - 1;
                    new ShowToastMessage(activity, "Could not load the library, please try again");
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
            AppController.getInstance().addToRequestQueue(userCourseMaterial);
            new LoadDialogHelper(activity).stopLoad();

        } else {
            new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
            ShowToastMessage.showToast();

        }
    }

    /**
     * Chooses what to show from the KEY argument. A popular tab shows the pop rows cached when
     * declare ran, or the no-data view if there are none, with no network request. A latest tab
     * fetches the given page, clearing the cached latest rows on reply, without scrolling. Without
     * arguments nothing happens.
     */
    private void loadData(int noOfPages, String loaded) {
        if (getArguments() != null) {

            key = getArguments().getString(KEY);
            if (key.equals("popular")) {

                // pop is only assigned in declare, so rows parsed later do not change this check
                // until the view is created again.
                if (pop.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }
            } else if (key.equals("latest")) {
                getLatest(noOfPages, true, false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Cleared first so that only the digilib items show while this fragment supplies the menu.
        menu.clear();
        inflater.inflate(R.menu.digilib, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The search item opens the dialog and consumes the event; other items get the default
            // handling.
            case R.id.action_search_digi:
                searchDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds an undimmed search dialog at the top right; pressing search turns the entered filters
     * into extras for DIGISearchActivity.
     */
    private void searchDialog() {
        final LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_digi, layout);
        ImageView close = (ImageView) layout.findViewById(R.id.close_search);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout)
                .create();

        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        // With TOP gravity, y moves the dialog 110 pixels down from the top edge.
        wmlp.y = 110;

        dialog.show();

        // getButton returns the button only after show, so the listener is set afterwards.
        // Replacing the button's click handler also drops its automatic dismiss, which is why both
        // branches call dismiss.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText title = (EditText) layout.findViewById(R.id.title_digi);
                Spinner types = (Spinner) layout.findViewById(R.id.types_digi);
                EditText teacher = (EditText) layout.findViewById(R.id.teacher_digi);
                EditText school = (EditText) layout.findViewById(R.id.school_digi);
                EditText subject = (EditText) layout.findViewById(R.id.subject_digi);
                EditText grade = (EditText) layout.findViewById(R.id.grade_digi);
                EditText tags = (EditText) layout.findViewById(R.id.tags_digi);


                // Hints are set only when search is pressed. Each value is read at the same moment
                // and trimmed, so input of only spaces counts as empty.
                title.setHint(getString(R.string.sscrh));
                title.setHintTextColor(Color.GRAY);
                String titlex = title.getEditableText().toString().trim();

                teacher.setHint("Teacher");
                teacher.setHintTextColor(Color.GRAY);
                String teacherx = teacher.getEditableText().toString().trim();

                school.setHint("School");
                school.setHintTextColor(Color.GRAY);
                String schoolx = school.getEditableText().toString().trim();

                subject.setHint("Subject");
                subject.setHintTextColor(Color.GRAY);
                String subjectx = subject.getEditableText().toString().trim();

                grade.setHint("Grade");
                grade.setHintTextColor(Color.GRAY);
                String gradex = grade.getEditableText().toString().trim();

                tags.setHint("Tags");
                tags.setHintTextColor(Color.GRAY);
                String tagsx = tags.getEditableText().toString().trim();

                // With every text field empty and the spinner at its first entry there is nothing
                // to search, so the dialog just closes.
                if (titlex.length() == 0 && teacherx.length() == 0 && schoolx.length() == 0 && subjectx.length() == 0 && gradex.length() == 0 && tagsx.length() == 0
                        && types.getSelectedItemPosition() == 0) {

                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    String type = "";
                    // Maps the spinner position to the type filter: position 0 means any type, 1
                    // gives "Video" and 9 gives "Material". A position outside 0 to 10 leaves the
                    // type empty.
                    switch (types.getSelectedItemPosition()) {
                        case 0:
                            type = "";
                            break;
                        case 1:
                            type = "Video";
                            break;
                        case 2:
                            type = "Bdocument";
                            break;
                        case 3:
                            type = "Bflash";
                            break;
                        case 4:
                            type = "Bgame";
                            break;
                        case 5:
                            type = "Bmp3";
                            break;
                        case 6:
                            type = "Bpgm";
                            break;
                        case 7:
                            type = "Bphoto";
                            break;
                        case 8:
                            type = "Bshows";
                            break;
                        case 9:
                            type = "Material";
                            break;
                        case 10:
                            type = "Bweb";
                            break;
                    }
                    // Some extra names differ from the fields: subject goes as course, grade as
                    // level and tags as attach_tag.
                    startActivity(new Intent(getActivity(), DIGISearchActivity.class)
                            .putExtra("title", titlex)
                            .putExtra("teacher", teacherx)
                            .putExtra("school", schoolx)
                            .putExtra("course", subjectx)
                            .putExtra("attach_tag", tagsx)
                            .putExtra("level", gradex)
                            .putExtra("type", type));
                }


            }
        });

        // The close icon dismisses the dialog without searching.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //when no data to show.. the method call
    private void dontShowResult() {

        // INVISIBLE keeps the list's layout space; the no-data text is shown at size 50 and
        // centred.
        listOfItem.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setTextSize(50);
        noData.setGravity(Gravity.CENTER);
    }

    /**
     * Sets up what later calls read: the database helper, the cached pop and lat rows, the
     * two-column vertical grid, the logged-in users used for user ids, the Auth session for the
     * header and the lang code.
     */
    private void declare() {

        DB = new DBHelper(getActivity());
        userData = DB.getUserLogined();

        pop = DB.getDigiLibByCond("WHERE type='pop'");
        lat = DB.getDigiLibByCond("WHERE type='lat'");

        // Tells RecyclerView that its own size does not depend on the adapter contents.
        listOfItem.setHasFixedSize(true);

        // Two spans per row, vertical and not reversed; MySpanSizeLookup decides how many spans
        // each position takes.
        gridLayoutManagerVertical = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));

        listOfItem.setLayoutManager(gridLayoutManagerVertical);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage Dl = new DeviceLanguage();
        language = Dl.getDeviceLanguage();
        // Only a language reported as "english", in any case, gives eng; every other value gives
        // ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView on first display and again on each return: paging restarts at
        // page 1, and a latest tab refetches that page, replacing the cached latest rows.
        loadingMore = false;
        noOfPages = 1;
        loadData(1, "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets paging so that a fragment attached again starts from page 1.
        loadingMore = false;
        noOfPages = 1;
    }

    /**
     * Static factory method to create an instance of this fragment.
     *
     * @param nameCategory which list to show ("popular" or "latest").
     * @return a new DigitalLibTabFragment.
     */
    public static DigitalLibTabFragment newInstance(String nameCategory) {
        DigitalLibTabFragment frag = new DigitalLibTabFragment();
        Bundle args = new Bundle();
        // loadData reads this value back through getArguments; any value other than popular or
        // latest shows and loads nothing.
        args.putString(KEY, nameCategory);
        frag.setArguments(args);
        return frag;

    }

    public void showResult(String key) {
        // A new adapter is built for key on every call, so the list is redrawn from its start
        // rather than appended to.
        adapter = new RecyclerViewAdapter(activity, key, "");
        listOfItem.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Any exception, including one from the database delete, is caught and ignored.
        try {
            super.onDestroy();
            loadingMore = false;
            noOfPages = 1;
            DB.deleteDigiLib("type='pop' AND type='lat'");
        } catch (Exception e) {

        }

    }
}
