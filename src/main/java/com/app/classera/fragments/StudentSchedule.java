/*
 * Shows a student's weekly timetable as five day buttons above a list of lessons. When the view is
 * created, the fragment sends an authenticated GET through the app's request queue. It parses the
 * JSON reply into a shared time-slot list and five sets of parallel per-day arrays, then styles
 * each day button by whether that day has entries. The click listeners and the first automatic
 * selection read those fields: they restyle the buttons and give the list a new adapter built from
 * the chosen day's arrays. The activity must be attached before the view is created.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.StudentScheduleAdapter;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.JustifyListViewHeight;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentSchedule extends Fragment{

    /**
     * Filled by the generated binder in onCreateView; there are buttons for Sunday through
     * Thursday only.
     */
    @Bind(R.id.list_all_item)ListView listView;
    @Bind(R.id.mon_btn)Button monday;
    @Bind(R.id.tue_btn)Button tuesday;
    @Bind(R.id.wed_btn)Button wensday;
    @Bind(R.id.thu_btn)Button thursday;
    @Bind(R.id.sun_btn)Button sunday;
    /**
     * Set in onAttach; every SessionManager, the title bar and the offline toast in this class are
     * built from it.
     */
    public MainActivity activity ;
    private View stdSchedule;
    private SessionManager mainURLAndAccessToken;
    private SessionManager auth;
    private SessionManager ss;
    private SessionManager cooke ;
    /**
     * Four parallel arrays per day, each sized in parseTheResponse to that day's JSON array; index
     * i of every array describes the same entry, and all four stay null at i when that entry could
     * not be parsed.
     */
    String[] sundayTimeSlotId,
                sundayCourseTitle,
                sundayFrom,
                sundayTo;

    String[] mondayTimeSlotId,
            mondayCourseTitle,
            mondayFrom,
            mondayTo;

    String[] tusdayTimeSlotId,
            tusdayCourseTitle,
            tusdayFrom,
            tusdayTo;

    String[] wensdayTimeSlotId,
            wensdayCourseTitle,
            wensdayFrom,
            wensdayTo;
    String[] thursdayTimeSlotId,
            thursdayCourseTitle,
            thursdayFrom,
            thursdayTo;

    /**
     * Parallel lists of every slot id and title from the reply's second element, in reply order;
     * getListOfTimeSlotsTitles compares each day's ids against them by position.
     */
    ArrayList<String> timeSlotsid,timeSlotTitle;
    private String lang;
    private String language;
    /**
     * Set once listener has auto-selected a day, so the checks for later days in
     * Sunday-to-Thursday order are skipped.
     */
    boolean isDone =false ;

    /**
     * Runs after onAttach, so activity is already set. Binding comes before declare because
     * declare passes listView to JustifyListViewHeight; loadData then starts the request whose
     * reply later styles the buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stdSchedule = inflater.inflate(R.layout.fragment_schedule,container,false);
        ButterKnife.bind(this,stdSchedule);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Replaces the process-wide default cookie handler with a fresh in-memory CookieManager
        // every time this view is created.
        CookieHandler.setDefault(new CookieManager());
        declare();
        loadData();
        BackButtonPressed();
        AppController.getInstance().trackScreenView("Student Schedule ");
        return stdSchedule ;
    }

    /**
     * Prepares the session stores, the header language code and empty slot lists. Any device
     * language other than "english" (ignoring case) maps to "ara", so for example a French device
     * sends Cllang "ara".
     */
    private void declare(){
        auth = new SessionManager(activity, "Auth");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language =deviceLanguage.getDeviceLanguage();


        if (language.equalsIgnoreCase("english")){
            lang= "eng";
        }else{
            lang= "ara";
        }


        cooke = new SessionManager(activity, "Cooke");
        timeSlotsid = new ArrayList<>();
        timeSlotTitle = new ArrayList<>();
        JustifyListViewHeight listViewHeight = new JustifyListViewHeight(listView);
        listViewHeight.justifying();
        ss = new SessionManager(activity, "ChildState");
    }

    /**
     * The root view is made focusable in touch mode and focused so back key events reach its
     * listener. The back key is consumed on both press and release, but the home fragment replaces
     * this one only on release, so one press commits a single transaction; other keys return false
     * and pass on.
     */
    public void BackButtonPressed(){
        stdSchedule.setFocusableInTouchMode(true);
        stdSchedule.requestFocus();
        stdSchedule.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean back = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getFragmentManager().beginTransaction()
                                 .replace(R.id.content, new NewHomeFragment()).commit();
                    }
                    back = true;
                }

                return back;
            }
        });
    }

    /**
     * Sets the title bar text and icon on the attached MainActivity, then starts the request.
     */
    private void loadData(){
        activity.setTitle(activity.getResources().getString(R.string.schedule));
        activity.getSupportActionBar().setIcon(R.drawable.schh_bar);
        getData();
    }


    /**
     * True only when the ParentView session's ParentId equals "3"; getData then adds the child's
     * id to the request.
     */
    public boolean isParentView(){
        SessionManager parentView= new SessionManager(activity,"ParentView");
        if (parentView.getSessionByKey("ParentId").equals("3")){
            return true;
        }
        return  false;
    }
    /**
     * Queues the schedule GET only when Connection reports the device online; otherwise it shows
     * the R.string.con toast and sends nothing. A successful reply goes to parseTheResponse, while
     * a failed request leaves the buttons and list as they are.
     */
    private void getData(){

        Connection c = new Connection(activity);
        if (c.isOnline()){
            StringRequest userSchdeule;
            String link;

            // For the CLASSERA school setting, both the base URL and the access-token query part
            // come from the URLANDACCESS session; otherwise fixed strings are used. The
            // parent-view link differs only by a trailing user_id taken from the ChildState
            // session.
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.schoolapp.example/")
                        + "/Timeslots/get_student_schedule/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+"&user_id="+ss.getSessionByKey("childId");
            }else{
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.schoolapp.example/")
                        + "/Timeslots/get_student_schedule/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") ;
            }

            userSchdeule = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseTheResponse(response);




                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Volley reads the headers when it sends the request, so they carry the current
                // Auth session token and the lang chosen in declare.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken",auth.getSessionByKey("auth"));
                    params.put("Cllang",lang);

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userSchdeule);
        } else {
            new ShowToastMessage(activity, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }


    /**
     * Removes repeated elements in place, keeping the first occurrence of each in its original
     * order; equality comes from equals and hashCode through the HashSet. Kept elements are copied
     * forward to index out, then the tail is cut from the end so nothing shifts. Example: [a, b,
     * a, c] becomes [a, b, c, c] with out 3, then the last slot is removed, leaving [a, b, c]. An
     * empty list is left unchanged.
     */
    public static <T> void removeDuplicates(ArrayList <T> list) {

        int size = list.size();
        int out = 0;

        {
            Set<T> encountered = new HashSet<T>();
            for (int in = 0; in < size; in++) {


                T t = list.get(in);


                boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);

                }

            }
        }

        while (out < size) {
            list.remove(--size);

        }
    }
    /**
     * Expects a JSON array whose element 1 lists the time slots and whose elements 3, 5, 7, 9 and
     * 11 hold the Sunday through Thursday entries. If the reply or any of those elements cannot be
     * read, the outer catch logs the message and showTheData never runs, so the buttons get no
     * styling and no click listeners.
     */
    private void parseTheResponse(String response){
        try{
            JSONArray data = new JSONArray(response);
            JSONArray timeSolts = data.getJSONArray(1);
            for(int i=0 ; i<timeSolts.length(); i++){
                JSONObject slotTimeJson = timeSolts.getJSONObject(i).getJSONObject("Timeslot");
                String title = slotTimeJson.getString("title");
                String id = slotTimeJson.getString("id");
                // The lists start empty in declare, so adding at index i appends and keeps ids and
                // titles aligned with the slots' order.
                timeSlotsid.add(i,id);
                timeSlotTitle.add(i,title);

            }

            JSONArray sundayData = data.getJSONArray(3);
            sundayCourseTitle = new String[sundayData.length()];
            sundayFrom = new String[sundayData.length()];
            sundayTo = new String[sundayData.length()];
            sundayTimeSlotId = new String[sundayData.length()];


            for(int i=0 ; i<sundayData.length(); i++){

                // An entry with no slot object, or missing any of its four strings, throws before
                // any assignment. Index i then stays null in all four arrays and the loop goes on;
                // cleanInputs and isEmpty later skip those nulls.
                try {
                    JSONObject sundaySchedule = sundayData.getJSONObject(i).getJSONObject("slot");

                    String course_title = sundaySchedule.getString("course_title");
                    String timeslot_id = sundaySchedule.getString("timeslot_id");
                    String from = sundaySchedule.getString("From");
                    String to = sundaySchedule.getString("To");

                    sundayCourseTitle[i] = course_title;
                    sundayFrom[i] = from;
                    sundayTo[i] = to;
                    sundayTimeSlotId[i] = timeslot_id;
                }catch (Exception e){

                }
            }

            JSONArray mondayData = data.getJSONArray(5);
            mondayCourseTitle = new String[mondayData.length()];
            mondayFrom = new String[mondayData.length()];
            mondayTo = new String[mondayData.length()];
            mondayTimeSlotId = new String[mondayData.length()];

            for(int i=0 ; i<mondayData.length(); i++){
                try {
                    JSONObject mondaySchedule = mondayData.getJSONObject(i).getJSONObject("slot");
                    String course_title = mondaySchedule.getString("course_title");
                    String timeslot_id = mondaySchedule.getString("timeslot_id");
                    String from = mondaySchedule.getString("From");
                    String to = mondaySchedule.getString("To");
                    mondayCourseTitle[i] = course_title;
                    mondayFrom[i] = from;
                    mondayTo[i] = to;
                    mondayTimeSlotId[i] = timeslot_id;
                }catch (Exception e){

                }
            }

            JSONArray tuesdayData = data.getJSONArray(7);
            tusdayCourseTitle = new String[tuesdayData.length()];
            tusdayFrom = new String[tuesdayData.length()];
            tusdayTo = new String[tuesdayData.length()];
            tusdayTimeSlotId = new String[tuesdayData.length()];

            for(int i=0 ; i<tuesdayData.length(); i++){
                try{
                    JSONObject tuesdaySchedule = tuesdayData.getJSONObject(i).getJSONObject("slot");
                    String course_title = tuesdaySchedule.getString("course_title");
                    String timeslot_id = tuesdaySchedule.getString("timeslot_id");
                    String from = tuesdaySchedule.getString("From");
                    String to = tuesdaySchedule.getString("To");
                    tusdayCourseTitle[i] = course_title;
                    tusdayFrom[i] = from;
                    tusdayTo[i] = to;
                    tusdayTimeSlotId[i] = timeslot_id;
                }catch (Exception e){

                }
            }

            JSONArray wensdayData = data.getJSONArray(9);
            wensdayCourseTitle = new String[wensdayData.length()];
            wensdayFrom = new String[wensdayData.length()];
            wensdayTo = new String[wensdayData.length()];
            wensdayTimeSlotId = new String[wensdayData.length()];
            for(int i=0 ; i<wensdayData.length(); i++){
                try {
                    JSONObject wensdaySchedule = wensdayData.getJSONObject(i).getJSONObject("slot");
                    String course_title = wensdaySchedule.getString("course_title");
                    String timeslot_id = wensdaySchedule.getString("timeslot_id");
                    String from = wensdaySchedule.getString("From");
                    String to = wensdaySchedule.getString("To");
                    wensdayCourseTitle[i] = course_title;
                    wensdayFrom[i] = from;
                    wensdayTo[i] = to;
                    wensdayTimeSlotId[i] = timeslot_id;
                }catch (Exception e){

                }
            }

            JSONArray thursdayData = data.getJSONArray(11);
            thursdayCourseTitle = new String[thursdayData.length()];
            thursdayFrom = new String[thursdayData.length()];
            thursdayTo = new String[thursdayData.length()];
            thursdayTimeSlotId = new String[thursdayData.length()];
            for(int i=0 ; i<thursdayData.length(); i++){
                try {
                    JSONObject thursdaySchedule = thursdayData.getJSONObject(i).getJSONObject("slot");
                    String course_title = thursdaySchedule.getString("course_title");
                    String timeslot_id = thursdaySchedule.getString("timeslot_id");
                    String from = thursdaySchedule.getString("From");
                    String to = thursdaySchedule.getString("To");
                    thursdayCourseTitle[i] = course_title;
                    thursdayFrom[i] = from;
                    thursdayTo[i] = to;
                    thursdayTimeSlotId[i] = timeslot_id;

                }catch (Exception e){

                }

            }
            // Reached only when all six required elements were read; it styles the buttons and
            // then attaches the listeners.
            showTheData();
        }catch (Exception e){
            Log.d("xxszv",e.getMessage());
        }

    }
    /**
     * Gives a day with no entries accent-coloured text and disables it, so inActivePervButton and
     * the auto-selection in listener both pass it over; nothing in this class enables it again.
     */
    private void changeButtonToDefault(Button button) {
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        button.setEnabled(false);
    }
    /**
     * Restores the normal look of a day that has entries and leaves its enabled state as it is.
     */
    private void changeButtonToHasData(Button button) {
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * A day counts as empty when its course-title array has no non-null element, which includes a
     * zero-length array; for example, titles [null, null] disable that day's button.
     */
    private void showTheData(){

        if (isEmpty(sundayCourseTitle)) {
            changeButtonToDefault(sunday);
        }else{
          changeButtonToHasData(sunday);
        }

        if (isEmpty(mondayCourseTitle)) {
            changeButtonToDefault(monday);
        }else{
           changeButtonToHasData(monday);
        }

        if (isEmpty(tusdayCourseTitle)) {
            changeButtonToDefault(tuesday);
        }else{
            changeButtonToHasData(tuesday);
        }

        if (isEmpty(wensdayCourseTitle)) {
            changeButtonToDefault(wensday);
        }else{
           changeButtonToHasData(wensday);
        }

        if (isEmpty(thursdayCourseTitle)) {
            changeButtonToDefault(thursday);
        }else{
            changeButtonToHasData(thursday);
        }

        listener();
    }
    /**
     * Marks the selected day with a primary background and white text; callers first reset the
     * other buttons through inActivePervButton.
     */
    private void activeButton(Button button){
        button.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }
    /**
     * Same colours as changeButtonToDefault, but the button stays enabled.
     */
    private void inActiveButton(Button button){
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }
    /**
     * Resets every enabled day to the has-data look, so only the button that activeButton styles
     * next appears selected; disabled days keep their default look.
     */
    private void inActivePervButton(){
       if (sunday.isEnabled()) {
           changeButtonToHasData(sunday);
       }
       if (monday.isEnabled()) {
           changeButtonToHasData(monday);
       }
       if (tuesday.isEnabled()) {
           changeButtonToHasData(tuesday);
       }
       if (wensday.isEnabled()) {
           changeButtonToHasData(wensday);
       }
       if (thursday.isEnabled()) {
           changeButtonToHasData(thursday);
       }
    }
    /**
     * Each click resets the buttons, highlights the clicked day and sets a new adapter from that
     * day's arrays. The slot titles are matched using the raw id array, so positions line up with
     * the full slot list. The id, title, end and start arrays are passed after cleanInputs drops
     * their nulls, with the end times placed before the start times.
     */
    private void listener(){
        sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inActivePervButton();
                activeButton(sunday);
                listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                        getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,sundayTimeSlotId),
                        cleanInputs(sundayTimeSlotId),cleanInputs(sundayCourseTitle)  ,cleanInputs(sundayTo) ,cleanInputs(sundayFrom)));
            }
        });
        monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inActivePervButton();
                activeButton(monday);
                listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                        getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,mondayTimeSlotId),
                        cleanInputs(mondayTimeSlotId),cleanInputs(mondayCourseTitle)  ,cleanInputs(mondayTo) ,cleanInputs(mondayFrom)));
            }
        });
        tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inActivePervButton();
                activeButton(tuesday);
                listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                        getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,tusdayTimeSlotId),
                        cleanInputs(tusdayTimeSlotId),cleanInputs(tusdayCourseTitle)  ,cleanInputs(tusdayTo) ,cleanInputs(tusdayFrom)));
            }
        });
        wensday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inActivePervButton();
                activeButton(wensday);
                listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                        getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,wensdayTimeSlotId),
                        cleanInputs(wensdayTimeSlotId),cleanInputs(wensdayCourseTitle)  ,cleanInputs(wensdayTo) ,cleanInputs(wensdayFrom)));
            }
        });
        thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inActivePervButton();
                activeButton(thursday);
                listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                        getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,thursdayTimeSlotId),
                        cleanInputs(thursdayTimeSlotId),cleanInputs(thursdayCourseTitle)  ,cleanInputs(thursdayTo) ,cleanInputs(thursdayFrom)));
            }
        });


        // select the first day that has data

        if (sunday.isEnabled()){
            isDone = true;

            inActivePervButton();
            activeButton(sunday);

            listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                    getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,sundayTimeSlotId),cleanInputs(
                    sundayTimeSlotId),cleanInputs(sundayCourseTitle) , cleanInputs(sundayTo) ,
                    cleanInputs(sundayFrom)));

        }

        // Each later day is picked only if no earlier day in Sunday-to-Thursday order was picked;
        // when every day is disabled, the list gets no adapter.
        if (!isDone&&monday.isEnabled()){
            isDone = true;
            inActivePervButton();
            activeButton(monday);
            listView.setAdapter(new StudentScheduleAdapter(getActivity(),
                    getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,mondayTimeSlotId),
                    cleanInputs(mondayTimeSlotId),cleanInputs(mondayCourseTitle)  , cleanInputs(mondayTo) ,
                    cleanInputs(mondayFrom)));

        }
        if (!isDone&&tuesday.isEnabled()) {
            isDone = true;
           inActivePervButton();
            activeButton(tuesday);
            listView.setAdapter(new StudentScheduleAdapter(getActivity(),

                getListOfTimeSlotsTitles(timeSlotsid, timeSlotTitle, tusdayTimeSlotId),
                    cleanInputs(tusdayTimeSlotId), cleanInputs(tusdayCourseTitle), cleanInputs(tusdayTo),
                    cleanInputs(tusdayFrom)));
        }


        if (!isDone&&wensday.isEnabled()){
            isDone = true;
            inActivePervButton();
            activeButton(wensday);
            listView.setAdapter(new StudentScheduleAdapter(getActivity(),

                    getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,wensdayTimeSlotId),
                    cleanInputs(wensdayTimeSlotId),cleanInputs(wensdayCourseTitle)  ,
                    cleanInputs(wensdayTo) ,cleanInputs(wensdayFrom)));
        }


        if (!isDone&&thursday.isEnabled()){
            isDone = true;
            inActivePervButton();
            activeButton(thursday);
            listView.setAdapter(new StudentScheduleAdapter(getActivity(),

                    getListOfTimeSlotsTitles(timeSlotsid,timeSlotTitle,thursdayTimeSlotId),
                    cleanInputs(thursdayTimeSlotId),cleanInputs(thursdayCourseTitle)  ,
                    cleanInputs(thursdayTo) ,cleanInputs(thursdayFrom)));
        }

    }
    /**
     * Returns a new array with the non-null elements in their original order: a first pass counts
     * them to size the array and a second pass copies them. Example: ["A", null, "B"] gives ["A",
     * "B"]; an all-null or empty input gives a zero-length array.
     */
    public static String[] cleanInputs(String[] allElements){

        int counter = 0 ;
        for(int i=0 ; i<allElements.length ; i++){
            if (allElements[i]!=null){
                counter++;
            }
        }
        String[] rightElements = new String[counter];
        int j=0;
        for(int i=0 ; i<allElements.length ; i++){
           if (allElements[i]!=null){
               rightElements[j] = allElements[i];
               j++;
           }
        }

        return rightElements;
    }

    /**
     * Walks the full slot list by position and keeps the title at i when the slot id at i equals
     * the day's id at the same index, ignoring case; a null day id never matches. Example: slot
     * ids [5, 6, 7] with titles [P1, P2, P3] and day ids [5, 9, 7] give [P1, P3].
     */
    private ArrayList<String> getListOfTimeSlotsTitles(ArrayList<String> timeSlotsid,
                                                       ArrayList<String> timeSlotTitle ,
                                                       String[] ids){
        ArrayList<String> arrayOfTimeSlotsTitles = new ArrayList<>();
        int c = 0;
        for(int i=0 ; i<timeSlotsid.size(); i++){
                if (timeSlotsid.get(i).equalsIgnoreCase(ids[i])){
                    arrayOfTimeSlotsTitles.add(c,timeSlotTitle.get(i));
                    c++;
                }
        }
        return  arrayOfTimeSlotsTitles;
    }
    /**
     * Stops at the first non-null element it finds.
     */
    private boolean isEmpty(String[] array){
        boolean isEmpty = true;
        for (int i=0 ; i<array.length ;i++){
            if (array[i]!=null){
               isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Collects the non-null elements into a list. The first is added at index 0 without advancing
     * c, so each later one is inserted at c, ahead of it; for example, [a, b, c] gives [b, c, a].
     */
    private ArrayList<String> getTheCorrectArray(String [] array){
        int c = 0;
        ArrayList <String> correctArray = new ArrayList<>();
        for(int i=0 ; i<array.length ; i++){
            if (array[i] != null) {
                if (correctArray.size() == 0) {
                    correctArray.add(c, array[i]);
                } else {
                    correctArray.add(c, array[i]);
                    c = c + 1;
                }
            }
        }
        return correctArray;
    }
    /**
     * Stores the host cast to MainActivity, so attaching to any other activity type throws
     * ClassCastException; onCreateView relies on this field being set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }
    /**
     * Removes every item from the menu each time it is prepared, so no options show while this
     * fragment is active.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
