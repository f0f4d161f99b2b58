package com.app.classera.classera_chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddUserToGroup;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.Dashboard;
import com.app.classera.fragments.NewHomeFragment;
import com.app.classera.fragments.TeacherCourses;
import com.app.classera.fragments.UsersCard;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import io.socket.client.Socket;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatUsersList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Declarations
     */
    @Bind(R.id.linearLayout9)
    LinearLayout linearLayout9;
    @Bind(R.id.users_list)
    RecyclerView usersList;
    @Bind(R.id.users_list_unread)
    RecyclerView usersListUnread;
    @Bind(R.id.users_chat_group)
    RecyclerView users_chat_group;
    private DBHelper DB;
    private ProgressDialog dialog;
    private View allFramentListView;
    private ArrayList<User> user;
    private SessionManager chating, auth, mainURLAndAccessToken, otherUsers, sId, cooke, father;
    private String language, key, lang;
    String roleId;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.sections_or_students_search)
    EditText sectionsOrStudentsSearch;
    private ArrayList<String> filteredThIds;
    ArrayList<String> nthreadId, ununthreadId, fthreadId, funread, unread, id, unid, fid, fname, fstatuss, fimage, fschoolId, froleIds, ununread, name, image, roleIds, schoolId, unname, unimage, unroleIds, unschoolId, statuss, unstatuss;
    private Socket mSocket;
    private ArrayList<String> unthID, thId;
    LinearLayoutManager linearLayoutManager;
    ChatUsersAdapter mAdapter;
    public MainActivity activity;
    private ArrayList<NwObj> threads, objBean2, objBean3;
    String threadId, pageState = "0", __name, creatorId;
    String uID;
    private String userId;
    ArrayList<ChatGroup> groupsChatGroupArrayLit;
    private int noOfPages = 1;
    boolean searable = false;
    private boolean loadingMore = false;
    private boolean loadingPage = false;
    @Bind(R.id.scroll_layout)
    NestedScrollView scroll_layout;
    int inc = 50;
    ArrayList<UsersModle> userModels;

    public Socket getSocket() {
        return mSocket;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        allFramentListView = inflater.inflate(R.layout.fragment_chat_users_list, container, false);
        ButterKnife.bind(this, allFramentListView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        CookieHandler.setDefault( new CookieManager() );

        declare();
        BackButtonPressed();
        setWhereIamNow();
        AppController.getInstance().trackScreenView("Chat Fragment");

        usersList.setHasFixedSize(false);
        usersListUnread.setHasFixedSize(false);
        users_chat_group.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        usersList.setLayoutManager(layoutManager);
        usersListUnread.setLayoutManager(layoutManager2);
        users_chat_group.setLayoutManager(layoutManager3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        layoutManager3.setAutoMeasureEnabled(true);
        usersList.setNestedScrollingEnabled(false);
        usersListUnread.setNestedScrollingEnabled(false);
        users_chat_group.setNestedScrollingEnabled(false);

        usersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        scroll_layout.setNestedScrollingEnabled(false);

        getStatus();
        usersList.setItemAnimator(null);
        usersListUnread.setItemAnimator(null);
        users_chat_group.setItemAnimator(null);

        setSwipeForRecyclerView();
        listener();
        return allFramentListView;
    }

    public ArrayList<String> removeDuplicates(ArrayList<String> list) {
        int size = list.size();
        int out = 0;

        // Record encountered Strings in HashSet.
        Set<String> encountered = new HashSet<>();

        // Move each first occurrence to the front, keeping the order.
        for (int in = 0; in < size; in++) {
            String item = list.get(in);
            if (encountered.add(item)) {
                list.set(out++, item);
            }
        }

        // Drop the leftover tail in place.
        while (out < size) {
            list.remove(--size);
        }
        return list;
    }


    public static <T> void removeDuplicates2(ArrayList<T> list)
    {
        int size = list.size();
        int out = 0;
        {
            Set<T> encountered = new HashSet<>();
            for (int in = 0; in < size; in++)
            {
                T t = list.get(in);
                boolean first = encountered.add(t);
                if (first)
                {
                    list.set(out++, t);
                }
            }
        }
        while (out < size)
        {
            list.remove(--size);
        }
    }


    private void listener(){
        scroll_layout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                try {
                    if (scroll_layout.getChildAt(0).getBottom() <= (scroll_layout.getHeight() + scroll_layout.getScrollY())) {
                        if (!loadingMore && !loadingPage) {
                            getUserListChat(inc += 50);
                            scroll_layout.scrollTo((scroll_layout.getHeight() / 2), (scroll_layout.getScrollY() / 2));
                        }
                    }
                }catch (Exception e){

                }
            }
        });

        sectionsOrStudentsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v.getText().toString().isEmpty()){
                        getStatus();
                        hideSoftKeyboard();
                    } else {

                    searable = true;
                    fid.clear(); fname.clear(); fimage.clear(); froleIds.clear(); fschoolId.clear(); fstatuss.clear(); funread.clear();
                    int count = 0;
                    for (int i = 0; i < name.size(); i++) {
                        if (name.get(i).toLowerCase().contains(v.getText().toString().toLowerCase()) && !fid.contains(id.get(i))) {
                            fname.add(count, name.get(i));
                            try {
                                fimage.add(count, image.get(i));
                            } catch (Exception e) {
                                fimage.add(count, "");
                            }
                            froleIds.add(count, roleIds.get(i));
                            fschoolId.add(count, schoolId.get(i));
                            fid.add(count, id.get(i));
                            fstatuss.add(count, statuss.get(i));
                            funread.add(count, unread.get(i));

                            count++;
                            Log.e("RESx", name.get(i) + " " + id.get(i));
                        }
                    }}
                    linearLayoutManager = new LinearLayoutManager(activity);
                    usersList.setLayoutManager(linearLayoutManager);
                    usersList.setAdapter(
                            new ChatUsersAdapter(activity, fid, fname, fimage,
                                    froleIds, fschoolId, fstatuss,
                                    funread, threads, usersList));

                    usersList.setHasFixedSize(true);

                    handled = true;
                    hideSoftKeyboard();
                    sectionsOrStudentsSearch.setText("");
                }
                return handled;
            }
        });
    }

    public void hideSoftKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setSwipeForRecyclerView() {

        SwipeUtil swipeHelper = new SwipeUtil(activity, usersList) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new UnderlayButton(getString(R.string.bu),
                        0, Color.parseColor("#eb5160"), new UnderlayButtonClickListener() {
                    @Override
                    public void onClick(int pos) {
                        ChatUsersAdapter adapter = (ChatUsersAdapter) usersList.getAdapter();
                        adapter.pendingRemoval(pos);
                        getStatus();
                    }
                }));
                underlayButtons.add(new UnderlayButton(
                        getString(R.string.add_to_group),
                        0,
                        Color.parseColor("#36b581"),
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                if (searable) {
                                    startActivity(new Intent(activity, AddUserToGroup.class).putExtra("id", fid.get(pos)));
                                } else {
                                    Log.e("NWIS ", id.get(pos));
                                    startActivity(new Intent(activity, AddUserToGroup.class).putExtra("id", id.get(pos)));
                                }
                            }
                        }
                ));
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeHelper);
        mItemTouchHelper.attachToRecyclerView(usersList);


        // Unread part start
        SwipeUtil swipeHelper2 = new SwipeUtil(activity, usersListUnread) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new UnderlayButton(
                        getString(R.string.bu),
                        0,
                        Color.parseColor("#eb5160"),
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                ChatUsersAdapterUn adapter = (ChatUsersAdapterUn) usersListUnread.getAdapter();
                                adapter.pendingRemoval(pos);
                                getStatus();
                            }
                        }
                ));
                underlayButtons.add(new UnderlayButton(
                        getString(R.string.add_to_group),
                        0,
                        Color.parseColor("#36b581"),
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                startActivity(new Intent(activity, AddUserToGroup.class).putExtra("id", unid.get(pos)));
                            }
                        }
                ));
            }
        };

        ItemTouchHelper mItemTouchHelper2 = new ItemTouchHelper(swipeHelper2);
        mItemTouchHelper2.attachToRecyclerView(usersListUnread);

    }

    private void getStatus() {
        String uID;
        if (isParentView())
            uID = father.getSessionByKey("fId");
        else
            uID = user.get(0).getUserid();

        Connection connection = new Connection(activity);
        if(Connection.isOnline()) {
            showDoialog();
            StringRequest listUsersRequest = new StringRequest(Request.Method.GET,
                    "https://socket.school-app.example/api/list-users/" + uID + "/" + uID,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                        }

                        private void parseRes(String response) {
                            try {
                                boolean disabled = new JSONObject(response).getJSONArray("users").getJSONObject(0).getString("status").toLowerCase().equalsIgnoreCase("disable");
                                if (!disabled)
                                    getUserListChat(10);
                                else {
                                    usersList.setVisibility(View.GONE);
                                    usersListUnread.setVisibility(View.GONE);
                                    users_chat_group.setVisibility(View.GONE);
                                    sectionsOrStudentsSearch.setVisibility(View.GONE);
                                    stopDialog();
                                    Toast.makeText(activity, activity.getString(R.string.u_cant_send_d), Toast.LENGTH_SHORT).show();
                                }
                                Log.d("staxs :", response);
                            } catch (Exception e) {
                                stopDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("err", "re");
                            stopDialog();
                            Log.d("staxs :", error.toString());
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    if (CustomParam.school == CustomParam.SCHOOL.MOE)
                        params.put("source", "fg");
                    else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA)
                        try {
                            params.put("source", mainURLAndAccessToken.getSessionByKey("zone_socket_source"));
                        }catch (Exception e){
                            params.put("source", "me");
                        }
                    else
                        params.put("source", "me");
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(listUsersRequest);
        }else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    private void getUserListChat(final int incramding) {
        Log.e("GET USER LIST ", "" + incramding);
        /**
         * Lists
         */
        id = new ArrayList<>();
        name = new ArrayList<>();
        image = new ArrayList<>();
        roleIds = new ArrayList<>();
        schoolId = new ArrayList<>();
        statuss = new ArrayList<>();
        fstatuss = new ArrayList<>();
        unread = new ArrayList<>();
        nthreadId = new ArrayList<>();
        ununthreadId = new ArrayList<>();
        fthreadId = new ArrayList<>();
        funread = new ArrayList<>();
        fid = new ArrayList<>();
        fname = new ArrayList<>();
        fimage = new ArrayList<>();
        froleIds = new ArrayList<>();
        fschoolId = new ArrayList<>();
        groupsChatGroupArrayLit = new ArrayList<>();

        unid = new ArrayList<>();
        unname = new ArrayList<>();
        unimage = new ArrayList<>();
        unroleIds = new ArrayList<>();
        unschoolId = new ArrayList<>();
        unstatuss = new ArrayList<>();
        ununread = new ArrayList<>();
        Log.e("INC ", "" + incramding);
        Connection connection = new Connection(activity);
        if(Connection.isOnline()) {
            loadingPage = true;
            userModels = new ArrayList<>();
            StringRequest chatUserListRequest = new StringRequest(Request.Method.GET,
                    "https://api.school-app.example/ChatsUsers/chat_user_list/?access_token=YOUR_ACCESS_TOKEN",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                        }

                        private void parseRes(String response) {
                            try {
                                JSONArray data = new JSONArray(response);
                                Log.e("GET 1", "" + incramding);
                                Log.e("GET 1", "" + data.length());
                                if (data.length() > incramding || incramding == 10) {
                                    for (int i = 0; i < (data.length() < 300 ? data.length() : incramding > data.length() ? data.length() : incramding); i++) {
                                        JSONObject item = data.getJSONObject(i).getJSONObject("User");

                                        Log.d("TEST0 ", item.getString("id") + "   " + item.getString("first_name") + " " + item.getString("family_name"));

                                        id.add(i, item.getString("id"));
                                        name.add(i, item.getString("first_name") + " " + item.getString("family_name"));
                                        image.add(i, "https://s3.amazonaws.com/school-app/" + item.getString("school_id") + "/profilepic/thumb_200/" + item.getString("id") + ".jpg");
                                        roleIds.add(i, item.getString("role_id"));
                                        schoolId.add(i, item.getString("school_id"));
                                        statuss.add(i, "offline");
                                        unread.add(i, "0");
                                    }

                                    /***************   Remove Duplicates from arraylists **********************/
                                    for (int x = id.size() - 1; x >= 0; x--) {
                                        if (id.indexOf(id.get(x)) != x) {
                                            id.remove(x);
                                            name.remove(x);
                                            image.remove(x);
                                            roleIds.remove(x);
                                            schoolId.remove(x);
                                            statuss.remove(x);
                                            unread.remove(x);
                                        }
                                    }

                                    Log.d("+++++++++++++++", "X ");
                                    Log.d("" + id.size(), "X ");
                                    Log.d("" + name.size(), "X ");
                                    Log.d("" + image.size(), "X ");
                                    Log.d("" + roleIds.size(), "X ");
                                    Log.d("" + schoolId.size(), "X ");
                                    Log.d("" + statuss.size(), "X ");
                                    Log.d("" + unread.size(), "X ");

                                    Log.d("+++++++++++++++++", "X ");

                                    sendTheUserListToTheSocket(incramding);
                                    stopDialog();
                                } else{
                                    loadingMore = true;
                                    loadingPage = false;
                                stopDialog();
                                }
                            } catch (Exception e) {
                                loadingPage = false;
                                stopDialog();
                                Log.d("staxs :", response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("err", "re");
                            Log.d("staxs :", error.toString());
                            loadingPage = false;
                            stopDialog();
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(chatUserListRequest);
        }else {
            Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }


    private void sendTheUserListToTheSocket(final int incramding) {
        thId = new ArrayList<>();
        filteredThIds = new ArrayList<>();
        unthID = new ArrayList<>();

        String uID;
        if (isParentView())
            uID = father.getSessionByKey("fId");
        else
            uID = user.get(0).getUserid();

        Connection connection = new Connection(activity);
        if(Connection.isOnline()) {
            StringRequest listUsersRequest = new StringRequest(Request.Method.POST,
                    "https://socket.school-app.example/api/list-users/" + uID + "/" + uID,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("reg to socket :", response);
                            updateTheResponse(response);
                            loadingPage = false;
                        }

                        private void updateTheResponse(String response) {
                            Log.d("RESponse > ", response);
                            try {
                                JSONArray updatedUsers = new JSONObject(response).getJSONArray("users");
                                for (int i = 0; i < updatedUsers.length(); i++) {
                                    NwObj thread = new NwObj();
                                    int c = 0;
                                    JSONObject item = updatedUsers.getJSONObject(i);
                                    String userId = "0", status = "offline", unreaD = "0", thid = "22";
                                    try {
                                        userId = item.getString("user_id");
                                    } catch (Exception e) {

                                    }
                                    try {
                                        status = item.getString("status").toLowerCase();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        unreaD = item.getString("unread");
                                    } catch (Exception e) {

                                    }
                                    try {
                                        thid = item.getString("thread_id");
                                    } catch (Exception e) {
                                    }

                                    thread.setId(userId);
                                    thread.setThreadId(thid);
                                    threads.add(thread);
                                    Integer unC = Integer.parseInt(unreaD);

                                    if (status.equalsIgnoreCase("disable")) {
                                        Log.d("HERE => ", "Disable");
                                        for (int x = 0; x < id.size(); x++) {
                                            if (userId.equalsIgnoreCase(id.get(x))) {
                                                id.remove(x);
                                                name.remove(x);
                                                roleIds.remove(x);
                                                image.remove(x);
                                                schoolId.remove(x);
                                                statuss.remove(x);
                                                unread.remove(x);
                                            }
                                        }
                                    } else if (status.equalsIgnoreCase("offline")) {
                                        Log.d("HERE => ", "OFF");
                                        for (int x = 0; x < id.size(); x++) {
                                            if (userId.equalsIgnoreCase(id.get(x))) {
                                                if (unC > 0) {
                                                    statuss.set(x, "offline");
                                                    unread.set(x, item.getString("unread"));

                                                    unid.add(c, id.get(x));
                                                    unname.add(c, name.get(x));
                                                    unimage.add(c, image.get(x));
                                                    unroleIds.add(c, roleIds.get(x));
                                                    unschoolId.add(c, schoolId.get(x));
                                                    unstatuss.add(c, item.getString("status").toLowerCase());
                                                    ununread.add(c, item.getString("unread"));

                                                    id.remove(x);
                                                    name.remove(x);
                                                    roleIds.remove(x);
                                                    image.remove(x);
                                                    schoolId.remove(x);
                                                    statuss.remove(x);
                                                    unread.remove(x);
                                                    Log.d("C :", c + "");
                                                    c++;
                                                }
                                            }
                                        }
                                    } else {
                                        Log.d("HERE => ", "Else");
                                        for (int x = 0; x < id.size(); x++) {
                                            if (userId.equalsIgnoreCase(id.get(x))) {
                                                statuss.set(x, "online");
                                                if (unC > 0) {
                                                    unread.set(x, item.getString("unread"));

                                                    unid.add(c, id.get(x));
                                                    unname.add(c, name.get(x));
                                                    unimage.add(c, image.get(x));
                                                    unroleIds.add(c, roleIds.get(x));
                                                    unschoolId.add(c, schoolId.get(x));
                                                    unstatuss.add(c, item.getString("status").toLowerCase());
                                                    ununread.add(c, item.getString("unread"));

                                                    id.remove(x);
                                                    name.remove(x);
                                                    roleIds.remove(x);
                                                    image.remove(x);
                                                    schoolId.remove(x);
                                                    statuss.remove(x);
                                                    unread.remove(x);
                                                    Log.d("C :", c + "");
                                                    c++;
                                                }
                                            }
                                        }
                                    }

                                }
                                linearLayoutManager = new LinearLayoutManager(activity);

                                usersList.setLayoutManager(linearLayoutManager);
                                mAdapter = new ChatUsersAdapter(activity, id, name, image,
                                        roleIds, schoolId,
                                        statuss, unread, threads, usersList);
                                mAdapter.notifyDataSetChanged();
                                usersList.setAdapter(mAdapter);
                                searable = false;

                                usersListUnread.setLayoutManager(new LinearLayoutManager(activity));
                                usersListUnread.setAdapter(new ChatUsersAdapterUn(activity, unid, unname, unimage,
                                        unroleIds, unschoolId,
                                        unstatuss, ununread, threads));

                                getGroupChat();

                            } catch (Exception e) {
                                Log.e("CATCH ", "1");
                                stopDialog();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            NetworkResponse response = error.networkResponse;
                            if (response != null && response.data != null) {

                                Log.e("STATUS CODE ", "" + response.statusCode);
                            }
                            Log.e("CATCH ", "2");
                            loadingPage = false;
                            stopDialog();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    for (int i = 0; i < id.size(); i++) {

                        params.put("users_id[" + i + "]",
                                id.get(i));
                    }

                    Log.e("UIds ", params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    if (CustomParam.school == CustomParam.SCHOOL.MOE)
                        params.put("source", "fg");
                    else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA)
                        try {
                            params.put("source", mainURLAndAccessToken.getSessionByKey("zone_socket_source"));
                        }catch (Exception e){
                            params.put("source", "me");
                        }
                    else
                        params.put("source", "me");
                    return params;
                }
            };

            listUsersRequest.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    1,
                    1f));
            AppController.getInstance().addToRequestQueue(listUsersRequest);
        }else {
            loadingPage = false;
            Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    private void endlessRec() {
    }

    private void getGroupChat() {
        String uID;
        if (isParentView())
            uID = father.getSessionByKey("fId");
        else
            uID = user.get(0).getUserid();

        String url ;
        if (CustomParam.school == CustomParam.SCHOOL.MOE)
             url = "https://socket.school-app.example/api/list-groups/" + uID + "?source=fg";
        else if (CustomParam.school == CustomParam.SCHOOL.CLASSERA)
            try {
                url = "https://socket.school-app.example/api/list-groups/" + uID + "?source=" + mainURLAndAccessToken.getSessionByKey("zone_socket_source");
            }catch (Exception e){
                url = "https://socket.school-app.example/api/list-groups/" + uID + "?source=me";
            }
        else
             url =  "https://socket.school-app.example/api/list-groups/" + uID + "?source=me";

        Connection connection = new Connection(activity);
        if(Connection.isOnline()) {
            showDoialog();

            StringRequest listGroupsRequest = new StringRequest(Request.Method.GET,
                   url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Groups=>", response);
                            parseRes(response);
                        }

                        private void parseRes(String response) {
                            try {
                                groupsChatGroupArrayLit = new ArrayList<>();
                                JSONArray userState = new JSONObject(response).getJSONArray("groups");
                                Log.d("GROUPS =:", response);
                                for (int i = 0; i < userState.length(); i++) {
                                    ChatGroup groups = new ChatGroup();
                                    JSONObject item = userState.getJSONObject(i);

                                    // group thread id
                                    try {
                                        threadId = item.getString("id");
                                    } catch (Exception e) {
                                        threadId = "0";
                                    }

                                    try {
                                        __name = item.getString("name");
                                    } catch (Exception e) {
                                        __name = "-";
                                    }

                                    try {
                                        creatorId = item.getString("creator_id");
                                    } catch (Exception e) {
                                        creatorId = "0";
                                    }

                                    groups.setCreatorId(creatorId);
                                    groups.setGroupName(__name);
                                    groups.setThread_id(threadId);

                                    groupsChatGroupArrayLit.add(groups);

                                }
                            } catch (Exception e) {
                                stopDialog();
                            }
                            stopDialog();
                            try {
                                removeDuplicates2(groupsChatGroupArrayLit);
                                users_chat_group.setHasFixedSize(true);
                                users_chat_group.setLayoutManager(new LinearLayoutManager(activity));

                                users_chat_group.setAdapter(new GroupChatUsersAdapterUn(activity,
                                        groupsChatGroupArrayLit,
                                        id, name, image));
                            } catch (Exception e) {
                                stopDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            stopDialog();
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(listGroupsRequest);
        }else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set where I am now
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "assessments");
    }

    /**
     * Declare all stuff
     */
    private void declare() {

        chating = new SessionManager(activity, "CH");
        chating.deleteSession();
        declareDialog();
        refreshLayout.setOnRefreshListener(this);
        /** declare database and query it to get user data**/
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(activity, "Cooke");
        activity.setTitle(activity.getResources().getString(R.string.chat));
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        sId = new SessionManager(activity, "SID");
        declareTheArrayLists();
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        father = new SessionManager(activity, "Father");
        /**
         * Array lists
         */
        id = new ArrayList<>();
        name = new ArrayList<>();
        image = new ArrayList<>();
        roleIds = new ArrayList<>();
        schoolId = new ArrayList<>();
        statuss = new ArrayList<>();
        fstatuss = new ArrayList<>();
        unread = new ArrayList<>();
        nthreadId = new ArrayList<>();
        ununthreadId = new ArrayList<>();
        fthreadId = new ArrayList<>();
        threads = new ArrayList<>();
        objBean2 = new ArrayList<>();
        objBean3 = new ArrayList<>();
        funread = new ArrayList<>();
        fid = new ArrayList<>();
        fname = new ArrayList<>();
        fimage = new ArrayList<>();
        froleIds = new ArrayList<>();
        fschoolId = new ArrayList<>();
        groupsChatGroupArrayLit = new ArrayList<>();
        unid = new ArrayList<>();
        unname = new ArrayList<>();
        unimage = new ArrayList<>();
        unroleIds = new ArrayList<>();
        unschoolId = new ArrayList<>();
        unstatuss = new ArrayList<>();
        ununread = new ArrayList<>();

    }

    /**
     * Declare dialog for loading and initialize it
     */
    private void declareDialog() {
        dialog = new ProgressDialog(activity);
        dialog.setTitle(activity.getString(R.string.lload));
        dialog.setCancelable(false);
    }

    /**
     * Show dialog method
     */
    private void showDoialog() {
        try {
            dialog.show();
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    /**
     * stop dialog method
     */
    private void stopDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void declareTheArrayLists() {

    }

    public void BackButtonPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();

        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    if (roleId.equals("6") || roleId.equals("3")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    } else if (roleId.equals("4")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new TeacherCourses()).commit();
                    } else if (roleId.equals("2")) {

                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();
                    } else
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();
                    return true;
                }
                return false;
            }
        });

    }

    public boolean isParentView() {
        return new SessionManager(activity, "ParentView").getSessionByKey("ParentId").equals("3");
    }

    /**
     * Attach activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        /**
         * declare all stuff
         */
        declareTheArrayLists();
        getStatus();
        id = new ArrayList<>();
        name = new ArrayList<>();
        image = new ArrayList<>();
        roleIds = new ArrayList<>();
        schoolId = new ArrayList<>();
        statuss = new ArrayList<>();
        fstatuss = new ArrayList<>();
        unread = new ArrayList<>();
        funread = new ArrayList<>();
        fid = new ArrayList<>();
        fname = new ArrayList<>();
        fimage = new ArrayList<>();
        froleIds = new ArrayList<>();
        fschoolId = new ArrayList<>();

        unid = new ArrayList<>();
        unname = new ArrayList<>();
        unimage = new ArrayList<>();
        unroleIds = new ArrayList<>();
        unschoolId = new ArrayList<>();
        unstatuss = new ArrayList<>();
        ununread = new ArrayList<>();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.chat_menu, menu);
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
            case R.id.action_search:
                openSettings();

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openSettings() {
        startActivity(new Intent(activity, ChatSettings.class));
    }


}
