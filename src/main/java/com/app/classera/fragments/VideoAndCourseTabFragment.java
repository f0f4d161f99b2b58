/*
 * Shows a paged two-column list of videos or course materials, chosen by the string passed to
 * newInstance. The full lists use "showallvideos" and "showallcm"; per-course lists use a key
 * containing "videobycourse" or "cmbycourse" followed by a course id. onCreateView binds the
 * views, declare opens the database and reads cached rows, loadData picks the list, and lazyLoad
 * requests the next page when the last item comes into view. Fetches run as async tasks whose
 * callbacks rebuild the adapter, clear loadingMore, or on "logout" wipe local data and restart at
 * the splash screen. newKey records the current list so the search dialog can open the search
 * screen for that same list.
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
import com.app.classera.search.CMVLSearchActivity;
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

public class VideoAndCourseTabFragment extends Fragment {
    private View viewAllFragmentView;
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    private GridLayoutManager gridLayoutManagerVertical;
    /**
     * Argument name under which newInstance stores the list choice; loadData reads it back into
     * key.
     */
    private static final String KEY = "whicharraymustget";
    /**
     * Set by loadData, which runs in onCreateView before lazyLoad installs the scroll listener
     * that reads it.
     */
    private String key;
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * Stops further page requests while one is pending. The scroll listener sets it, a "DONE"
     * callback clears it, and onResume, onDetach, onDestroyView and onDestroy reset it.
     */
    boolean loadingMore = false;
    private ArrayList<Videos> videos;
    private ArrayList<CourseMaterial> courses;
    private RecyclerViewAdapter adapter;
    private VideosAsync videosAsync;
    private CourseMaterialAsync cmAsync;
    private DBHelper DB;
    private ArrayList<User> userData;
    /**
     * The scroll listener passes the current value and then increments it, so with a start of 1
     * the first scroll fetch sends page 1 and leaves 2 for the next.
     */
    private int noOfPages = 1;
    /**
     * Cast in onAttach and used as the context for adapters and for starting the splash screen
     * from callbacks.
     */
    private MainActivity activity;
    private SessionManager sessionManager;
    /**
     * Holds "vd", "cm", "vdc" plus a course id, or "cmc" plus a course id; searchDialog maps it
     * back to the search screen's key and course id.
     */
    private String newKey;

    @Override
    public void onDestroyView() {
        // Resets paging so a recreated view starts again at page 1, and deletes the session where
        // searchDialog keeps the last search; an exception from that call is ignored.
        super.onDestroyView();
        noOfPages = 1;
        loadingMore = false;
        try {
            sessionManager.deleteSession();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity a) {
        // Requires the host to be MainActivity; any other host throws ClassCastException here.
        activity = (MainActivity) a;
        super.onAttach(a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewAllFragmentView = inflater.inflate(R.layout.v_andc_fragment_tab, container, false);
        ButterKnife.bind(this, viewAllFragmentView);
        // Installs a new process-wide default cookie manager each time the view is created,
        // replacing the one set before.
        CookieHandler.setDefault(new CookieManager());
        // declare must run first, because loadData and lazyLoad use the database rows, user data
        // and layout manager it sets up.
        declare();
        loadData(1, "");
        lazyLoad();

        return viewAllFragmentView;
    }

    private void lazyLoad() {
        listOfItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last item is in view when the first visible position plus the attached child
                // count equals the item count. For example, first visible 16, 4 children and 20
                // items gives 20, which triggers a fetch.
                int visibleItemCount = gridLayoutManagerVertical.getChildCount();
                int totalItemCount = gridLayoutManagerVertical.getItemCount();
                int pastVisiblesItems = gridLayoutManagerVertical.findFirstVisibleItemPosition();

                if (!loadingMore) {
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        // Do pagination.. i.e. fetch new data
                        loadingMore = true;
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
     * Fetches page noOfPages of all videos for the semester. In parent view, the child id from the
     * "ChildState" session is sent instead of the logged-in user id.
     */
    private void getVideosData(final int noOfPages) {
        newKey = "vd";
        new Connection(getActivity());
        // When offline, the adapter is rebuilt for the current key and a message is shown.
        // loadingMore stays true, so scrolling starts no new fetch until a lifecycle reset clears
        // it.
        if (Connection.isOnline()) {
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                videosAsync = new VideosAsync(getActivity(),
                        new SessionManager(getActivity(), "ChildState").childId(),
                        userData.get(0).getSemId(),
                        "showdialog",
                        "showall",
                        "",
                        noOfPages);
            } else {
                videosAsync = new VideosAsync(getActivity(),
                        userData.get(0).getUserid(),
                        userData.get(0).getSemId(),
                        "showdialog",
                        "showall",
                        "",
                        noOfPages);
            }
            // The callback receives a status string. The adapter is rebuilt before any branch
            // runs, and only "DONE" clears loadingMore, so after any other result scrolling
            // requests no further page.
            videosAsync.asyncDone(new VideosAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    showResult(key);
                    if (s.equals("DONE")) {
                        loadingMore = false;

                        loadLastItemAfterLoadMore();
                    } else if (s.equals("logout")) {
                        // On "logout", every local row is deleted and the splash screen starts as
                        // a new task with the old task cleared, followed by a token message.
                        DB.deleteAllData();

                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        loadingMore = true;
                    }
                    loadLastItemAfterLoadMore();

                }
            });
            // The thread pool lets this page request overlap other tasks, unlike the per-course
            // fetches, which use the serial executor.
            videosAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d("NO OF PAGES", " " + noOfPages);
        } else {
            showResult(key);
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Replacing the adapter resets the list, so after a 10 ms delay this scrolls to ten items
     * before the end. For example, 40 items gives position 30, which brings the view back near the
     * newly added page.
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
     * Course-material counterpart of getVideosData: fetches page noOfPages of all materials for
     * the semester, and sends the child id in parent view.
     */
    private void getCourseMaterialAll(final int noOfPages) {
        newKey = "cm";
        // When offline, the adapter is rebuilt for the current key and a message is shown, with
        // loadingMore left unchanged.
        new Connection(getActivity());
        if (Connection.isOnline()) {
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                cmAsync = new CourseMaterialAsync(getActivity(),
                        new SessionManager(getActivity(), "ChildState").childId(),
                        userData.get(0).getSemId(),
                        "showdialog",
                        "showall",
                        "",
                        noOfPages);
            } else {
                cmAsync = new CourseMaterialAsync(getActivity(),
                        userData.get(0).getUserid(),
                        userData.get(0).getSemId(),
                        "showdialog",
                        "showall",
                        "",
                        noOfPages);
            }
            cmAsync.asyncDone(new CourseMaterialAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    // Only a "DONE" or "logout" result reaches the inner branches; any other result
                    // leaves the list and loadingMore as they were.
                    if (s.equals("DONE") || s.equals("logout")) {

                        showResult(key);
                        if (s.equals("DONE")) {
                            loadingMore = false;
                            loadLastItemAfterLoadMore();
                        } else if (s.equals("logout")) {

                            DB.deleteAllData();

                            startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(activity, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            loadingMore = false;
                        }
                        loadLastItemAfterLoadMore();

                    }
                }
            });
            // Like the video list, this runs on the thread pool rather than the serial executor.
            cmAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showResult(key);
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * noOfPages and loaded are used only for per-course keys. The full lists show rows already cached in the
     * DB, as read once in declare, and show the empty view when none are cached.
     */
    private void loadData(int noOfPages, String loaded) {
        // Without arguments nothing is shown and key stays unset.
        if (getArguments() != null) {
            key = getArguments().getString(KEY);

            if (key.equals("showallvideos")) {
                newKey = "vd";
                if (videos.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }
            } else if (key.contains("videobycourse")) {
                // Per-course keys always go to the server, with the page number and the "loadmore"
                // marker passed through.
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
     * Fetches page noOfPages of videos for one course; the id is the key with "videobycourse" removed, so
     * "videobycourse42" gives "42".
     */
    private void showVideoResultByCourseName(final String key, final int noOfPages, final String loaded) {
        // The course id is kept after "vdc" so the search dialog can pass it on.
        newKey = "vdc" + key.replace("videobycourse", "");
        new Connection(getActivity());
        if (Connection.isOnline()) {
            // Runs only for a first load, so each "loadmore" page adds to this course's cached
            // rows rather than replacing them.
            if (!loaded.equals("loadmore")) {
                DB.deleteVideos("courseid='" + key.replace("videobycourse", "") + "' AND type='allvbycourseid'");
            }
            // Sends the logged-in user id, an empty semester, the full key and the course id.
            // Unlike the full lists, the parent-view child id is not used here.
            VideosAsync videoAsync = new VideosAsync(getActivity(),
                    userData.get(0).getUserid(),
                    "",
                    "showdialog",
                    key,
                    key.replace("videobycourse", ""), noOfPages);
            videoAsync.asyncDone(new VideosAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    Log.d("SS :", s);
                    if (s.equals("DONE")) {
                        // On success the adapter is replaced by one built for this course. Unlike
                        // the full lists, no scroll restore follows, so the list starts again from
                        // the top.
                        adapter = new RecyclerViewAdapter(activity, "videobycourse", key.replace("videobycourse", ""));
                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        loadingMore = false;
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    } else if (s.equals("logout")) {

                        DB.deleteAllData();

                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {

                        // The empty view appears only on a first load, so a failed later page
                        // keeps the rows already shown. loadingMore stays true either way, which
                        // stops further scroll fetches.
                        if (!loaded.equals("loadmore")) {
                            listOfItem.setVisibility(View.INVISIBLE);
                            noData.setVisibility(View.VISIBLE);
                            noData.setTextSize(50.0f);
                            noData.setGravity(Gravity.CENTER);
                        }
                        loadingMore = true;
                    }
                }
            });
            // The serial executor runs per-course fetches one after another.
            videoAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            // When offline only a message is shown; neither the list nor loadingMore changes.
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Course-material counterpart of showVideoResultByCourseName. The course id is the key with
     * "cmbycourse" removed, rows of type "allbycourseid" for that course are deleted only on a
     * first load, and results are handled the same way.
     */
    private void showCMResultByCourseName(final String key, final int noOfPages, final String loaded) {
        newKey = "cmc" + key.replace("cmbycourse", "");
        new Connection(getActivity());
        if (Connection.isOnline()) {
            if (!loaded.equals("loadmore")) {
                DB.deletecourseMaterial("courseid='" + key.replace("cmbycourse", "") + "' AND type='allbycourseid'");
            }
            CourseMaterialAsync cmAsync = new CourseMaterialAsync(getActivity(),
                    userData.get(0).getUserid(),
                    "",
                    "showdialog",
                    key,
                    key.replace("cmbycourse", ""), noOfPages);
            cmAsync.asyncDone(new CourseMaterialAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    if (s.equals("DONE")) {
                        adapter = new RecyclerViewAdapter(activity, "cmbycourse", key.replace("cmbycourse", ""));
                        adapter.notifyDataSetChanged();
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        listOfItem.setAdapter(adapter);
                        loadingMore = false;
                    } else if (s.equals("logout")) {

                        DB.deleteAllData();

                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {

                        if (!loaded.equals("loadmore")) {
                            listOfItem.setVisibility(View.INVISIBLE);
                            noData.setVisibility(View.VISIBLE);
                            noData.setTextSize(50.0f);
                            noData.setGravity(Gravity.CENTER);
                        }
                        loadingMore = true;
                    }
                }
            });
            cmAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so only this fragment's search menu remains.
        menu.clear();
        inflater.inflate(R.menu.cmvl, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_cm_vl:
                searchDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a search popup with a subject field and a date field, restores the last saved search,
     * and on the positive button saves both inputs and opens the search screen for the list now
     * shown.
     */
    private void searchDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_cm_vl, layout);
        ImageView close = (ImageView) layout.findViewById(R.id.close_search);
        // The positive button gets a null listener here because getButton returns the button only
        // after show; its real listener is attached below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout);
        final AlertDialog d = builder.create();
        // The dialog has no dim behind it and sits at the top right, 110 pixels down from the top.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;

        d.show();
        final TextView dateObject = (TextView) layout.findViewById(R.id.dat_tx);
        dateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1. The joined text is then
                        // re-formatted with padding, so month index 2 becomes "3" and then "03",
                        // and day 5 becomes "05".
                        setTheValueOfBtnDate(year, monthOfYear + 1, dayOfMonth);
                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                        dateObject.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-" + monthOfYear + "-" + dayOfMonth));
                    }
                }, year, month, day);
                dpd.show();
            }
        });
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                txt.setHint(getString(R.string.sscrh));
                txt.setHintTextColor(Color.GRAY);
                String subject = txt.getEditableText().toString().trim();
                String date = dateObject.getText().toString().trim();

                // With both fields empty the dialog just closes; nothing is saved or opened.
                if (subject.length() == 0 && date.length() == 0) {
                    d.dismiss();
                } else {
                    d.dismiss();
                    Log.d("newK", newKey);

                    // Saved so the next dialog pre-fills them; onDestroyView deletes this session.
                    sessionManager.createSession("text", subject);
                    sessionManager.createSession("pub", date);

                    // Equality is tested before contains, so "vd" and "cm" match only the full
                    // lists. Per-course lists also pass the course id cut from newKey, so "vdc42"
                    // gives cid "42".
                    if (newKey.equals("vd")) {
                        startActivity(new Intent(getActivity(), CMVLSearchActivity.class)
                                .putExtra("text", subject)
                                .putExtra("pub", date)
                                .putExtra("key", "showallvideos")
                        );
                    } else if (newKey.contains("vdc")) {
                        startActivity(new Intent(getActivity(), CMVLSearchActivity.class)
                                .putExtra("text", subject)
                                .putExtra("pub", date)
                                .putExtra("cid", newKey.replace("vdc", ""))
                                .putExtra("key", "videobycourse")
                        );
                    } else if (newKey.equals("cm")) {
                        startActivity(new Intent(getActivity(), CMVLSearchActivity.class)
                                .putExtra("text", subject)
                                .putExtra("pub", date)
                                .putExtra("key", "showallcm")
                        );
                    } else if (newKey.contains("cmc")) {
                        startActivity(new Intent(getActivity(), CMVLSearchActivity.class)
                                .putExtra("text", subject)
                                .putExtra("pub", date)
                                .putExtra("cid", newKey.replace("cmc", ""))
                                .putExtra("key", "cmbycourse")
                        );
                    }
                }
            }
        });
        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);

        // Re-created under the same name as in declare before the saved values are read.
        sessionManager = new SessionManager(getActivity(), "VideoAndCourseTabFragment");
        // Restore the last search when one was saved
        if (!sessionManager.getSessionByKey("text").isEmpty() || !sessionManager.getSessionByKey("pub").isEmpty()) {
            txt.setText(sessionManager.getSessionByKey("text"));
            dateObject.setText(sessionManager.getSessionByKey("pub"));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * change Date Format to other format
     *
     * @param inputFormat  (String) Input Format
     * @param outputFormat (String) Output Format
     * @param inputDate    (String) Date you want to change
     * @return (String) Date in outputFormat
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        // Stays empty when inputDate does not parse with inputFormat, so an unparsable date
        // returns an empty string. Both formats use the default locale.
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        try {
            Date parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException ignored) {
        }

        return outputDate;
    }

    /**
     * Hides the list and shows the no-data text large and centred, using the same steps as the
     * per-course failure branches.
     */
    private void dontShowResult() {
        listOfItem.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
        noData.setTextSize(50.0f);
        noData.setGravity(Gravity.CENTER);
    }

    private void declare() {
        // Reads the logged-in user and the cached full-list rows once. The fetch methods call
        // userData.get(0), so at least one logged-in user row must exist.
        DB = new DBHelper(getActivity());
        userData = DB.getUserLogined();
        videos = DB.getAllVideos("WHERE type='all'");
        courses = DB.getAllCM("WHERE type='all'");

        listOfItem.setHasFixedSize(true);
        // Sets up two vertical columns; MySpanSizeLookup(3, 1, 2) decides how many columns each
        // position spans.
        gridLayoutManagerVertical = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        listOfItem.setLayoutManager(gridLayoutManagerVertical);
        sessionManager = new SessionManager(getActivity(), "VideoAndCourseTabFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView on first display too, so loadData runs twice then, and each
        // per-course list is fetched twice.
        loadingMore = false;
        noOfPages = 1;
        loadData(1, "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets paging state so a later attach starts again at page 1.
        loadingMore = false;
        noOfPages = 1;
    }

    /**
     * value is stored under KEY and decides which list this fragment shows.
     */
    public static VideoAndCourseTabFragment newInstance(String value) {
        VideoAndCourseTabFragment frag = new VideoAndCourseTabFragment();
        Bundle b = new Bundle();
        b.putString(KEY, value);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Builds the adapter from the key alone with an empty course id; the full lists and the fetch
     * fallbacks use it.
     */
    public void showResult(String key) {
        adapter = new RecyclerViewAdapter(activity, key, "");
        listOfItem.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            loadingMore = false;
            noOfPages = 1;
            // Errors are ignored, including the NullPointerException thrown when declare never ran
            // and DB is still null.
            DB.deletecourseMaterial("type='all' AND type='cmcourses'");
            DB.deleteVideos("type='all' AND type='vcourses'");
        } catch (Exception ignored) {

        }
    }
}
