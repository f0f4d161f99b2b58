/*
 * Shows the list of children that can be called. Tapping one posts a call request and shows a
 * calling overlay in which the child's photo pulses until the call is cancelled or the request
 * fails. onCreate binds the views, and declare reads the sessions. getChildrenList then fetches
 * the list from the server, or from the local database when offline, and getChildCount binds the
 * adapter. The click handler looks children up in childData by row position, so childData must
 * match the adapter's row order. Ids of called children are kept in userList, and a cancel event
 * arriving over EventBus restores the list view.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.CallChildAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the swipe layout's pull-to-refresh listener, which declare registers.
 */
public class CallChildrenActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.parent_child_list)
    ListView parentChildList;
    private CallChildAdapter adapter;
    /**
     * Children in the order DB.getChilds() returns them. getChildCount and the offline path
     * reassign it, and the click handler indexes it by row position.
     */
    private ArrayList<Childs> childData;
    private DBHelper DB;
    private ArrayList<User> user;
    /**
     * auth supplies the Authtoken header and otherUsers the role id. Both are set in declare
     * before any request is built.
     */
    private SessionManager auth, otherUsers, schooldIdChat, chating;
    private String lang, language;
    private SessionManager cooke;
    View contextView;
    /**
     * Ids of children whose call request got a reply. A successful cancel reply removes the id
     * again.
     */
    private ArrayList<String> userList;
    @Bind(R.id.nochild)
    TextView noChild;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.main_laout)
    RelativeLayout mainLayout;
    @Bind(R.id.sec_laout)
    RelativeLayout secLayout;
    @Bind(R.id.cancl_call_label)
    TextView cancl_call_label;
    @Bind(R.id.cancl_call_btn)
    Button cancl_call_btn;
    @Bind(R.id.call_u_img)
    CircleImageView call_u_img;
     /**
      * When CustomParam.school is CLASSERA, this holds the base URL under "url" and the query
      * string under "acc". It is created in onCreate before getChildrenList builds its URL.
      */
     private SessionManager mainURLAndAccessToken;
  /**
   * Supplies the School-Token header sent with the call and cancel requests.
   */
  private   SessionManager sId;

    @Override
    public void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop, so cancel events posted
        // while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the views can be changed directly. The event's message is
     * ignored: any posting closes the overlay and reports the call as cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HelloWorldEvent event) {

        Log.e("SHOW ", "SHOW b");
        secLayout.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        Toast.makeText(CallChildrenActivity.this, getString(R.string.call_canceled), Toast.LENGTH_LONG).show();


    }


    /**
     * The event type that onEvent subscribes to. EventBus matches subscribers by this class, so a
     * poster must use it to close the calling overlay.
     */
    public static class HelloWorldEvent {
        private final String message;

        public HelloWorldEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parent_child);

        ButterKnife.bind(this);
           // Must exist before getChildrenList runs, because that method reads the base URL and
           // query string from it.
           mainURLAndAccessToken =new SessionManager(this,"URLANDACCESS");


        // Installs a new in-memory CookieManager as the process-wide default CookieHandler,
        // replacing any earlier default.
        CookieHandler.setDefault(new CookieManager());

        // Must follow ButterKnife.bind, since it sets a listener on refresh. Must precede
        // getChildrenList, which reads roleId, DB, auth and lang from the fields it sets.
        declare();
        AppController.getInstance().trackScreenView("Call Children  Activity");

        getChildrenList();
        contextView = findViewById(R.id.main_j);

        // Each tap opens the overlay, rebinds the cancel button to this position, starts the pulse
        // and posts the call. A successful reply leaves the overlay up.
        parentChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {


                secLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.INVISIBLE);
                // The listener is replaced on every tap, so cancel always refers to the child
                // tapped last.
                cancl_call_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay is hidden straight away, without waiting for the cancel
                        // reply and even when the device is offline.
                        cancelCall(childData.get(i).getId());

                        secLayout.setVisibility(View.INVISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);


                    }

                    // Posts the child id as user_id to cancel_calls_requests. Only a successful
                    // reply removes the id from userList; a failure is just logged.
                    private void cancelCall(final String id) {
                        Connection connection = new Connection(CallChildrenActivity.this);
                        if (connection.isOnline()) {

                            // When CustomParam.school is CLASSERA, the base URL and query come
                            // from the session; otherwise fixed values are used. The endpoint path
                            // sits between the two.
                            StringRequest cancelCallsRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                                    mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/users/cancel_calls_requests/?"
                                   + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                                    mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("Response Cancel Call", response);
                                    // The id is a String, so this is ArrayList.remove(Object). It
                                    // drops the first matching id and does nothing if none is
                                    // present.
                                    userList.remove(childData.get(i).getId());
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("xxx", "ERROR");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {

                                    Map<String, String> params = new HashMap<>();
                                    params.put("user_id", id);
                                    Log.e("US ", id);


                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The call request below sends the same three headers. The
                                    // list requests leave out School-Token.
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                                    return params;
                                }
                            };


                            AppController.getInstance().addToRequestQueue(cancelCallsRequest);
                        } else {
                            Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // The label is the calling string, then "... ", then the child's name.
                cancl_call_label.setText(getString(R.string.calling) + "... " + childData.get(i).getName());


                 // loadImageByUrlFull takes no arguments, so it relies on this constructor having
                 // received the URL and target view. Keep the two calls together and in this
                 // order.
                 new ImageLoad(CallChildrenActivity.this,
                        childData.get(i).getChildImage(),
                        call_u_img);
                ImageLoad.loadImageByUrlFull();

                // zoom out and in repeatedly while the call is pending
                final Animation animShake = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.zoom_out);
                // Fill-after holds each animation at its end scale, so the hand-off between zoom
                // out and zoom in does not snap back. setDuration overrides the resource's
                // duration with 1000 ms, so one out-and-in cycle takes 2000 ms.
                animShake.setFillEnabled(true);
                animShake.setFillAfter(true);
                animShake.setDuration(1000);
                call_u_img.startAnimation(animShake);


                final Animation animShake2 = AnimationUtils.loadAnimation(CallChildrenActivity.this, R.anim.zoom_in);
                animShake2.setFillEnabled(true);
                animShake2.setFillAfter(true);
                animShake2.setDuration(1000);

                // Each animation's end starts the other, so the two chain into a loop with no end
                // condition.
                animShake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        call_u_img.startAnimation(animShake2);
                        animShake2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                call_u_img.startAnimation(animShake);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                // The row view carries its call icon as a tag keyed by R.id.call_icon. The success
                // handler switches that icon to ic_call.
                final ImageView icon = (ImageView) view.getTag(R.id.call_icon);
                Connection connection = new Connection(CallChildrenActivity.this);
                if (connection.isOnline()) {

                    // Posts the tapped child's id as user_id to parent_call_child, choosing the
                    // base URL and query the same way as the cancel request.
                    StringRequest callChildRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                           mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Users/parent_call_child/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                            mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response Call", response);
                            // If the first errors entry is already_called (any case), a toast
                            // names the child. A reply with no errors array, or an empty one,
                            // throws here, and the empty catch skips it. Both cases then go on to
                            // update the icon.
                            try {
                                JSONObject json = new JSONObject(response);
                                JSONArray jsonArray = json.getJSONArray("errors");
                                if (jsonArray.getString(0).equalsIgnoreCase("already_called")) {
                                    Resources res = getResources();
                                    String text = res.getString(R.string.erro_call_child, childData.get(i).getName());
                                    Toast.makeText(CallChildrenActivity.this, text, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                            Log.e("resS", response);
                            // Runs for every successful reply, including already_called.
                            icon.setImageDrawable(ContextCompat.getDrawable(CallChildrenActivity.this, R.drawable.ic_call));

                            try {
                                // count is the next insertion index. For example, after two calls
                                // with no cancels, the ids sit at 0 and 1. Any exception from add
                                // is swallowed, leaving userList and count unchanged.
                                userList.add(count, childData.get(i).getId());
                                count++;
                            } catch (Exception e) {
                            }

                        }
                    }, new Response.ErrorListener() {
                        // The call did not go through: the overlay is hidden and the parent is told.
                        // The icon is unchanged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("xxx", "ERROR");
                            Log.e("Response Call", "ERROR");
                            secLayout.setVisibility(View.INVISIBLE);
                            mainLayout.setVisibility(View.VISIBLE);
                            // Uses the same erro_call_child string as the already_called toast,
                            // formatted with the child's name.
                            Toast.makeText(CallChildrenActivity.this, getString(R.string.erro_call_child, childData.get(i).getName()), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            // Read when Volley builds the request body, so childData must still
                            // hold this child at position i at that time.
                            params.put("user_id", childData.get(i).getId());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            params.put("School-Token", sId.getSessionByKey("schoolId"));
                            return params;
                        }
                    };


                    AppController.getInstance().addToRequestQueue(callChildRequest);
                } else {
                    Toast.makeText(CallChildrenActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Insertion index into userList. It is only ever incremented, never reset or lowered by
     * cancels.
     */
    int count = 0;
/**
 * Read from the OTHERUSERS session in declare. "21" selects the studentsdrivers endpoint and the
 * driver parser; any other value selects parent_get_child. It must be set before getChildrenList,
 * which calls equalsIgnoreCase on it.
 */
String roleId;
    /**
     * Both branches follow the same path and differ only in endpoint and parser method. When
     * online they show the load dialog and send a GET for the list; when offline they fall back to
     * the children cached in DB.
     */
    private void getChildrenList() {
        if (roleId.equalsIgnoreCase("21")) {
            Connection connection = new Connection(this);
            if (connection.isOnline()) {
                // Cached children are replaced by the parser once the reply parses as a list.
                new LoadDialogHelper(CallChildrenActivity.this);
                // loadDialog is static and takes no context, so the constructor call just before
                // it must run first. Each later stopLoad goes through a new helper instance.
                LoadDialogHelper.loadDialog();


                // user_id is appended after the access query with "&", taking uId from the userId
                // session.
                StringRequest childsRequests = new StringRequest(Request.Method.GET,(CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                                mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") +
                        "/studentsdrivers/personal_driver_students?"+ (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                        mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + (new SessionManager(this,"userId")).getSessionByKey("uId"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Parser parser = new Parser(CallChildrenActivity.this);
                        String returned = parser.getChildListForDriver(response);
                        // The parser's string has three outcomes. "DONE" lists the children from
                        // DB, "logout" wipes local data and restarts at the splash screen, and any
                        // other value shows the no-children text.
                        if (returned.equals("DONE")) {
                            getChildCount();
                            refresh.setRefreshing(false);
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();
                        } else if (returned.equals("logout")) {
                            DB.deleteAllData();
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // task, this one included, so the splash screen is left as the only
                            // screen.
                            startActivity(new Intent(CallChildrenActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CallChildrenActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();

                        } else {
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();

                            refresh.setRefreshing(false);
                            noChild.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the load dialog is closed; the refresh spinner and the list are
                        // left as they were.
                        new LoadDialogHelper(CallChildrenActivity.this).stopLoad();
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

                AppController.getInstance().addToRequestQueue(childsRequests);

            } else {
                // Offline, the cached list decides the outcome: a plain con toast when it is
                // empty, otherwise the list plus a toast of urwoff followed by con.
                childData = DB.getChilds();
                if (childData.size() == 0) {
                    ShowToastMessage toast = new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.con));
                    toast.showToast();
                } else {
                    getChildCount();
                    ShowToastMessage toast = new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                    toast.showToast();
                }
            }
        } else {


            // Same flow as the branch above, using the parent_get_child endpoint and the
            // getChildList parser.
            Connection connection = new Connection(this);
            if (connection.isOnline()) {
                new LoadDialogHelper(CallChildrenActivity.this);
                LoadDialogHelper.loadDialog();


                StringRequest childsRequests = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                                mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/") +
                        "/users/parent_get_child/?"+ (CustomParam.school == CustomParam.SCHOOL.CLASSERA?
                        mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + (new SessionManager(this,"userId")).getSessionByKey("uId"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Parser parser = new Parser(CallChildrenActivity.this);
                        String returned = parser.getChildList(response);
                        if (returned.equals("DONE")) {
                            getChildCount();
                            refresh.setRefreshing(false);
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();
                        } else if (returned.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(CallChildrenActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CallChildrenActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();

                        } else {
                            new LoadDialogHelper(CallChildrenActivity.this).stopLoad();

                            refresh.setRefreshing(false);
                            noChild.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new LoadDialogHelper(CallChildrenActivity.this).stopLoad();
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

                AppController.getInstance().addToRequestQueue(childsRequests);

            } else {
                childData = DB.getChilds();
                if (childData.size() == 0) {
                    ShowToastMessage toast = new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.con));
                    toast.showToast();
                } else {
                    getChildCount();
                    ShowToastMessage toast = new ShowToastMessage(CallChildrenActivity.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                    toast.showToast();
                }
            }
        }
    }

    /**
     * Rebinds the list: childData is reloaded from DB, and a new CallChildAdapter is set when it
     * is non-empty. The adapter is not given childData, so click positions rely on it showing rows
     * in DB.getChilds() order. When the list is empty, any current adapter stays, and noChild is
     * not shown from here.
     */
    private void getChildCount() {
        // initialize objects
        childData = DB.getChilds();


        // show in listView
        if (!childData.isEmpty()) {
            adapter = new CallChildAdapter(CallChildrenActivity.this,"activity");
            adapter.notifyDataSetChanged();
            parentChildList.setAdapter(adapter);
        }

    }


    private void declare() {
        // configuring action bar
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        getSupportActionBar().setTitle(getResources().getString(R.string.call_child));
        refresh.setOnRefreshListener(this);


        DB = new DBHelper(this);


        user = DB.getUserLogined();
        auth = new SessionManager(CallChildrenActivity.this, "Auth");

        DeviceLanguage language_ = new DeviceLanguage();
        language =language_.getDeviceLanguage();
        // Only a device language reported as english (any case) sends eng in the Cllang header;
        // every other value sends ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(CallChildrenActivity.this, "Cooke");
        sId = new SessionManager(CallChildrenActivity.this, "SID");

        // Each new activity instance starts with no calls recorded.
        userList = new ArrayList<>();


        otherUsers = new SessionManager(CallChildrenActivity.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");


    }


    @Override
    public void onRefresh() {
        refresh.setRefreshing(false);
    }
}
