/*
 * Shows a dashboard of statistics fetched from the server: a list of activity counts, a per-day
 * absence column chart, a FitChart ring of visits by role with a total counter, a two-week
 * comparison chart, a per-school visitor chart, and a line graph that is re-requested every two
 * seconds. onCreateView binds the views, and declare then reads the session values that later
 * requests need (auth token, language code, role). Each request method builds a Volley GET whose
 * base URL and access query depend on CustomParam.school, adds Authtoken and Cllang headers, and
 * fills its view from the JSON in the response callback. tabsCases wires a bottom tab bar for role
 * "2", and managePervilges hides tabs the server denies. onDestroyView unbinds the views and stops
 * the polling loop.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.app.classera.adapting.DataCountAdapter;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.dashboard.DataCont;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this class is responsible of displaying dash board statics
 *
 * @see Fragment
 */
public class Dashboard extends Fragment {
    /**
     * These views are assigned by ButterKnife.bind in onCreateView and reset to null by
     * ButterKnife.unbind in onDestroyView. stdLayout is made visible only when roleId is "2".
     */
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    /**
     * profile_check and the four checkboxes below form a tab bar. tabsCases gives each one an icon
     * and a listener that repaints all five and loads another fragment, and managePervilges may
     * hide some of them.
     */
    @Bind(R.id.profile_check)
    CheckBox profile_check;
    @Bind(R.id.courses_nw_check)
    CheckBox courses_nw_check;
    @Bind(R.id.home_check)
    CheckBox home_check;
    @Bind(R.id.dl_check)
    CheckBox dl_check;
    @Bind(R.id.setting_check)
    CheckBox setting_check;
    /**
     * Filled by setAdapter inside getCurrentStat with a DataCountAdapter. declare calls
     * setExpanded(true) on it.
     */
    @Bind(R.id.list_of_statsics)
    ExpandableHeightListView listOfStatsics;
    /**
     * Receives eight role percentages from getOnlines on a 0 to 100 scale.
     */
    @Bind(R.id.online_chart)
    FitChart onlineChart;
    /**
     * Seven day columns, drawn by loadFirstChart.
     */
    @Bind(R.id.atw)
    ColumnChartView chartView;
    /**
     * One column of six subcolumns, drawn in secondRequest after both week requests have answered.
     */
    @Bind(R.id.sapw)
    ColumnChartView chartView2;
    /**
     * One column with a subcolumn for each school, drawn by the draw helper in
     * generateDefaultData3.
     */
    @Bind(R.id.tasrn)
    ColumnChartView chartView3;
    /**
     * Shows the integer part of the total visits from getOnlines, and gets new margins each time
     * it is set.
     */
    @Bind(R.id.online_counts)
    TextView onlineCounter;
    /**
     * Line graph whose series is removed and rebuilt on every poll from setVolleyRequest.
     */
    @Bind(R.id.pvps)
    GraphView chart3;

    /**
     * Root of the inflated layout. onCreateView returns it, and the binding reads from it.
     */
    private View dashboardView;
    /**
     * Set in onAttach. declare, tabsCases and every request method go through it, so it must be
     * set before onCreateView runs; the fragment lifecycle orders these calls that way.
     */
    MainActivity activity;
    /**
     * @see SessionManager
     */
    private SessionManager auth;
    private SessionManager father;
    /**
     * Opened in onCreateView under "URLANDACCESS". When the session branch of CustomParam.school
     * is selected, request URLs read its "url" key for the base and its "acc" key for the access
     * query.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * declare reads the "users" key from this session into roleId.
     */
    private SessionManager otherUsers;
    private SessionManager cooke;
    private SessionManager sId;

