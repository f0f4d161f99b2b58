/*
 * Shows a student's payments as a list. onCreateView inflates the layout, binds the list, sets up
 * the session stores and the logged-in user in declare, then getData sends a Volley GET.
 * parseDialyAbs turns the string reply into four parallel lists and passes them to
 * ExpensesAdapter. The student id comes from the "ChildState" session when the parent view flag is
 * set, otherwise from the first logged-in user. onAttach must run first because every step uses
 * the MainActivity it stores. onResume makes the back key switch to a home or users screen chosen
 * by role id.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.ExpensesAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpensesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    MainActivity activity ;
    @Bind(R.id.list_all_item)
    ListView listOfItem ;
    private SessionManager auth ,cooke,sId,otherUsers,mainURLAndAccessToken ;
    private String language,lang,roleId ;
    private DBHelper DB ;
    private ArrayList<User> users ;
    ArrayList<String > paymentAmount , paymentDate , personName ,memo ;
    private View expensesView ;
    SessionManager ss ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        expensesView = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this,expensesView);
        // Created before declare and getData because the request link reads its "url" and "acc"
        // keys.
        mainURLAndAccessToken = new SessionManager(activity,"URLANDACCESS");
        // declare must run before getData, which uses ss, users and the payment lists it sets up.
        declare();
        getData();
        return expensesView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The root view has to hold focus in touch mode, or the key listener below never receives
        // the back key.
        expensesView.setFocusableInTouchMode(true);
        expensesView.requestFocus();
        expensesView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The key-down event is consumed without action, so the screen switch happens
                    // once, on release; returning true also stops the activity's own back
                    // handling.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Role ids "6" and "3" go back to NewHomeFragment; any other role goes to
                    // UsersCard.
                    if (roleId.equals("6") || roleId.equals("3"))
                    {
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content,new NewHomeFragment())
                                .commit();
                    }
                    else {
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content, new UsersCard())
                                .commit();
                    }
                    return true;
                }
                return false;
            }
        } );
    }

    private void declare(){
        auth = new SessionManager(activity,"Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Only a device language equal to "english" (case-insensitive) gives "eng"; every other
        // language gives "ara".
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(activity,"Cooke");
        ss = new SessionManager(activity,"ChildState");
        DB = new DBHelper(activity);
        users = DB.getUserLogined();
        paymentAmount = new ArrayList<>();
        paymentDate = new ArrayList<>();
        personName = new ArrayList<>();
        memo  = new ArrayList<>();
        otherUsers = new SessionManager(activity,"OTHERUSERS");
        // The role id checked by the back-key handler is read here from the OTHERUSERS session
        // under the key "users".
        roleId = otherUsers.getSessionByKey("users");
        activity.setTitle(activity.getResources().getString(R.string.expenses));


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity ;
        setHasOptionsMenu(true);
    }

    /**
     * The reply must be a JSON array whose elements each hold a "TISStudentPayment" and a
     * "Payment" object. For example, an element with PaymentAmount "100" and PaymentDate,
     * PersonName and Memo values fills index 0 of all four lists. A missing key or a non-array
     * reply throws, which is logged and shown as the connection toast.
     */
    private void parseDialyAbs(String response){
        try
        {
            // Fresh lists on each call, so a refresh replaces the shown payments instead of
            // appending to them.
            paymentAmount = new ArrayList<>();
            paymentDate = new ArrayList<>();
            personName = new ArrayList<>();
            memo  = new ArrayList<>();
            JSONArray payments = new JSONArray(response);
            for (int i = 0 ; i < payments.length() ; i++) {
                JSONObject TISStudentPayment = payments.getJSONObject(i).getJSONObject("TISStudentPayment");
                JSONObject Payment = payments.getJSONObject(i).getJSONObject("Payment");
                paymentAmount.add(i,TISStudentPayment.getString("PaymentAmount"));
                paymentDate.add(i,Payment.getString("PaymentDate"));
                personName.add(i,Payment.getString("PersonName"));
                memo.add(i,Payment.getString("Memo"));

            }
            // The adapter is set only after every element is parsed, so a failure partway leaves
            // the previous list on screen.
            showTheData();
        }
        catch (Exception e){
            Log.e("ExpensesFragment", "Could not read payments reply", e);
            new ShowToastMessage(activity,activity.getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }
    private void showTheData(){
        // The four lists share indices, so entry i of each list describes the same payment.
        listOfItem.setAdapter(new ExpensesAdapter(activity,paymentAmount,paymentDate,personName,memo));
    }
    public boolean isParentView(){
        // True only when the "ParentView" session stores "3" under "ParentId".
        return new SessionManager(activity,"ParentView").getSessionByKey("ParentId").equals("3");

    }
    private void getData(){
        new Connection(activity);
        if (Connection.isOnline())
        {
            String link ;
            // The link is the base address, the payments path, the access query and
            // student_user_id. For the CLASSERA school the base and access parts come from the
            // session keys "url" and "acc"; otherwise fixed values are used. In parent view the
            // student is the child in "ChildState"; otherwise it is the first logged-in user, so
            // at least one must exist.
            if (isParentView()){
                //Parent
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/tis/payments_report_tis?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&student_user_id="+ss.getSessionByKey("childId");
            }else {
                /*School Member*/
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/tis/payments_report_tis?"+ (CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&student_user_id="+users.get(0).getUserid();
            }


            // Volley delivers both callbacks on the main thread, so parsing can update the list
            // directly.
            StringRequest paymentsRequest = new StringRequest(Request.Method.GET,link, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    parseDialyAbs(response);
                    Log.d("resx",response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ExpensesFragment", "Payments request failed", error);
                    new ShowToastMessage(activity,activity.getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }
            ){

                @Override
                public Map<String, String> getHeaders() {
                    // No extra headers are sent; the access token travels only in the query
                    // string.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // The request goes onto the app-wide Volley queue and runs asynchronously.
            AppController.getInstance().addToRequestQueue(paymentsRequest);


        }else {
            // Offline, no request is sent and only the connection toast is shown.
            new ShowToastMessage(activity,getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }
    @Override
    public void onRefresh() {
        // A refresh repeats the whole request and replaces the list when the reply arrives.
        getData();
    }
}
