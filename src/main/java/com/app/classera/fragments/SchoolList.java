/*
 * Loads the user's schools over HTTP with Volley, shows their names in a list that a search box
 * can filter, and, when a school is tapped, requests a token for it, stores the token and name in
 * the SID session and restarts MainActivity. title and ids hold the full list from the last load,
 * while results and resultsIds hold the list on screen, index-aligned with its adapter. onAttach
 * must run before onCreateView, which binds the views and then lets declare set the sessions and
 * lang before getData and listener use them. Pull-to-refresh reloads the list, and the back key
 * swaps in another fragment chosen by the stored role.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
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

public class SchoolList extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Host activity, set in onAttach; the cast there means this fragment works only inside
     * MainActivity.
     */
    MainActivity activity;
    String roleId;
    /**
     * Full display names from the last successful load; ids holds each school's id at the same
     * index.
     */
    ArrayList<String> title = new ArrayList<>();
    ArrayList<String> ids;
    /**
     * Names and ids behind the adapter now shown, either the full lists or the last search result;
     * a tapped position indexes into these.
     */
    ArrayList<String> results;
    ArrayList<String> resultsIds;
    View schoolView;
    @Bind(R.id.list_of_schools)
    ExpandableHeightListView listOfSchools;

    @Bind(R.id.search_schools)
    EditText searchBox;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;


    /**
     * Session stores read by key: URLANDACCESS gives the url and acc values, Auth the auth header,
     * SID receives the chosen school and OTHERUSERS the role id.
     */
    private SessionManager mainURLAndAccessToken;
    private SessionManager otherUsers;

    private String language;
    private SessionManager auth;
    private SessionManager sId;
    /**
     * Either eng or ara, set in declare from the device language; it is sent as the Cllang header
     * and picks which name field is shown.
     */
    private String lang;
    private SessionManager cooke;

    public SchoolList() {
        // Required empty public constructor
    }
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        schoolView= inflater.inflate(R.layout.fragment_school_list, container, false);
        // Binding must come before declare and listener, because both touch the bound views.
        ButterKnife.bind(this,schoolView);
        mainURLAndAccessToken =new SessionManager(activity,"URLANDACCESS");

        // Installs a new in-memory CookieManager as the process-wide default each time the view is
        // created, replacing any handler set before; HttpURLConnection consults this default.
        CookieHandler.setDefault(new CookieManager( ));

        // declare sets auth, sId and lang, so it must run before getData builds its request
        // headers.
        declare();

        AppController.getInstance().trackScreenView("SchoolList Fragment");
        BackButtonPressed();
        getData();
        listener();


        return schoolView;
    }

    private void listener() {
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's search or done action, or on Enter going down; any
                // other action returns false so the editor handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchText = v.getText().toString();
                    // The box is cleared and the keyboard hidden before the filtered adapter
                    // replaces the list; each search filters the full title list, not the previous
                    // result.
                    searchBox.setText("");
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(schoolView.getWindowToken(), 0);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_list_item_1,
                            getSearchFromArrayList(title,searchText));
                    listOfSchools.setAdapter(adapter);
                    return true;
                }
                return false;
            }
        });

        listOfSchools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A Connection is built with the activity before the static isOnline check; when
                // offline nothing is queued and the con string is shown as a toast.
                new Connection(activity);
                if (Connection.isOnline()) {
                    // position indexes the adapter currently shown, which is always backed by
                    // results, whether filtered or full. Both values are read at the tap, so a
                    // search or reload before the reply does not change the school chosen.
                    final String schoolName = results.get(position);
                    final String schoolUserId = resultsIds.get(position);
                    // POST to generate_jws_for_user_school; the base URL and access query come
                    // from the URLANDACCESS session when CustomParam.school matches that branch,
                    // otherwise from fixed values, and the form body carries the tapped
                    // school_user_id.
                    StringRequest generateJwsRequest = new StringRequest(Request.Method.POST, (CustomParam.school ==
                            CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school.example/")+
                            "/users/generate_jws_for_user_school/?"+(CustomParam.school ==
                            CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER"),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    parseResponse(response);
                                    Log.d("token xa | ", "token response received");

                                }

                                private void parseResponse(String response) {
                                    try{
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A reply without a token key throws here, so the catch
                                        // shows the nosc toast and the SID session is left
                                        // unchanged.
                                        String str_post = jsonObject.getString("token");

                                        // The SID session is emptied first, so only the new
                                        // schoolId and schoolName remain in it.
                                        sId.deleteSession();
                                        sId.createSession("schoolId", str_post);
                                        sId.createSession("schoolName", schoolName);
                                        // NEW_TASK together with CLEAR_TASK drops the existing
                                        // task, so MainActivity starts fresh and Back cannot
                                        // return to this list.
                                        startActivity(new Intent(activity,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }catch(Exception r){
                                        Toast.makeText(activity,activity.getString(R.string.nosc),Toast.LENGTH_SHORT).show();
                                    }
                                }


                            },  new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network and HTTP failures get the same nosc toast as a reply that
                            // cannot be parsed.
                            Toast.makeText(activity,activity.getString(R.string.nosc),Toast.LENGTH_SHORT).show();

                        }

                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("school_user_id",schoolUserId);

                            return params;
                        }



                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Both requests send the same two headers: the stored auth value and
                            // the language code.
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            return params;
                        }


                    };

                    AppController.getInstance().addToRequestQueue(generateJwsRequest);


                } else {
                    new ShowToastMessage(activity,getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }
        });


    }

    /**
     * Case-insensitive substring filter that also replaces results and resultsIds, which keeps the
     * tap lookup aligned with the returned list. counter always equals results.size(), so
     * add(counter, ...) appends. Example: title [North High, Eastwood] searched with HIGH gives
     * results [North High] and the first id only; an empty search matches every name.
     */
    private ArrayList<String> getSearchFromArrayList(ArrayList<String> list, String searchFor) {
        results = new ArrayList<>();
        resultsIds = new ArrayList<>();
        int counter = 0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).toLowerCase().contains(searchFor.toLowerCase())){
                results.add(counter,list.get(i));
                resultsIds.add(counter,ids.get(i));

                counter++;
            }
        }
        return results;
    }

    private void getData() {
        new Connection(activity);
        if (Connection.isOnline()) {
            // GET get_user_schools, with the URL built the same way as the token request; the
            // reply is read as a JSON array whose items each hold a School object.
            StringRequest userSchoolsRequest = new StringRequest(Request.Method.GET, (CustomParam.school ==
                    CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school.example/")+
                    "/users/get_user_schools/?"+(CustomParam.school ==
                    CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseResponse(response);

                        }

                        private void parseResponse(String response) {
                            // Fresh lists are made before parsing, so the adapter from the
                            // previous load keeps its own list; if parsing fails partway, title
                            // and ids keep the rows read so far while the screen and results stay
                            // as before.
                            title = new ArrayList<>();
                            ids = new ArrayList<>();
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject school = jsonArray.getJSONObject(i).getJSONObject("School");

                                    // Under eng, english_name is shown unless it is empty
                                    // (optString also yields empty for a missing key) or the text
                                    // null, in which case name is used; any other language prefers
                                    // name and falls back to english_name. Example: english_name
                                    // empty and name X under eng shows X.
                                    if (lang.equalsIgnoreCase("eng")){

                                        if (school.optString("english_name").isEmpty()||school.optString("english_name").equalsIgnoreCase("null")||school.optString("english_name").equalsIgnoreCase(null)){
                                            title.add(i,school.optString("name"));

                                        }else {
                                            title.add(i,school.optString("english_name"));


                                        }
                                    }else{
                                        if (school.optString("name").isEmpty()||school.optString("name").equalsIgnoreCase("null")||school.optString("english_name").equalsIgnoreCase(null)){
                                            title.add(i,school.optString("english_name"));
                                        }else {
                                            title.add(i,school.optString("name"));

                                        }

                                    }


                                    // Added at the same index as title, keeping school and ids
                                    // paired.
                                    ids.add(i,school.optString("id"));
                                }
                                // The full title list is shown directly, so the adapter and
                                // results share the same list object.
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                        android.R.layout.simple_list_item_1, title);
                                listOfSchools.setAdapter(adapter);
                                // the full list is now the one shown
                                results = title;
                                resultsIds = ids;



                            } catch (Exception e) {
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity,activity.getString(R.string.nosc),Toast.LENGTH_SHORT).show();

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

            AppController.getInstance().addToRequestQueue(userSchoolsRequest);

        } else {

            new ShowToastMessage(activity,getString(R.string.con));
            ShowToastMessage.showToast();



        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }


    public static SchoolList newInstance(String param1) {
        SchoolList fragment = new SchoolList();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Makes the root view focusable and gives it focus so it receives key events, then handles
     * Back.
     */
    public  void BackButtonPressed() {

        /**
         * back button listener
         */
        schoolView.setFocusableInTouchMode(true);
        schoolView.requestFocus();
        schoolView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The press is consumed on ACTION_DOWN and acted on only at ACTION_UP, so one
                    // press replaces the fragment once.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Role ids 6 and 3 lead to NewHomeFragment and any other value to UsersCard;
                    // roleId is read in declare from the users key of the OTHERUSERS session.
                    if (roleId.equals("6")||roleId.equals("3")){
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    }else {

                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    private void declare() {
        activity.getSupportActionBar().setIcon(R.drawable.ic_schools_2);

        activity.setTitle(activity.getResources().getString(R.string.schol_list));
        otherUsers=new SessionManager(activity,"OTHERUSERS");
        roleId  = otherUsers.getSessionByKey("users");

        auth = new SessionManager(getActivity(),"Auth");
        sId= new SessionManager(activity,"SID");
        language = new DeviceLanguage().getDeviceLanguage();
        // Only a device language reported as english, in any case, maps to eng; every other value
        // becomes ara.
        if (language.equalsIgnoreCase("english")){

            lang="eng";
        }else {

            lang="ara";
        }
        cooke=new SessionManager(getActivity(),"Cooke");
        // The pull gesture is handled by this fragment's onRefresh.
        refresh.setOnRefreshListener(this);
    }

    /**
     * getData only queues the request, so the spinner stops at once and the list changes later
     * when the reply arrives; the search box is cleared because a successful reply shows the full
     * list again.
     */
    @Override
    public void onRefresh() {
        getData();
        searchBox.setText("");
        refresh.setRefreshing(false);

    }
}