    /**
     * Device language name from DeviceLanguage. Only its comparison with "english" is used, to
     * choose lang.
     */
    private String language;
    /**
     * "eng" or "ara". It is sent as the Cllang header on every request except the user-actions
     * request in managePervilges.
     */
    private String lang;
    /**
     * Read in declare and compared with "2" in tabsCases. declare must therefore run before
     * tabsCases, as it does in onCreateView.
     */
    private String roleId;
    private int noOfPages = 1;
    private boolean loadingMore = false;

//    chartView column charts variables
    // to keep track of current type
    private int dataType = DEFAULT_DATA;
    // Whether or not there will be axes.
    private boolean hasAxes = true;
    // Whether or not there will be a name for each axis.
    private boolean hasAxesNames = true;
    // Whether or not there will be a label for each value.
    private boolean hasLabels = false;
    // Whether or not the label for the selected value.
    private boolean hasLabelForSelected = false;
    //   Contains the data needed for the two axes.
    private ColumnChartData dataChart;
    /**
     * Type codes 0 to 4 for the first chart. dataType starts at DEFAULT_DATA and is not reassigned
     * in this class, and the same holds for the flags above, so loadFirstChart always draws axes
     * and no value labels.
     */
    private final static int DEFAULT_DATA = 0;
    private final static int SUBCOLUMNS_DATA = 1;
    private final static int STACKED_DATA = 2;
    private final static int NEGATIVE_SUBCOLUMNS_DATA = 3;
    private final static int NEGATIVE_STACKED_DATA = 4;


//    chartView column charts variables
    // to keep track of current type
    private int dataType2 = DEFAULT_DATA2;
    // Whether or not there will be axes.
    private boolean hasAxes2 = true;
    // Whether or not there will be a name for each axis.
    private boolean hasAxesNames2 = true;
    // Whether or not there will be a label for each value.
    private boolean hasLabels2 = false;
    // Whether or not the label for the selected value.
    private boolean hasLabelForSelected2 = false;
    //   Contains the data needed for the two axes.
    private ColumnChartData dataChart2;
    /**
     * Same type codes for the second chart. secondRequest reads hasAxes2, hasLabels2 and
     * hasLabelForSelected2, none of which are reassigned here.
     */
    private final static int DEFAULT_DATA2 = 0;
    private final static int SUBCOLUMNS_DATA2 = 1;
    private final static int STACKED_DATA2 = 2;
    private final static int NEGATIVE_SUBCOLUMNS_DATA2 = 3;
    private final static int NEGATIVE_STACKED_DATA2 = 4;


//    chartView column charts variables
    // to keep track of current type
    private int dataType3 = DEFAULT_DATA3;
    // Whether or not there will be axes.
    private boolean hasAxes3 = true;
    // Whether or not there will be a name for each axis.
    private boolean hasAxesNames3 = true;
    // Whether or not there will be a label for each value.
    private boolean hasLabels3 = false;
    // Whether or not the label for the selected value.
    private boolean hasLabelForSelected3 = false;
    //   Contains the data needed for the two axes.
    private ColumnChartData dataChart3;
    /**
     * Same type codes for the third chart. The draw helper in generateDefaultData3 reads hasAxes3,
     * hasLabels3 and hasLabelForSelected3, none of which are reassigned here.
     */
    private final static int DEFAULT_DATA3 = 0;
    private final static int SUBCOLUMNS_DATA3 = 1;
    private final static int STACKED_DATA3 = 2;
    private final static int NEGATIVE_SUBCOLUMNS_DATA3 = 3;
    private final static int NEGATIVE_STACKED_DATA3 = 4;



    /**
     * @see DBHelper
     */
    DBHelper DB;
    /**
     * @see User
     */
    ArrayList<User> userData;
    SessionManager ss;
    /**
     * Created in generateData on the thread running onCreateView, so the runnable it posts runs on
     * that same thread. onDestroyView and the polling error listener both call it, which relies on
     * generateData having run first.
     */
    Handler handler;
    /**
     * Reposts itself through handler after each request, forming the two-second polling loop.
     */
    Runnable runnableCode;


    /**
     * End of the recent window, taken from DateHelper's current date. generateDefaultData2 sets it
     * and the two fields below before sending its first request.
     */
    String currentDate;
    /**
     * Seven days before today in yyyy/MM/dd. It is the start of the recent window and the end of
     * the older one.
     */
    String prev7Days;
    String prev14Days;
    /**
     * Three percentages for the recent seven-day window at indexes 0 to 2: student logins, student
     * participation, overall logins. generateDefaultData2 recreates this list and prevValues on
     * each call.
     */
    ArrayList<Integer> currentValues;
    /**
     * The same three percentages for the seven days before the recent window, at matching indexes.
     */
    ArrayList<Integer> prevValues;

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        dashboardView = inflater.inflate(R.layout.fragment_dash_board, container, false);
        // Binding must come before declare, because declare calls listOfStatsics.setExpanded on a
        // bound view.
        ButterKnife.bind(this, dashboardView);
        // Created before any request method runs, since every one of them reads it while building
        // its URL.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
//            declare
            declare();
//            initialize
            tabsCases();
            // From here on each call sends an asynchronous request, and its callback fills a view
            // later, in whatever order the responses arrive. All of them rely on auth and lang,
            // which declare set above.
            getCurrentStat();
            // Absence counts for the seven-day column chart.
            generateDefaultData();
            getOnlines();
            // Starts the two chained requests for the week-over-week chart.
            generateDefaultData2();
            // Starts polling. The handler created here is the one onDestroyView later clears.
            generateData();
            generateDefaultData3();
            // Fetches the denied actions and hides the tabs they cover. It builds its own session
            // objects rather than using the fields.
            managePervilges();
        return dashboardView;
    }



