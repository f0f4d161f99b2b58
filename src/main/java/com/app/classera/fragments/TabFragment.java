package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.Homeworks;
import com.app.classera.database.oop.User;
import com.app.classera.search.EXAndAssigSearchResult;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ExamAsync;
import com.app.classera.serverside.requests.HomeworkAsync;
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
 * Shows one list of exams or homeworks, chosen by the KEY argument, and pages in more rows from
 * the server when the user scrolls to the end.
 */
public class TabFragment extends Fragment {

    /**
     * the key of the arrays WHICH MUST BE showallexam, examsbycourse + course id, showallhomeworks, homeworkssbycourse + course id.
     */
    private static final String KEY = "whicharraymustget";
    /**
     * the MainActivity for the fragment.
     */
    private MainActivity activity;
    /**
     * the view object.
     */
    private View viewAllFragmentView;
    /**
     * the database object(Access the database, delete from database, ...)
     */
    private DBHelper DB;
    /**
     * user data from database.
     */
    private ArrayList<User> userData;
    /**
     * the exams data from database.
     */
    private ArrayList<Exams> showAllExam;
    /**
     * the calls when getting the exams data.
     */
    private ExamAsync examAsync;
    /**
     * ArrayList of homeworks.
     */
    private ArrayList<Homeworks> homeworks;
    /**
     * calls when getting the data homework.
     */
    private HomeworkAsync homeworkAsync;
    /**
     * the adapter of the AllListAdapter.
     */
    private AllListAdapter adapter;
    /**
     * ListView objects.
     */
    @Bind(R.id.listt)
    ListView listOfItem;
    /**
     * TextView objects
     */
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * counter for the no of pages when load more.
     */
    private int noOfPages = 1;
    /**
     * boolean field to know the load more is finished or not.
     */
    private boolean loadingMore = false;
    /**
     * the row count when the page being loaded was asked for, so the position of its first row.
     */
    private int firstNewItemPosition = 0;
    /**
     * The KEY argument as last read; the search dialog's positive button reads it, so it must be
     * set by loadData() first.
     */
    private String key;
    private SessionManager searchSession;

