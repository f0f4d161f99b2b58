/*
 * Shows one paged list of videos or course materials in a two-column grid, chosen by the string
 * argument given to newInstance. onCreateView binds the views and reads the logged-in user and
 * cached rows in declare(). It then shows the first page through loadData, and lazyLoad watches
 * scrolling so that reaching the last item asks VideosAsync or CourseMaterialAsync for the next
 * page. Each async callback rebuilds the RecyclerViewAdapter and, on "DONE", clears loadingMore,
 * the shared flag that stops a second page request while one is pending. The toolbar search dialog
 * stores its text and date in a SessionManager and opens VLSearchActivity for video keys.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.RecyclerViewAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.Videos;
import com.app.classera.search.VLSearchActivity;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.CourseMaterialAsync;
import com.app.classera.serverside.requests.VideosAsync;
import com.app.classera.util.MySpanSizeLookup;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is Fragment to show the all video (SubTab)
 */

public class VideosTabFragment extends Fragment {
    // The key to make us know which array the user need.
    private static final String KEY = "whicharraymustget";
    /**
     * Next page number handed to a load-more request; each request passes the current value and
     * then increments it, and onResume, onDetach, onDestroyView and onDestroy reset it to 1.
     */
    private int noOfPages = 1;
    /**
     * Two-span vertical grid created in declare(); the scroll listener reads its child count and
     * first visible position to detect the end of the list.
     */
    private GridLayoutManager gridLayoutManagerVertical;

    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    /**
     * Replaced by a new RecyclerViewAdapter after every load rather than updated in place.
     */
    private RecyclerViewAdapter adapter;

    /**
     * Held in fields for the whole-list requests; the by-course requests use local tasks instead.
     */
    private CourseMaterialAsync cmAsync;
    private VideosAsync videosAsync;

    /**
     * Argument string read in loadData that selects which list is shown and which request loads
     * further pages.
     */
    private String key;
    @Bind(R.id.nodatat)
    TextView noData;

    /**
     * Cached rows of type 'all' read once in declare(); loadData only checks whether each list is
     * empty before redrawing.
     */
    private ArrayList<Videos> videos;
    private ArrayList<CourseMaterial> courses;
    /**
     * Logged-in user rows from DBHelper; only the first row is read, so every request needs at
     * least one row or get(0) throws.
     */
    private ArrayList<User> userData;
    private DBHelper DB;
    private MainActivity activity;
    /**
     * Tracks the list on screen for the search dialog: "vd" or "cm" for the whole lists, or "vdc"
     * or "cmc" followed by the course id.
     */
    private String newKey;
    /**
     * Holds the last search text and date under "text" and "pub" so the dialog can show them
     * again.
     */
    private SessionManager searchSession;