//    chartView3 work
    private void generateDefaultData3() {
        // A Connection is constructed before the static isOnline check, the same pattern every
        // request method here follows.
        new Connection(activity);
        if (Connection.isOnline()) {
            // URL is the base, then the visitors_per_school path, then the access query, each
            // chosen by CustomParam.school. getHeaders below adds the auth and language headers.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/users/visitors_per_school?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.d("rrrrrrr: ", response);
                    ArrayList<Integer> numbers = new ArrayList<Integer>();
                    try {
                        // Expects an object "visitors_per_school" that maps one key per school to
                        // an integer count. Subcolumns follow the order in which keys() returns
                        // the keys.
                        JSONObject visitorsPerSchool = new JSONObject(response).getJSONObject("visitors_per_school");
                        Iterator<?> keys = visitorsPerSchool.keys();

                        // count always equals numbers.size() at the add call, so add(count, value)
                        // appends. For three schools the list becomes indexes 0, 1, 2.
                        int count = 0;
                        while (keys.hasNext() ) {
                            String school = (String) keys.next();
                                // getInt throws on a value that is not numeric. The catch then
                                // skips draw, and the chart keeps whatever it showed before.
                                int value = visitorsPerSchool.getInt(school);
                                numbers.add(count , value);
                            count++;
                        }
                        draw(numbers);
                    }catch (Exception z)
                    {

                    }

                }

                // Builds one column that holds every school's count as a subcolumn in a single
                // colour, then hands it to chartView3. An empty list gives a column with no
                // subcolumns.
                private void draw(ArrayList<Integer >numbers) {
                    try{
                        List<Column> columns = new ArrayList<>();
                        List<SubcolumnValue> values;

                        // Put sub columns in one column.
                        values = new ArrayList<>();
                        for (int i = 0; i < numbers.size(); ++i) {
                            values.add(new SubcolumnValue((int)numbers.get(i), Color.parseColor("#00BCD4")));
                        }

                        // All subcolumns sit in one Column, so the chart has a single x position
                        // with the schools side by side.
                        Column column = new Column(values);
                        column.setHasLabels(hasLabels3);
                        column.setHasLabelsOnlyForSelected(hasLabelForSelected3);
                        columns.add(column);

                        // Create new sta empty lines data (it will hold columns).
                        dataChart3 = new ColumnChartData(columns);

                        if (hasAxes3) {
                            Axis axisX = new Axis();
                            Axis axisY = new Axis().setHasLines(true);
                            List<AxisValue> axisValues = new ArrayList<>();

                            Axis bottomAxis = new Axis();
                                // Six blank labels at positions 0 to 5 keep the bottom axis drawn
                                // with no text under it.
                                axisValues.add(new AxisValue(0).setLabel(" "));
                                axisValues.add(new AxisValue(1).setLabel(" "));
                                axisValues.add(new AxisValue(2).setLabel(" "));
                                axisValues.add(new AxisValue(3).setLabel(" "));
                                axisValues.add(new AxisValue(4).setLabel(" "));
                                axisValues.add(new AxisValue(5).setLabel(" "));

                            bottomAxis.setValues(axisValues);

                            dataChart3.setAxisXBottom(bottomAxis);
                            dataChart3.setAxisYLeft(axisY);
                        } else {
                            dataChart3.setAxisXBottom(null);
                            dataChart3.setAxisYLeft(null);
                        }

                        // The chart is replaced with the new data. Any exception above leaves the
                        // previous data in place.
                        chartView3.setColumnChartData(dataChart3);
                    }catch (Exception s){
                    }
                }
            }, new Response.ErrorListener() {
                // Errors are ignored, and the chart stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                // Authtoken comes from the "auth" key of the Auth session opened in declare.
                // Cllang is the "eng" or "ara" code chosen there.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Queued on AppController's shared queue. Volley delivers the listener callbacks on
            // the main thread, so they touch views directly.
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Offline, no request is sent and the R.string.con message is shown through
            // ShowToastMessage's static showToast.
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }



//    chartView2 work
    private void generateDefaultData2() {

        // Fresh lists on each call, so values from an earlier run are not mixed in.
        currentValues = new ArrayList<>();
        prevValues = new ArrayList<>();

        // currentDate is DateHelper's current date after getCleanDateT, used as the end of the
        // recent window.
        currentDate = DateHelper. getCleanDateT(DateHelper.getTheCurrentDate( ));
        // Day offsets from today: the recent window runs from -7 to today, and the older one,
        // requested in secondRequest, from -14 to -7.
        prev7Days =  DateHelper.getCalculatedDate("yyyy/MM/dd", -7);
        prev14Days =  DateHelper.getCalculatedDate("yyyy/MM/dd", -14);

        Log.d("Current ", currentDate);
        Log.d("prev7Days ", prev7Days);
        Log.d("prev14Days ", prev14Days);

        new Connection(activity);
        if (Connection.isOnline()) {
            // Adds lang=ara and the recent window as start=prev7Days and end=currentDate to the
            // access query.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/reports/management_charts?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +"&lang=ara&start="+prev7Days+"&end="+currentDate, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try{
                        // Only the first object of the "data" array is read.
                        JSONObject data =    new JSONObject(response).getJSONArray("data").getJSONObject(0);

                        // A value such as "45 %" splits on "%" into "45 ", trims to "45" and
                        // parses to 45. Integer.parseInt takes whole numbers only, so "45.5%"
                        // throws, and the catch leaves currentValues with fewer than three
                        // entries.
                        currentValues.add(0 , Integer.parseInt((data.getString("students_logins_percent").split("%"))[0].trim()));
                        currentValues.add(1 , Integer.parseInt((data.getString("students_participation_percent").split("%"))[0].trim()));
                        currentValues.add(2 , Integer.parseInt((data.getString("overall_logins_percent").split("%"))[0].trim()));




                    }catch (Exception v)
                    {
                        Log.d("t7kehash " , "XXXXXXXXXXX");
                    }
                    // Called after parsing whether or not parsing succeeded. Chaining instead of
                    // running both requests together guarantees currentValues is filled before
                    // secondRequest's callback reads it.
                    secondRequest(prev7Days , prev14Days);
                }

            }, new Response.ErrorListener() {
                // A failed first request means secondRequest is never sent, so chartView2 stays
                // empty.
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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }

    /**
     * prev7a ends the older window and prev14a starts it. Its response callback is the only place
     * chartView2 is drawn.
     */
    private void secondRequest(String prev7a, String prev14a) {
        new Connection(activity);
        if (Connection.isOnline()) {
            // The query swaps the roles of the two dates: start=prev14a and end=prev7a select the
            // week before the recent one.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/reports/management_charts?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +"&lang=ara&start="+prev14a+"&end="+prev7a, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try{
                        JSONObject data =    new JSONObject(response).getJSONArray("data").getJSONObject(0);
                        // Parsed the same way as currentValues, with the same three keys at the
                        // same indexes.
                        prevValues.add(0 , Integer.parseInt((data.getString("students_logins_percent").split("%"))[0].trim()));
                        prevValues.add(1 , Integer.parseInt((data.getString("students_participation_percent").split("%"))[0].trim()));
                        prevValues.add(2 , Integer.parseInt((data.getString("overall_logins_percent").split("%"))[0].trim()));

                    }catch (Exception v)
                    {
                        Log.d("t7kehash " , "XXXXXXXXXXX");
                    }
                    // If either list holds fewer than three values, a get below throws, and the
                    // catch skips drawing.
                    try{
                        List<Column> columns = new ArrayList<>();
                        List<SubcolumnValue> values;

                        // Put sub columns in one column.
                        values = new ArrayList<>();

                            // Each metric contributes a pair: its recent value in one colour, then
                            // its previous value in another. Indexes 0, 1 and 2 give six
                            // subcolumns in one column.
                            values.add(new SubcolumnValue((int)currentValues.get(0), Color.parseColor("#8cb3c6")));
                            values.add(new SubcolumnValue((int)prevValues.get(0), Color.parseColor("#d7d7d7")));

                        values.add(new SubcolumnValue((int)currentValues.get(1), Color.parseColor("#8cb3c6")));
                        values.add(new SubcolumnValue((int)prevValues.get(1), Color.parseColor("#d7d7d7")));

                        values.add(new SubcolumnValue((int)currentValues.get(2), Color.parseColor("#8cb3c6")));
                        values.add(new SubcolumnValue((int)prevValues.get(2), Color.parseColor("#d7d7d7")));



                        Column column = new Column(values);
                        column.setHasLabels(hasLabels2);
                        column.setHasLabelsOnlyForSelected(hasLabelForSelected2);
                        columns.add(column);


                        // Create new sta empty lines data (it will hold columns).
                        dataChart2 = new ColumnChartData(columns);

                        if (hasAxes2) {
                            Axis axisX = new Axis();
                            Axis axisY = new Axis().setHasLines(true);
                            List<AxisValue> axisValues = new ArrayList<>();

                            Axis bottomAxis = new Axis();
                            axisValues.add(new AxisValue(0).setLabel(" "));
                            axisValues.add(new AxisValue(1).setLabel(" "));
                            axisValues.add(new AxisValue(2).setLabel(" "));
                            axisValues.add(new AxisValue(3).setLabel(" "));
                            axisValues.add(new AxisValue(4).setLabel(" "));
                            axisValues.add(new AxisValue(5).setLabel(" "));

                            bottomAxis.setValues(axisValues);

                            dataChart2.setAxisXBottom(bottomAxis);
                            dataChart2.setAxisYLeft(axisY);
                        } else {
                            dataChart2.setAxisXBottom(null);
                            dataChart2.setAxisYLeft(null);
                        }

                        // Replaces the chart's data with the six subcolumns built above.
                        chartView2.setColumnChartData(dataChart2);
                    }catch (Exception s){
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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void loadFirstChart2(ArrayList<Integer> cvalues , ArrayList<Integer> pvalues) {

    }


    private void generateData() {
        // One request is sent directly, and handler.post below runs the runnable almost at once
        // and sends another. Requests go out at roughly 0, 0 and 2 seconds, then every 2 seconds.
        setVolleyRequest();
        // Created on the calling thread, which is the main thread during onCreateView, so run and
        // its requests start there.
        handler = new Handler();
        // refreshes the live activity graph every two seconds
        runnableCode = new Runnable() {
            @Override
            public void run() {
                setVolleyRequest();
                // The 2000 ms repost keeps the loop running until the error listener or
                // onDestroyView removes the callbacks.
                handler.postDelayed(runnableCode,  2 * 1000);
            }
        };
        handler.post(runnableCode);
    }


    private void setVolleyRequest() {
        new Connection(activity);
        if (Connection.isOnline()) {
            // Polls the activities_in_a_single_second path with the same base and access query
            // scheme as the other requests.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/users/activities_in_a_single_second?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.d("hey ", response);
                    try
                    {
                        // Old series are removed before parsing, so a response that fails to parse
                        // leaves the graph empty until the next poll.
                        chart3.removeAllSeries();
                         // Reads the object under key "0" and its "visits_in_a_single_minute"
                         // array. Indexes 0 to 29 are required, so a shorter array throws and no
                         // series is added.
                         JSONObject data =      new JSONObject(response).getJSONObject("0");
                         JSONArray visits = data.getJSONArray("visits_in_a_single_minute");
                        // Each point's x is the array index, and its y is the element parsed as a
                        // double, so numbers or numeric strings are both accepted.
                        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(new DataPoint[]{
                                new DataPoint(0, Double.parseDouble(visits.get(0).toString())),
                                new DataPoint(1, Double.parseDouble(visits.get(1).toString())),
                                new DataPoint(2, Double.parseDouble(visits.get(2).toString())),
                                new DataPoint(3, Double.parseDouble(visits.get(3).toString())),
                                new DataPoint(4, Double.parseDouble(visits.get(4).toString())),
                                new DataPoint(5, Double.parseDouble(visits.get(5).toString())),
                                new DataPoint(6, Double.parseDouble(visits.get(6).toString())),
                                new DataPoint(7, Double.parseDouble(visits.get(7).toString())),
                                new DataPoint(8, Double.parseDouble(visits.get(8).toString())),
                                new DataPoint(9, Double.parseDouble(visits.get(9).toString())),
                                new DataPoint(10, Double.parseDouble(visits.get(10).toString())),
                                new DataPoint(11, Double.parseDouble(visits.get(11).toString())),
                                new DataPoint(12, Double.parseDouble(visits.get(12).toString())),
                                new DataPoint(13, Double.parseDouble(visits.get(13).toString())),
                                new DataPoint(14, Double.parseDouble(visits.get(14).toString())),
                                new DataPoint(15, Double.parseDouble(visits.get(15).toString())),
                                new DataPoint(16, Double.parseDouble(visits.get(16).toString())),
                                new DataPoint(17, Double.parseDouble(visits.get(17).toString())),
                                new DataPoint(18, Double.parseDouble(visits.get(18).toString())),
                                new DataPoint(19, Double.parseDouble(visits.get(19).toString())),
                                new DataPoint(20, Double.parseDouble(visits.get(20).toString())),
                                new DataPoint(21, Double.parseDouble(visits.get(21).toString())),
                                new DataPoint(22, Double.parseDouble(visits.get(22).toString())),
                                new DataPoint(23, Double.parseDouble(visits.get(23).toString())),
                                new DataPoint(24, Double.parseDouble(visits.get(24).toString())),
                                new DataPoint(25, Double.parseDouble(visits.get(25).toString())),
                                new DataPoint(26, Double.parseDouble(visits.get(26).toString())),
                                new DataPoint(27, Double.parseDouble(visits.get(27).toString())),
                                new DataPoint(28, Double.parseDouble(visits.get(28).toString())),
                                new DataPoint(29, Double.parseDouble(visits.get(29).toString())),
                        });

                        // One new series is added per successful poll, since the old ones were
                        // cleared above.
                        chart3.addSeries(series);
                    }
                    catch (Exception x)
                    {
                        Log.d("hey ", "XXXX");
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // stop polling once the server fails
                    try {
                        // One failed poll stops the loop: removeCallbacksAndMessages(null) drops
                        // every pending post on this handler. Requests already queued may still
                        // answer after this.
                        handler.removeCallbacksAndMessages(null);
                        handler.removeCallbacks(runnableCode);
                    }
                    catch (Exception o)
                    {}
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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void generateDefaultData() {

        new Connection(activity);
        if (Connection.isOnline()) {
            // Requests the get_dashboard_total_absences path with the shared base and access
            // query.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/users/get_dashboard_total_absences?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {

                    try {
                        ArrayList<Integer> absencesPerDay = new ArrayList<>();
                       // Expects an "absences" object with keys day0 to day6, each parsed with
                       // Integer.parseInt. A missing key or a non-integer value skips the chart.
                       JSONObject data = new JSONObject(response).getJSONObject("absences");
                        // Keys map to indexes in this order: day3, day2, day1, day0, day6, day5,
                        // day4. With SUN to SAT labels at indexes 0 to 6, SUN shows day3, WED
                        // shows day0 and SAT shows day4.
                        absencesPerDay.add(0, Integer.parseInt(data.getString("day3")));
                        absencesPerDay.add(1, Integer.parseInt(data.getString("day2")));
                        absencesPerDay.add(2, Integer.parseInt(data.getString("day1")));
                        absencesPerDay.add(3, Integer.parseInt(data.getString("day0")));
                        absencesPerDay.add(4, Integer.parseInt(data.getString("day6")));
                        absencesPerDay.add(5, Integer.parseInt(data.getString("day5")));
                        absencesPerDay.add(6, Integer.parseInt(data.getString("day4")));
                        // Draws only after all seven values have parsed.
                        loadFirstChart(absencesPerDay);

                    }
                    catch (Exception x)
                    {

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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }



    /**
     * this method responsible for drawing first chart
     *
     * @param absencesPerDay contains values forest graph column
     */
    private void loadFirstChart(ArrayList<Integer> absencesPerDay) {
        // Any exception, including a list shorter than seven, leaves chartView with its previous
        // data.
        try
        {
        // absencesPerDay must hold at least seven values. With fewer, get throws and the whole chart is
        // skipped.
        int numColumns = 7;

        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;

        // One column per day, each with a single subcolumn.
        for (int j = 0; j < numColumns; ++j) {
            values = new ArrayList<>();
            // One subcolumn per column, all in the same colour. The int cast unboxes the Integer.
            values.add(new SubcolumnValue((int)absencesPerDay.get(j), Color.parseColor("#00BCD4")));

            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        // Create new sta empty lines data (it will hold columns).
        dataChart = new ColumnChartData(columns);

        // hasAxes is never changed here, so the day labels and y-axis lines are always drawn.
        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            List<AxisValue> axisValues = new ArrayList<>();

            Axis bottomAxis = new Axis();
                // Label positions 0..6 match column indices, so each day name sits under absencesPerDay
                // at the same index.
                axisValues.add(new AxisValue(0).setLabel("SUN"));
                axisValues.add(new AxisValue(1).setLabel("MON"));
                axisValues.add(new AxisValue(2).setLabel("TUE"));
                axisValues.add(new AxisValue(3).setLabel("WED"));
                axisValues.add(new AxisValue(4).setLabel("THU"));
                axisValues.add(new AxisValue(5).setLabel("FRI"));
                axisValues.add(new AxisValue(6).setLabel("SAT"));
            bottomAxis.setValues(axisValues);

            dataChart.setAxisXBottom(bottomAxis);
            dataChart.setAxisYLeft(axisY);
        } else {
            dataChart.setAxisXBottom(null);
            dataChart.setAxisYLeft(null);
        }

        // Hands the seven columns and their axes to chartView.
        chartView.setColumnChartData(dataChart);
    }catch (Exception s){
    }
    }

    /**
     * this method manage tabs cases
     * on which one is clicked and so on
     */
    private void tabsCases() {
        // Only role "2", compared ignoring case, gets the tab bar. For any other role nothing
        // below runs: stdLayout keeps its layout visibility and no listeners are set.
        if (roleId.equalsIgnoreCase("2")) {
            stdLayout.setVisibility(View.VISIBLE);
            // Initial icons: profile_icon, mail_nw, home_blue, support_nw and settings_nw for the
            // five tabs.
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
            // Both branches repaint the five tabs and then call loadFragments, so any change of
            // the checkbox, on or off, opens ProfileFragment.
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }

                    // Navigation goes through MainActivity.loadFragments with a new fragment
                    // instance on every change.
                    activity.loadFragments(new ProfileFragment());
                }
            });

            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }

                    activity.loadFragments(new MailBox());
                }
            });



            // home_check starts with home_blue, the same drawable its listener applies in both
            // branches.
            home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }

                    // Opens a fresh Dashboard, whose onCreateView repeats every request and starts
                    // its own polling loop.
                    activity.loadFragments(new Dashboard());
                }
            });

            dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }

                    // The dl_check tab opens TicketingSystem.
                    activity.loadFragments(new TicketingSystem());
                }
            });

            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }

                    // The settings tab opens UserSettings.
                    activity.loadFragments(new UserSettings());
                }
            });

        }
    }

    /**
     * @see Fragment#onAttach(Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity, or a ClassCastException is thrown here.
        // Every action-bar, session and navigation call in this class goes through this reference.
        this.activity = (MainActivity) activity;
        // Asks for onCreateOptionsMenu, which this fragment uses to clear the menu. onCreate
        // repeats the same call.
        setHasOptionsMenu(true);
    }



    /**
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu is set here as well, so the menu callback is requested even before
        // onAttach's call matters.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * this method responsible for declaring variables and views
     */
    private void declare() {

        /**
         * this portion manage action bar comfigs
         */
        activity.getSupportActionBar().setIcon(null);
        // Elevation 0 and the transparent background below give the action bar no shadow and no
        // colour on this screen.
        activity.getSupportActionBar().setElevation(0);
        // getColor on the transparent system colour returns a fully transparent value for the
        // ColorDrawable.
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        /**
         * auth
         * this for authorization
         * @see SessionManager
         */
        auth = new SessionManager(activity, "Auth");
        /**
         * language
         * this for get current device language
         * @see DeviceLanguage
         */
        new DeviceLanguage();
        /**
         *
         * @see DeviceLanguage#getDeviceLanguage()
         */
        this.language = DeviceLanguage.getDeviceLanguage();
        // A language of "english", matched ignoring case, gives "eng". Every other value gives
        // "ara".
        if (this.language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        /**
         * @see SessionManager
         *
         */
        cooke = new SessionManager(activity, "Cooke");
        ss = new SessionManager(activity, "ChildState");
        // DBHelper opened on the activity. getUserLogined supplies userData.
        DB = new DBHelper(activity);
        // List of logged-in users from the local database.
        userData = DB.getUserLogined();
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // Read here so that tabsCases, called next in onCreateView, can check it.
        roleId = otherUsers.getSessionByKey("users");
        // Needs the bound list view, which is why declare runs only after ButterKnife.bind.
        listOfStatsics.setExpanded(true);
        activity.setTitle(getString(R.string.dash_board));

        sId = new SessionManager(activity, "SID");
    }

    /**
     * @see Fragment#onCreateOptionsMenu(Menu, MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already added by the activity or other fragments, so no menu items show
        // while this fragment is active.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * this method responsible for pull current statics
     */
    private void getCurrentStat() {
        new Connection(activity);
        if (Connection.isOnline()) {
            // Requests the get_dashboard_data_count path with the shared base and access query.
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/users/get_dashboard_data_count?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {

                    /**
                     * @see DataCont
                     */

                    DataCont dataCount = new DataCont();
                    try
                    {
                        // Each number_of_* value is read from "dashboardData" as a string. A
                        // missing key throws, and the catch logs the error.
                        JSONObject data = new JSONObject(response).getJSONObject("dashboardData");
                        dataCount.setNumber_of_messages(data.getString("number_of_messages"));
                        // Each total_* value comes from the first object of the first inner array
                        // of semester_stats, one lookup per field.
                        dataCount.setTotal_messages(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_messages"));
                        dataCount.setNumber_of_questions(data.getString("number_of_questions"));
                        dataCount.setTotal_questions( data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_questions"));
                        dataCount.setNumber_of_answers(data.getString("number_of_answers"));
                        dataCount.setTotal_question_answers(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_question_answers"));
                        dataCount.setNumber_of_files(data.getString("number_of_files"));
                        dataCount.setTotal_attachments(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_attachments"));
                        dataCount.setNumber_of_assignments(data.getString("number_of_assignments"));
                        dataCount.setTotal_assignments(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_assignments"));
                        dataCount.setNumber_of_submissions(data.getString("number_of_submissions"));
                        dataCount.setTotal_submissions(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_submissions"));
                        dataCount.setNumber_of_vcrs(data.getString("number_of_vcrs"));
                        dataCount.setTotal_vcrs(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_vcrs"));
                        dataCount.setNumber_of_preparations(data.getString("number_of_preparations"));
                        dataCount.setTotal_preparations(data.getJSONArray("semester_stats").getJSONArray(0).getJSONObject(0).getString("total_preparations"));
                        // The adapter is set only when every field parsed. Otherwise the list
                        // keeps what it already shows.
                        setAdapter(dataCount);
                    }catch (Exception p){
                        Log.e("Dashboard", "dashboard data count parse failed", p);
                    }

                }

                // Pairs the R.array.data_stats labels with dataCount through DataCountAdapter. Any
                // exception leaves the list unchanged.
                private void setAdapter(DataCont dataCount) {
                    try{
                        // Resources come from activity rather than the fragment.
                        String[] data = activity.getResources().getStringArray(R.array.data_stats);
                        listOfStatsics.setAdapter(new DataCountAdapter(activity, data, dataCount));
                    }catch (Exception x)
                    {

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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * this method responsible for pull online users count
     */
    private void getOnlines() {
        new Connection(activity);
        if (Connection.isOnline()) {
            StringRequest request = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/users/visits_by_role?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try
                    {
                        // Eight role counts under "visits_by_role" are parsed as floats. A missing
                        // role key throws, and the catch skips the whole update.
                        JSONObject data = new JSONObject(response).getJSONObject("visits_by_role");
                        Collection<FitChartValue> values = new ArrayList<>();
                        // Sum of the eight counts. For 30, 10, 5, 5, 0, 0, 0, 0 the total is 50.0.
                        // A total of 0 makes each share 0/0, which is NaN in float division rather
                        // than an exception.
                        float total =
                                Float.parseFloat(data.getString("Students")) +
                                Float.parseFloat(data.getString("Teachers")) +
                                Float.parseFloat(data.getString("Parents")) +
                                Float.parseFloat(data.getString("Supervisors")) +
                                Float.parseFloat(data.getString("KaganCoaches")) +
                                Float.parseFloat(data.getString("Advisers")) +
                                Float.parseFloat(data.getString("Managers")) +
                                Float.parseFloat(data.getString("Admins"));

                        // Each share is count / total * 100, and the shares add up to 100. In the
                        // example: Students 60, Teachers 20, Parents 10, Supervisors 10, the rest
                        // 0, each with its role colour.
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Students")) / total) * 100), getResources().getColor(R.color.std_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Teachers")) / total) * 100), getResources().getColor(R.color.teacher_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Parents")) / total) * 100), getResources().getColor(R.color.gardin_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Supervisors")) / total) * 100), getResources().getColor(R.color.super_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("KaganCoaches")) / total) * 100), getResources().getColor(R.color.kagan_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Advisers")) / total) * 100), getResources().getColor(R.color.adviser_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Managers")) / total) * 100), getResources().getColor(R.color.manager_color)));
                        values.add(new FitChartValue( ((Float.parseFloat(data.getString("Admins")) / total) * 100), getResources().getColor(R.color.admin_color)));
                        // String.valueOf(50.0f) gives "50.0". Splitting on the escaped dot gives
                        // "50", which is greater than 9 and gets a left margin of 30. A total of 7
                        // gives "7.0", then 7, and a left margin of 120.
                        String ttal = String.valueOf(total);
                        // two-digit counts need a smaller left margin to stay centred
                        if (Integer.parseInt(ttal.split("\\.")[0]) > 9)
                        {
                            // Margins are in pixels. Using FrameLayout.LayoutParams assumes
                            // onlineCounter's parent is a FrameLayout.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(30, 50, 0, 0);
                            onlineCounter.setLayoutParams(params);
                        }
                        else
                        {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(120, 50, 0, 0);
                            onlineCounter.setLayoutParams(params);
                        }
                        // Shows the whole-number part without the ".0".
                        onlineCounter.setText(ttal.split("\\.")[0]);
                        // A 0 to 100 range matches the percentage shares built above.
                        onlineChart.setMinValue(0f);
                        onlineChart.setMaxValue(100f);
                        onlineChart.setValues(values);
                    }catch (Exception y){}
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
            AppController.getInstance().addToRequestQueue(request);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    // pervilage
    private void managePervilges() {
        // Opens its own DB and session managers instead of the fields. Only activity and
        // mainURLAndAccessToken must already be set.
        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        final SessionManager sId = new SessionManager(activity, "SID");
        // Reads the same "users" key that declare stores in the roleId field.
        String roleId = new SessionManager(activity, "OTHERUSERS").getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");
        final SessionManager auth = new SessionManager(activity, "Auth");
        Connection connection = new Connection(activity);
        if (connection.isOnline()) {
            String uID ="";
            // In parent view the id comes from the Father session's "fId". Otherwise the first
            // logged-in user must exist, or get(0) throws outside any try.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }


            // Adds school_id from the SCHOOLID session's "schooldid" key, then user_id, role_id
            // and json=1 to the access query.
            String link =  (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/")+"/dynamicRoles/get_user_actions/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+"&school_id="+schooldIdChat.getSessionByKey("schooldid")+"&user_id="+uID+"&role_id="+roleId+"&json=1";
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET,link, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    parseRes(response);

                }

                // hides the tabs whose actions are denied for this user
                private void parseRes(String response) {
                    Log.e("RESponse ",response);
                    // dontshow is reset before each group, so a match in one group never carries
                    // into the next.
                    boolean dontshow = false;
                    try {
                        dontshow = false;
                        // Each block reads one group's "deny" array inside its own try. A missing
                        // group throws JSONException and skips only that block, so later groups
                        // are still checked.
                        JSONArray deny = new JSONObject(response).getJSONObject("classeralibrary").getJSONArray("deny");
                        if (deny.length() != 0)
                        {
                            for (int u = 0 ; u < deny.length() ; u++)
                            {
                                // A denied action named "index" in this first group hides
                                // dl_check.
                                if (deny.getJSONObject(u).getString("name").equalsIgnoreCase("index"))
                                {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow)
                            {
                                dl_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception l) {}

                    try {
                        dontshow = false;
                        // A denied "view_profile" in the users group hides profile_check.
                        JSONArray deny = new JSONObject(response).getJSONObject("users").getJSONArray("deny");
                        if (deny.length() != 0)
                        {
                            for (int u = 0 ; u < deny.length() ; u++)
                            {
                                if (deny.getJSONObject(u).getString("name").equalsIgnoreCase("view_profile"))
                                {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow)
                            {
                                profile_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception l) {}

                    try {
                        dontshow = false;
                        // A denied "View" in the supportclaims group also hides dl_check, so
                        // either this group or the first one can hide it.
                        JSONArray deny = new JSONObject(response).getJSONObject("supportclaims").getJSONArray("deny");
                        if (deny.length() != 0)
                        {
                            for (int u = 0 ; u < deny.length() ; u++)
                            {
                                if (deny.getJSONObject(u).getString("name").equalsIgnoreCase("View"))
                                {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow)
                            {
                                dl_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception l) {}


                    try {
                        dontshow = false;
                        // A denied "index" or "view" in the messages group hides courses_nw_check.
                        JSONArray deny = new JSONObject(response).getJSONObject("messages").getJSONArray("deny");
                        if (deny.length() != 0)
                        {
                            for (int u = 0 ; u < deny.length() ; u++)
                            {
                                String act = deny.getJSONObject(u).getString("name");
                                if (act.equalsIgnoreCase("index") || act.equalsIgnoreCase("view"))
                                {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow)
                            {
                                courses_nw_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception l) {}


                    try {
                        JSONArray deny = new JSONObject(response).getJSONObject("courses").getJSONArray("deny");
                        String act;
                        if (deny.length() != 0)
                        {
                            for (int u = 0 ; u < deny.length() ; u++)

                            {
                                act = deny.getJSONObject(u).getString("name");

                                if (act.equalsIgnoreCase("browse_content"))
                                {
                                    break;
                                }
                            }
                        }
                    } catch (Exception l) {}






                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                /**
                 * this method for passing headers
                 * required to backend application
                 *
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();

                    // Unlike the other requests, this one sends no Cllang header. Authtoken comes
                    // from the locally opened Auth session.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    // School-Token is the "schoolId" key of the SID session, captured as a final
                    // local for this inner class.
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);

        } else {
            // Offline, the same R.string.con message is shown through a plain Toast.
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * True only when the ParentView session's "ParentId" equals "3" exactly, compared
     * case-sensitively as a string.
     */
    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // equals is called on the stored value, so this assumes getSessionByKey returns a string
        // for "ParentId".
        if (parentView.getSessionByKey("ParentId").equals("3")) {
            return true;
        }
        return false;
    }

    /**
     * @see Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the bound views to null. Volley responses already in flight may still arrive
        // afterwards and find those fields null.
        ButterKnife.unbind(this);
        // Drops every pending post, including the next scheduled run, so no further polls are
        // sent. This relies on generateData having created handler during onCreateView.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(runnableCode);
    }
}