    /**
     * when the view get destroy or fragment detached from activity.
     */
    @Override
    public void onDestroyView() {
        // Paging resets so a recreated view starts again at page 1 with load more enabled, and the
        // saved search values are cleared.
        super.onDestroyView();
        noOfPages = 1;
        loadingMore = false;
        // searchSession is still null if the view was never created; the empty catch absorbs that.
        try {
            searchSession.deleteSession();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        noOfPages = 1;
        loadingMore = false;
        try {
            searchSession.deleteSession();
        } catch (Exception e) {
        }
    }

    /**
     * keeps the MainActivity the fragment is attached to.
     *
     * @param activity the activity for object for the MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * create and showe the view on the screen.
     *
     * @param inflater           the inflater for inflating the view.
     * @param container          the container for the view.
     * @param savedInstanceState Bundle object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewAllFragmentView = inflater.inflate(R.layout.fragment_tab, container, false);
        ButterKnife.bind(this, viewAllFragmentView);
        // Installs a fresh process-wide default CookieManager each time the view is created, so
        // cookies kept by the previous default handler are no longer used.
        CookieHandler.setDefault(new CookieManager());
        // declare() must run before loadData(), which reads userData, showAllExam and homeworks.
        declare();
        loadData();
        LoadMore();
        return viewAllFragmentView;
    }

    /**
     * make the load more in the listView.the load more for the {@link #showAllExam} and {@link #homeworks}
     */
    private void LoadMore() {
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops at the end: with 20 rows and no headers or
                // footers, the last visible position must be 19.
                if (scrollState == SCROLL_STATE_IDLE)
                    if (listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                            listOfItem.getFooterViewsCount() >= (listOfItem.getCount() - 1)) {
                        // loadingMore becomes true only after a page returns something other than
                        // "DONE", so paging stops at the first empty or failed page until the view
                        // is rebuilt.
                        if (loadingMore == false && getArguments() != null) {
                            firstNewItemPosition = listOfItem.getCount();
                            key = getArguments().getString(KEY);
                            // The key must not be null (newInstance with a non-null value);
                            // equals() matches the fixed keys, contains() matches the per-course
                            // keys carrying a course id suffix.
                            if (key.equals("showallexam")) {
                                // Pre-increment means the first load more asks for page 2. The
                                // size check uses the snapshot read in declare(), not the rows
                                // paged in since.
                                if (showAllExam.size() > 0) {
                                    getExammData(++noOfPages, "loadmore");
                                } else {
                                    dontShowResult();
                                }
                            } else if (key.contains("examsbycourse")) {
                                // The full key is passed; the course id is cut from it later.
                                showResultByCourseName(key, ++noOfPages, "loadmore");
                            } else if (key.equals("showallhomeworks")) {
                                if (homeworks.size() > 0) {
                                    getHomeworkData(++noOfPages, "loadmore");
                                } else {
                                    dontShowResult();
                                }
                            } else if (key.contains("homeworkssbycourse")) {
                                showHomeworkResultByCourseName(key, ++noOfPages, "loadmore");
                            }
                        }
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    /**
     * make where to get the data and load the data of the tab.
     */
    private void loadData() {

        // Without arguments nothing is loaded and the list keeps its initial state.
        if (getArguments() != null) {
            key = getArguments().getString(KEY);
            if (key.equals("showallexam")) {
                if (showAllExam.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }
            } else if (key.contains("examsbycourse")) {
                // Per-course lists are always fetched from the server, starting at page 1 with no
                // "loadmore" flag.
                showResultByCourseName(key, 1, "");
            } else if (key.equals("showallhomeworks")) {
                if (homeworks.size() > 0) {
                    showResult(key);
                } else {
                    dontShowResult();
                }
            } else if (key.contains("homeworkssbycourse")) {
                showHomeworkResultByCourseName(key, 1, "");
            }
        }
    }

    /**
     * make the request for exams data from the server, and this for the showall exams.
     *
     * @param noOfPages the page number to request.
     */
    private void getExammData(int noOfPages, String loaded) {
        // Offline, only a toast is shown and no request is sent.
        Connection connect = new Connection(getActivity());
        if (connect.isOnline()) {
            DB.deleteExams("type='showall' AND type='allcourses'");
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                // In parent view the request is for the selected child, otherwise for the
                // logged-in user; userData must hold at least one row or get(0) throws.
                examAsync = new ExamAsync(getActivity(), new SessionManager(getActivity(), "ChildState").childId(), userData.get(0).getSemId(), "showdialog", "showall", "", String.valueOf(noOfPages));
            } else {
                examAsync = new ExamAsync(getActivity(), userData.get(0).getUserid(), userData.get(0).getSemId(), "showdialog", "showall", "", String.valueOf(noOfPages));
            }
            examAsync.asyncDone(new ExamAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    // The callback reports "DONE", "logout" or anything else as a failure.
                    if (s.equals("DONE")) {
                        // Rebuilds the adapter from the database, which resets the scroll
                        // position; loadLastItemAfterLoadMore() then moves it back into the list.
                        showResult(key);
                        loadingMore = false;
                        loadLastItemAfterLoadMore();
                    } else if (s.equals("logout")) {
                        // On "logout" all local data is wiped and the splash screen starts as the
                        // only task.
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // Any other result stops further load more; this branch never shows the
                        // no-data text.
                        loadingMore = true;
                    }
                }
            });
            // Runs in parallel with other tasks, unlike the per-course requests, which go through
            // the serial executor.
            examAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * after load more set the selection in the list to the first row of the new page.
     */
    private void loadLastItemAfterLoadMore() {
        try {
            // The 50 ms delay lets the new adapter be applied before selecting; the row count
            // recorded when the page was asked for is the first row of that page.
            listOfItem.postDelayed(new Runnable() {
                public void run() {
                    try {
                        listOfItem.setSelection(firstNewItemPosition);
                    } catch (Exception e) {
                        // On any failure the selection falls back to row 0.
                        listOfItem.setSelection(0);
                    }
                }
            }, 50L);
        } catch (Exception e) {
            listOfItem.setSelection(0);
        }
    }

    /**
     * make the request to get the homeworks from the server.
     *
     * @param noOfPages the page number to request.
     */
    private void getHomeworkData(int noOfPages, String loaded) {
        Connection connect = new Connection(getActivity());
        if (connect.isOnline()) {
            if (new SessionManager(getActivity(), "ParentView").isParentView()) {
                homeworkAsync = new HomeworkAsync(getActivity(), new SessionManager(getActivity(), "ChildState").childId(), userData.get(0).getSemId(), "showdialog", "showall", "", String.valueOf(noOfPages));
            } else {
                homeworkAsync = new HomeworkAsync(getActivity(), userData.get(0).getUserid(), userData.get(0).getSemId(), "showdialog", "showall", "", String.valueOf(noOfPages));
            }
            homeworkAsync.asyncDone(new HomeworkAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    if (s.equals("DONE")) {
                        showResult(key);
                        loadingMore = false;
                        loadLastItemAfterLoadMore();
                    } else if (s.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // On a first load the list is replaced by the no-data text; during load
                        // more the rows already shown stay.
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
            homeworkAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * request and show the homeworks of one course.
     *
     * @param key key of the data to get(homeworkssbycourse + course id)
     */
    private void showHomeworkResultByCourseName(final String key, int noOfPages, final String loaded) {
        if (new Connection(getActivity()).isOnline()) {
            // Per-course requests send an empty semester and the course id taken from the key,
            // e.g. "homeworkssbycourse12" gives "12".
            HomeworkAsync homeAsync = new HomeworkAsync(getActivity(), userData.get(0).getUserid(), "", "showdialog", key, key.replace("homeworkssbycourse", ""), String.valueOf(noOfPages));
            homeAsync.asyncDone(new HomeworkAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    if (s.equals("DONE")) {
                        // A new adapter is built for the course on each "DONE", so the scroll
                        // position is restored afterwards.
                        adapter = new AllListAdapter(getActivity(), "homeworkssbycourse", key.replace("homeworkssbycourse", ""));
                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        loadingMore = false;
                        loadLastItemAfterLoadMore();
                    } else if (s.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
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
            // SERIAL_EXECUTOR queues this task behind other serial AsyncTasks in the process.
            homeAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * request and show the exams of one course.
     *
     * @param key key of the data to get(examsbycourse + course id)
     */
    private void showResultByCourseName(final String key, int noOfPages, final String loaded) {
        if (new Connection(getActivity()).isOnline()) {
            ExamAsync examAsync = new ExamAsync(getActivity(), userData.get(0).getUserid(), "", "showdialog", key, key.replace("examsbycourse", ""), String.valueOf(noOfPages));
            examAsync.asyncDone(new ExamAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    if (s.equals("DONE")) {
                        adapter = new AllListAdapter(getActivity(), "examsbycourse", key.replace("examsbycourse", ""));
                        adapter.notifyDataSetChanged();
                        listOfItem.setAdapter(adapter);
                        loadingMore = false;
                        loadLastItemAfterLoadMore();
                    } else if (s.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(activity, "Please provide a valid OAuth token");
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
            examAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(getActivity(), getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * override for define the menu and show the menu in the fragment.
     *
     * @param menu    The dynamic menu to view
     * @param inflater The view to inflate
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.assign_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * onCreate enables the options menu for the fragment.
     *
     * @param savedInstanceState Bundle object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu() is never called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * get the id of the pressed menu button and do the action for it.
     *
     * @param item the menu item that get the id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case R.id.action_search_asso:
                searchDialog();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * showing the search dialog for exams and homeworks.
     */
    private void searchDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_ex_asi, layout);
        final ImageView close = (ImageView) layout.findViewById(R.id.close_search);
        // The positive button gets a null listener here and a real one after show(): getButton()
        // returns null before show(), and a listener set on the Button itself replaces the
        // builder's handling of that button.
        final android.app.AlertDialog d = new android.app.AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null).setView(layout).create();
        // Window attributes are changed before show() so the dialog opens undimmed at the top
        // right, 110 px down.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;   //y position
        d.show();
        //            DueDate...........................................................................
        final TextView dueDateObject = (TextView) layout.findViewById(R.id.due_dat_tx2);
        dueDateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //To show current date in the datepicker
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added; the string is then
                        // re-read and zero-padded, "-1-5" becoming "-01-05".
                        setTheValueOfBtnDate(year, (monthOfYear + 1), dayOfMonth);
                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                        dueDateObject.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-" + monthOfYear + "-" + dayOfMonth));
                    }
                }, year, month, day);
                dpd.show();
            }
        });
//            Date...........................................................................
        final TextView dateObject = (TextView) layout.findViewById(R.id.dat_tx);
        dateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //To show current date in the datepicker
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setTheValueOfBtnDate(year, (monthOfYear + 1), dayOfMonth);
                    }

                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                        dateObject.setText(formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-" + monthOfYear + "-" + dayOfMonth));
                    }
                }, year, month, day);
                dpd.show();
            }
        });
//            ..................................................................................
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint and its colour are set again on every click of the positive button.
                final EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                txt.setHint(getString(R.string.sscrh));
                txt.setHintTextColor(Color.GRAY);
                String subject = txt.getEditableText().toString().trim();
                String date = dateObject.getText().toString().trim();
                String due = dueDateObject.getText().toString().trim();
                // With all three fields empty the dialog only closes; no search starts and the
                // saved values stay.
                if ((subject.length() == 0) && (date.length() == 0) && (due.length() == 0)) {
                    try {
                        d.dismiss();
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        d.dismiss();
                    } catch (Exception ignored) {
                    }
                    //remember the search values.
                    searchSession.createSession("text",subject);
                    searchSession.createSession("pub",date);
                    searchSession.createSession("due",due);

                    // Each branch forwards its list type; per-course keys also pass the course id
                    // as "cid".
                    if (key.equals("showallexam")) {
                        startActivity(new Intent(getActivity(), EXAndAssigSearchResult.class).putExtra("text", subject).putExtra("pub", date).putExtra("due", due).putExtra("key", "showallexam"));
                    } else if (key.contains("examsbycourse")) {
                        startActivity(new Intent(getActivity(), EXAndAssigSearchResult.class).putExtra("text", subject).putExtra("pub", date).putExtra("due", due).putExtra("cid", key.replace("examsbycourse", "")).putExtra("key", "examsbycourse"));
                    } else if (key.equals("showallhomeworks")) {
                        startActivity(new Intent(getActivity(), EXAndAssigSearchResult.class).putExtra("text", subject).putExtra("pub", date).putExtra("due", due).putExtra("key", "showallhomeworks"));
                    } else if (key.contains("homeworkssbycourse")) {
                        startActivity(new Intent(getActivity(), EXAndAssigSearchResult.class).putExtra("text", subject).putExtra("pub", date).putExtra("due", due).putExtra("cid", key.replace("homeworkssbycourse", "")).putExtra("key", "homeworkssbycourse"));
                    }
                }
            }
        });
        EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
        searchSession = new SessionManager(getActivity(), "TabFragment");
        // Prefills only when at least one saved value is non-empty.
        if ((!searchSession.getSessionByKey("text").isEmpty()) || (!searchSession.getSessionByKey("pub").isEmpty())
                || (!searchSession.getSessionByKey("due").isEmpty())) {
            txt.setText(searchSession.getSessionByKey("text"));
            dateObject.setText(searchSession.getSessionByKey("pub"));
            dueDateObject.setText(searchSession.getSessionByKey("due"));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * Formate the Date.
     *
     * @param inputFormat  the format of the date it come with.
     * @param outputFormat the format of the date user want.
     * @param inputDate    the date come with.
     * @return string of date formate according to the parameters.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        // Returns "" when inputDate does not parse. SimpleDateFormat is lenient by default, so
        // out-of-range days or months roll over instead of failing.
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
     * hide the ListView when there is no data to show in it.
     */
    private void dontShowResult() {
        // Unlike the failed-request branches, this also keeps the no-data text hidden, leaving the
        // area blank.
        listOfItem.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.INVISIBLE);
        noData.setTextSize(50);
        noData.setGravity(Gravity.CENTER);
    }

    /**
     * calling the Objects for the database.
     */
    private void declare() {
        DB = new DBHelper(getActivity());
        userData = DB.getUserLogined();
        // Exam rows use type 'showall' and homework rows type 'all'; both lists are read once per
        // view creation.
        showAllExam = DB.getExamsData("WHERE type='showall'");
        homeworks = DB.getAllHomeworksData("WHERE type='all'");
        searchSession = new SessionManager(getActivity(), "TabFragment");
    }

    /**
     * Set the key for each array tab.
     *
     * @param value the value to catch in the bundle, to know which array data to show.
     * @return TabFragment object instance.
     */
    public static TabFragment newInstance(String value) {
        // value must be "showallexam", "showallhomeworks", or "examsbycourse" or
        // "homeworkssbycourse" followed by a course id.
        TabFragment frag = new TabFragment();
        Bundle b = new Bundle();
        b.putString(KEY, value);
        frag.setArguments(b);
        return frag;
    }

    /**
     * show the array of the exams or homeworks according to the key value passet to the method.
     *
     * @param key key of the data to get(showallexam, showallhomeworks)
     */
    public void showResult(String key) {
        try {
            // Any exception while building or setting the adapter is dropped, leaving the list as
            // it was.
            listOfItem.setAdapter(new AllListAdapter(activity, key, ""));
        } catch (Exception ignored) {
        }
    }

}