    private View viewAllFragmentView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts from page 1 with load-more allowed.
        noOfPages = 1;
        loadingMore = false;
        // Exceptions are ignored so a failing session delete cannot stop view teardown.
        try {
            // this session for saving the value in searchActivity
            searchSession.deleteSession();
        } catch (Exception e) {
        }

    }

    @Override
    public void onAttach(Activity act) {
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here. The stored activity is later used by callbacks to build
        // adapters and start SplashScreen.
        activity = (MainActivity) act;
        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewAllFragmentView = inflater.inflate(R.layout.v_andc_fragment_tab, container, false);

        // Views must be bound before declare(), which configures listOfItem, and before loadData,
        // which sets its adapter.
        ButterKnife.bind(this, viewAllFragmentView);
        // Installs a new in-memory CookieManager as the process-wide default cookie handler each
        // time the view is created, replacing whatever default was set before.
        CookieHandler.setDefault(new CookieManager());
        // declare() must run first because loadData reads the videos, courses and userData lists
        // it fills.
        declare();
        loadData(1, "");

        lazyLoad();

        return viewAllFragmentView;
    }

    /**
     * Adds a scroll listener that starts the next page when the end of the list is reached;
     * loadingMore stays true from the trigger until a callback clears it, so repeated scroll
     * events do not send duplicate requests.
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
                if (!loadingMore) {
                    // The end is reached when the first visible position plus the number of
                    // attached children equals the total, e.g. 6 children from position 14 in a
                    // list of 20 items; an exact match is required, so a sum that passes the total
                    // does not trigger.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        loadingMore = true;

                        // noOfPages++ passes the current field value and then advances it, so with
                        // the field at 1 this asks for page 1 and the next trigger asks for page
                        // 2. A key matching none of the four branches leaves loadingMore true.
                        if (key.equals("showallcm")) {
                            getCourseMaterialAll(noOfPages++);
                        } else if (key.equals("showallvideos")) {
                            getVideosData(noOfPages++);

                        } else if (key.contains("videobycourse")) {
                            showVideoResultByCourseName(key, noOfPages++, "loadmore");

                        } else if (key.contains("cmbycourse")) {
                            showCMResultByCourseName(key, noOfPages++, "loadmore");
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one page of all videos for the semester of the first user row and, when it
     * finishes, rebuilds the adapter for key.
     */
    private void getVideosData(int noOfPages) {
        newKey = "vd";
        Connection con = new Connection(getActivity());
        // Offline, the cached list is redrawn and a connection message is shown; loadingMore keeps
        // whatever value the scroll trigger gave it.
        if (con.isOnline()) {

            // if the parent open his child
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                // getting the id of his child
                videosAsync = new VideosAsync(getActivity(),
                        new SessionManager(getActivity(), "ChildState").childId(),
                        userData.get(0).getSemId(), "showdialog",
                        "showall", "", noOfPages);
            } else {
                // Outside parent view the request uses the logged-in user's own id.
                videosAsync = new VideosAsync(getActivity(),
                        userData.get(0).getUserid(),
                        userData.get(0).getSemId(), "showdialog",
                        "showall", "", noOfPages);
            }

            videosAsync.asyncDone(new VideosAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String orderDone) {
                    // The adapter is rebuilt before the outcome is checked, so the list is redrawn
                    // even when the request did not succeed.
                    showResult(key);
                    if (orderDone.equals("DONE")) {
                        loadingMore = false;
                        loadLastItemAfterLoadMore();
                    } else if (orderDone.equals("logout")) {
                        // On "logout" all local data is deleted and SplashScreen starts in a
                        // cleared task, so the back stack cannot return to this fragment.
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ShowToastMessage toast = new ShowToastMessage(activity,
                                "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // Any other outcome keeps loadingMore true, so scrolling requests no more
                        // pages until a lifecycle method resets it.
                        loadingMore = true;
                    }
                    loadLastItemAfterLoadMore();
                }
            });
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // queueing behind them.
            videosAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d("NO OF PAGES", " " + noOfPages);
        } else {
            showResult(key);
            ShowToastMessage toast = new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Scrolls the rebuilt list back to ten items before its end, so paging resumes near where the
     * user was: with 30 items it goes to position 20. postDelayed runs this on the UI thread 10 ms
     * later rather than inside the callback that just set the adapter.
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
     * Requests one page of all course materials the same way as getVideosData, using the child id
     * when in parent view.
     */
    private void getCourseMaterialAll(int noOfPages) {
        newKey = "cm";
        Connection con = new Connection(getActivity());
        if (con.isOnline()) {
            // if the parent open his child
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                // getting the id of his child
                cmAsync = new CourseMaterialAsync(getActivity(),
                        new SessionManager(getActivity(), "ChildState").childId(),
                        userData.get(0).getSemId(), "showdialog",
                        "showall", "", noOfPages);
            } else {
                cmAsync = new CourseMaterialAsync(getActivity(),
                        userData.get(0).getUserid(),
                        userData.get(0).getSemId(), "showdialog",
                        "showall", "", noOfPages);
            }

            cmAsync.asyncDone(new CourseMaterialAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String orderDone) {
                    // Outcomes other than DONE and logout leave the list and loadingMore unchanged.
                    if (orderDone.equals("DONE") || orderDone.equals("logout")) {

                        showResult(key);
                        if (orderDone.equals("DONE")) {
                            loadingMore = false;
                            loadLastItemAfterLoadMore();

                        } else if (orderDone.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(activity, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            ShowToastMessage toast = new ShowToastMessage(activity,
                                    "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            loadingMore = false;
                        }
                        loadLastItemAfterLoadMore();
                    }
                }
            });
            cmAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, the cached list is redrawn and the connection message shown, without
            // touching loadingMore.
            showResult(key);
            ShowToastMessage toast = new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * noOfPages is the page to request and loaded is "loadmore" when paging. Whole-list keys show rows
     * already read in declare() without a network call. By-course keys always fetch from the
     * server.
     */
    private void loadData(int noOfPages, String loaded) {
        if (getArguments() != null) {
            key = getArguments().getString(KEY);
            // getting the key to know which array the user need
            if (key.equals("showallvideos")) {
                newKey = "vd";
                // An empty cached list shows the no-data text in place of the grid.
                if (videos.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }

            } else if (key.contains("videobycourse")) {
                showVideoResultByCourseName(key, noOfPages, loaded);

            } else if (key.equals("showallcm")) {
                newKey = "cm";
                if (courses.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }

            } else if (key.contains("cmbycourse")) {
                showCMResultByCourseName(key, noOfPages, loaded);
            }
        }
    }

    /**
     * Fetches one page of videos for the course id after the "videobycourse" prefix, e.g. key
     * "videobycourse42" gives course id "42" and newKey "vdc42". Unlike the whole-list requests it
     * always sends the logged-in user's own id, with an empty semester id.
     */
    private void showVideoResultByCourseName(final String key, int noOfPages, String loaded) {
        newKey = "vdc" + key.replace("videobycourse", "");
        Connection con = new Connection(getActivity());
        if (con.isOnline()) {
            // Cached rows for this course of type allvbycourseid are removed before a first load
            // only, so load-more pages add to them.
            if (!loaded.equals("loadmore")) {
                DB.deleteVideos("courseid='" + key.replace("videobycourse", "")
                        + "' AND type='allvbycourseid'");
            }
            final VideosAsync videoAsync = new VideosAsync(getActivity(),
                    userData.get(0).getUserid(), "", "showdialog",
                    key, key.replace("videobycourse", ""), noOfPages);
            videoAsync.asyncDone(new VideosAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String orderDone) {
                    Log.d("SS :", orderDone);
                    if (orderDone.equals("DONE")) {
                        // The adapter is built for "videobycourse" and the course id rather than
                        // for the full key.
                        adapter = new RecyclerViewAdapter(activity,
                                "videobycourse", key.replace("videobycourse", ""));

                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        // A loaded page lets scrolling ask for the next one; a failed load sets
                        // loadingMore below, so no further page is requested until onResume or
                        // onDestroyView resets it.
                        loadingMore = false;
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());

                    } else if (orderDone.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ShowToastMessage toast = new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // A failed first load replaces the grid with the no-data text; a failed
                        // load-more leaves the items already shown in place.
                        if (!loaded.equals("loadmore")) {
                            listOfItem.setVisibility(View.INVISIBLE);
                            noData.setVisibility(View.VISIBLE);
                            noData.setTextSize(50);
                            noData.setGravity(Gravity.CENTER);
                        }
                        loadingMore = true;
                    }
                }
            });
            // SERIAL_EXECUTOR queues this task behind other serial AsyncTasks, so by-course pages
            // run one at a time in request order.
            videoAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            // Offline, nothing is redrawn and loadingMore keeps its value.
            ShowToastMessage toast = new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Course-material counterpart of showVideoResultByCourseName: key "cmbycourse7" gives course
     * id "7" and newKey "cmc7", and the same first-load deletion and failure handling apply.
     */
    private void showCMResultByCourseName(final String key, int noOfPages, String loaded) {
        newKey = "cmc" + key.replace("cmbycourse", "");
        Connection con = new Connection(getActivity());
        if (con.isOnline()) {
            // Cached rows for this course of type allbycourseid are removed before a first load
            // only, so load-more pages add to them.
            if (!loaded.equals("loadmore")) {
                DB.deletecourseMaterial("courseid='" + key.replace("cmbycourse", "")
                        + "' AND type='allbycourseid'");
            }
            CourseMaterialAsync cmAsync = new CourseMaterialAsync(getActivity(),
                    userData.get(0).getUserid(), "", "showdialog",
                    key, key.replace("cmbycourse", ""), noOfPages);

            cmAsync.asyncDone(new CourseMaterialAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String orderDone) {
                    if (orderDone.equals("DONE")) {

                        // Built with getActivity() rather than the stored activity field, with
                        // "cmbycourse" and the course id as its arguments.
                        adapter = new RecyclerViewAdapter(getActivity(),
                                "cmbycourse", key.replace("cmbycourse", ""));
                        adapter.notifyDataSetChanged();
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        listOfItem.setAdapter(adapter);
                        loadingMore = false;

                    } else if (orderDone.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ShowToastMessage toast = new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        if (!loaded.equals("loadmore")) {
                            listOfItem.setVisibility(View.INVISIBLE);
                            noData.setVisibility(View.VISIBLE);
                            noData.setTextSize(50);
                            noData.setGravity(Gravity.CENTER);
                        }
                        loadingMore = true;
                    }
                }
            });
            cmAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        } else {
            ShowToastMessage toast = new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every existing item before inflating video_menu, so only its items remain while
        // this fragment supplies the menu.
        menu.clear();
        inflater.inflate(R.menu.video_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search_vl:
                searchDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a search prompt anchored to the top right with no dim behind it; confirming with text
     * or a date stores both values and opens VLSearchActivity for the list named by newKey.
     */
    private void searchDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.search_prompot_cm_vl, layout);
        ImageView close = (ImageView) layout.findViewById(R.id.close_search);

        // Both buttons get null listeners here and the positive one is replaced after show(), so
        // that button does not close the dialog on its own and its handler decides when to
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout);

        final AlertDialog d = builder.create();
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();

        // y moves the dialog 110 pixels down from the top edge chosen by the gravity.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;
        d.show();
        final TextView dateObject = (TextView) layout.findViewById(R.id.dat_tx);
        dateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based, so 1 is added before formatting.
                        setTheValueOfBtnDate(selectedYear, selectedMonth + 1, selectedDay);
                    }

                    private void setTheValueOfBtnDate(int year, int month, int day) {
                        String y = year + "-" + month + "-" + day;
                        // Reformatting pads month and day to two digits, so month 3 and day 5
                        // become 03 and 05.
                        dateObject.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", y));
                    }
                }, year, month, day);
                dpd.show();
            }
        });
        // getButton is called only after show(), since before that the dialog's buttons are not
        // yet set up and it returns null.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                txt.setHint(getString(R.string.sscrh));
                txt.setHintTextColor(Color.GRAY);
                String subject = txt.getEditableText().toString().trim();
                String date = dateObject.getText().toString().trim();
                // Either a subject or a date is enough to search; with both empty the dialog just
                // closes.
                if (subject.length() != 0 || date.length() != 0) {
                    d.dismiss();
                    Log.d("newK", newKey);
                    // Values are saved before leaving so the next dialog can restore them.
                    searchSession.createSession("text", subject);
                    searchSession.createSession("pub", date);
                    // A "vd" key searches all videos and a "vdc" key searches that course, passing
                    // the id after the prefix as cid; "cm" and "cmc" keys start no activity.
                    if (newKey.equals("vd")) {
                        startActivity(new Intent(getActivity(), VLSearchActivity.class)
                                .putExtra("text", subject).putExtra("pub", date).putExtra("key", "showallvideos"));
                    } else if (newKey.contains("vdc")) {
                        startActivity(new Intent(getActivity(), VLSearchActivity.class)
                                .putExtra("text", subject)
                                .putExtra("pub", date)
                                .putExtra("cid", newKey.replace("vdc", ""))
                                .putExtra("key", "videobycourse"));
                    }
                } else {
                    d.dismiss();
                }

            }
        });

        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
        // A new SessionManager replaces the field; the button handler reads the field at click
        // time, so it uses this instance.
        searchSession = new SessionManager(getActivity(), "VideosTabFragment");
        // restore the last search values
        if (!searchSession.getSessionByKey("text").isEmpty() || searchSession.getSessionByKey("pub").isEmpty()) {
            txt.setText(searchSession.getSessionByKey("text"));
            dateObject.setText(searchSession.getSessionByKey("pub"));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

    }

    /**
     * Parses inputDate with inputFormat and reformats it with outputFormat in the default locale;
     * input that cannot be parsed yields an empty string instead of an exception.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }
        return outputDate;
    }

    /**
     * INVISIBLE hides the grid but keeps its space, while the no-data text is shown centered at
     * size 50.
     */
    private void dontShowResult() {
        listOfItem.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setTextSize(50);
        noData.setGravity(Gravity.CENTER);
    }

    /**
     * Reads the logged-in user and the cached rows of type 'all' once per created view and sets up
     * the grid; loadData and every request rely on these fields.
     */
    private void declare() {
        DB = new DBHelper(getActivity());
        userData = DB.getUserLogined();
        videos = DB.getAllVideos("WHERE type='all'");

        courses = DB.getAllCM("WHERE type='all'");

        // Tells the RecyclerView its own size does not depend on the adapter contents, so item
        // changes need no full relayout.
        listOfItem.setHasFixedSize(true);

        // Two spans per row; MySpanSizeLookup decides how many of them each position takes.
        gridLayoutManagerVertical = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        listOfItem.setLayoutManager(gridLayoutManagerVertical);

        searchSession = new SessionManager(getActivity(), "VideosTabFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingMore = false;
        noOfPages = 1;
        loadData(1, "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loadingMore = false;
        noOfPages = 1;
    }

    /**
     * value is "showallvideos", "showallcm", or "videobycourse" / "cmbycourse" followed by a
     * course id.
     */
    public static VideosTabFragment newInstance(String value) {
        VideosTabFragment frag = new VideosTabFragment();
        Bundle b = new Bundle();
        b.putString(KEY, value);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Used by loadData and by both whole-list callbacks; each call replaces the adapter, and the
     * load-more callbacks follow it with loadLastItemAfterLoadMore.
     */
    public void showResult(String key) {
        adapter = new RecyclerViewAdapter(activity, key, "");
        listOfItem.setAdapter(adapter);
    }

    /**
     * Shared by the scroll listener and the async callbacks: true while a page is pending or after
     * a page that did not load, false when another page may be requested.
     */
    boolean loadingMore = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            loadingMore = false;
            noOfPages = 1;
            DB.deletecourseMaterial("type='all' AND type='cmcourses'");
            DB.deleteVideos("type='all' AND type='vcourses'");
        } catch (Exception e) {
        }
    }
}
