/*
 * Runs one mail search when the screen opens. declare() reads the logged-in user, the session
 * stores and the intent's key. getDataFromSearch() then builds a GET query from the intent extras
 * and sends it with auth headers through the shared Volley queue. showResult() clears the old
 * rows, parses the reply into the local tables and binds an adapter, or shows the no-result state.
 * The key drives every branch: its prefix picks the endpoint, the second parameter, the table and
 * the adapter, and a "father" key adds the father's id.
 */
package com.app.classera.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.MailBoxAdapter;
import com.app.classera.adapting.MailBoxAdapterSearch;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mail search, opened from a MailBoxTabFragment search dialog. key is the tab ("mailbox", "sent",
 * "mailbox,father", "sent,father"). Inbox tabs search subject + sender (SEARCH_INBOX, rows through
 * Parser.inboxSearchParse into the search table, listed by MailBoxAdapterSearch); sent tabs search
 * subject + date (SEARCH_OUTBOX, rows through Parser.OutBoxSearchParse into the sent rows, listed by
 * MailBoxAdapter). Rows open MailBoxDetails.
 */
public class InboxSearchActivity extends AppCompatActivity {
    private ListView listOfItem;
    private TextView noData;

    private DBHelper DB;
    private ArrayList<User> user;
    private SessionManager mainURLAndAccessToken;
    private SessionManager auth;
    private SessionManager sId;
    /**
     * Sent as the Cllang header.
     */
    private String lang;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.disc_search);
        listOfItem = (ListView) findViewById(R.id.list_all_item);
        noData = (TextView) findViewById(R.id.nodatat);
        declare();
        AppController.getInstance().trackScreenView("Inbox Search Activity");
        getDataFromSearch();
    }

    private void declare() {
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        // Any device language other than English falls back to "ara".
        if (DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        // With no key extra, the search runs as the user's own inbox.
        key = getIntent().getStringExtra("key") == null ? "mailbox" : getIntent().getStringExtra("key");
        setTitle(getString(R.string.sresult));
    }

    private boolean isInbox() {
        // Both "mailbox" and "mailbox,father" count as inbox; "sent" and "sent,father" do not.
        return key.startsWith("mailbox");
    }

    /**
     * The mailbox owner: the father for the father tabs, otherwise the logged-in user (in parent
     * view the chosen child).
     */
    private String userId() {
        // contains() matches both father keys, so sent and inbox father searches use the father's
        // id.
        if (key.contains("father")) {
            return new SessionManager(this, "Father").getSessionByKey("fId");
        }
        return user.get(0).getUserid();
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        // A missing extra becomes an empty parameter such as "&subject=". Otherwise the value is
        // percent-encoded, so "math test" is sent as "math%20test" and an "&" in it cannot split
        // the query.
        return value == null ? "" : Uri.encode(value);
    }

    private void getDataFromSearch() {
        new Connection(this);
        // When offline only a toast is shown; no request is made and the list and the no-data text
        // are left as the layout set them.
        if (Connection.isOnline()) {
            new LoadDialogHelper(this);
            LoadDialogHelper.loadDialog();

            // The session url and acc are used when the school is CLASSERA, otherwise the fixed
            // host and token. For an inbox search on subject "math test" with no sender, the query
            // ends "&subject=math%20test&sender=". A sent search puts "&date=" in place of
            // "&sender=".
            String address = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                    + (isInbox() ? "/Messages/search_inbox_messages/?" : "/Messages/search_outbox_messages/?")
                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    + "&subject=" + extra("subject")
                    + (isInbox() ? "&sender=" + extra("sender") : "&date=" + extra("date"));
            // user_id is added only in parent view or on a father tab; other searches send no
            // user_id.
            if (new SessionManager(this, "ParentView").isParentView() || key.contains("father")) {
                address = address + "&user_id=" + userId();
            }

            StringRequest searchRequest = new StringRequest(Request.Method.GET, address,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The loading dialog is closed before the result is handled, on both
                            // the success and the error path.
                            new LoadDialogHelper(InboxSearchActivity.this).stopLoad();
                            showResult(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(InboxSearchActivity.this).stopLoad();
                    // Network and HTTP errors end the same way as an empty result: a toast and the
                    // no-data text.
                    noResult();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(searchRequest);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void showResult(String response) {
        // The instance is needed for OutBoxSearchParse, which is called on it, while
        // inboxSearchParse is static.
        Parser parser = new Parser(this);
        String result;
        BaseAdapter adapter;
        if (isInbox()) {
            // Old rows are cleared first so earlier results cannot mix with these. On the sent
            // side this deletes every cached 'sent' mailbox row, so afterwards those rows hold
            // only the search results.
            DB.getWritableDatabase().delete("mailbox_search", null, null);
            result = Parser.inboxSearchParse(response, "inbox");
            // An adapter is built only when parsing returns "DONE"; any other result leaves it
            // null and ends in noResult or logout.
            adapter = result.equals("DONE") ? new MailBoxAdapterSearch(this, "inbox") : null;
        } else {
            DB.deleteMailbox("type='sent'");
            result = parser.OutBoxSearchParse(response);
            adapter = result.equals("DONE") ? new MailBoxAdapter(this, "sent") : null;
        }
        // "logout" wipes all local data and restarts at SplashScreen. CLEAR_TASK drops this screen
        // and the rest of the back stack.
        if (result.equals("logout")) {
            DB.deleteAllData();
            startActivity(new Intent(this, SplashScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            new ShowToastMessage(this, "Please provide a valid OAuth token");
            ShowToastMessage.showToast();
        } else if (adapter != null && adapter.getCount() > 0) {
            // The mail adapters give every row its own view type, so an empty adapter can't be set.
            listOfItem.setAdapter(adapter);
            // The list is shown and the no-data text hidden only when there is at least one row.
            listOfItem.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            noResult();
        }
    }

    private void noResult() {
        new ShowToastMessage(this, getString(R.string.noresultss));
        ShowToastMessage.showToast();
        noData.setVisibility(View.VISIBLE);
    }
}
