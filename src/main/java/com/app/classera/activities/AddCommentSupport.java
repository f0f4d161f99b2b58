/*
 * Posts a comment on a support ticket. onCreate binds the views, installs a default CookieManager,
 * and prepares the session stores and header language in declare. It then gives button3 a click
 * handler. That handler refuses empty text, checks connectivity, and POSTs the comment together
 * with a fixed type, the ticket id from the "tId" intent extra, and auth, language and school
 * headers. On success it shows a toast and finishes the screen. The window title comes from the
 * caller's "title" extra.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

public class AddCommentSupport extends AppCompatActivity {
    private int noOfPages = 1;
    private boolean loadingMore = false;
    String cID;
    private String roleId;
    private SessionManager auth;
    private SessionManager cooke;
    private String lang, language;
    private SessionManager otherUsers;
    private SessionManager sId;
    private SessionManager mainURLAndAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_comment);
        // Must follow setContentView so that editText and button3 exist when they are looked up.
        ButterKnife.bind(this);

        // get the url or access token
        mainURLAndAccessToken = new SessionManager(AddCommentSupport.this, "URLANDACCESS");

        // set the cookie handler
        CookieHandler.setDefault(new CookieManager());

        // call the declare function
        declare();

        AppController.getInstance().trackScreenView("Support Details ");


        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty only rejects zero-length text, so a comment made only of
                // spaces is still sent.
                if (!TextUtils.isEmpty(editText.getText().toString())) {

                    new Connection(AddCommentSupport.this);

                    if (Connection.isOnline()) {

                        // In CLASSERA mode the base URL and access query come from the
                        // URLANDACCESS session; otherwise fixed strings are used around the
                        // add_comment path.
                        StringRequest addCommentRequest = new StringRequest(Request.Method.POST,

                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                        mainURLAndAccessToken.getSessionByKey("url") :
                                        "https://api.schoolapp.example/") + "/SupportClaims/add_comment?" +

                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                                mainURLAndAccessToken.getSessionByKey("acc") :
                                                "access_token=YOUR_ACCESS_TOKEN"),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // response

                                        Toast.makeText(AddCommentSupport.this,
                                                getString(R.string.cadded), Toast.LENGTH_SHORT).show();
                                        // Any successful response is treated as added; the body is
                                        // not inspected before closing.
                                        finish();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        //  error
                                        Toast.makeText(AddCommentSupport.this,
                                                getString(R.string.con), Toast.LENGTH_SHORT).show();


                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> pParams = new HashMap<>();

                                // The type is always "1". The ticket id is read from the launching
                                // intent when Volley builds the body.
                                pParams.put("type", "1");
                                pParams.put("ticket_id", getIntent().getStringExtra("tId"));
                                pParams.put("body", editText.getText().toString());

                                return pParams;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                // These are the same three headers the announcement screen sends,
                                // with values set up in declare.
                                Map<String, String> params = new HashMap<>();

                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }

                        };
                        // Enqueued asynchronously; the click handler returns before any response.
                        AppController.getInstance().addToRequestQueue(addCommentRequest);


                    } else {
                        Toast.makeText(AddCommentSupport.this, getString(R.string.con), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Shows the required-field message on the input itself instead of a toast.
                    editText.setError(getString(R.string.rf));
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow takes the same path as the back button.
            case android.R.id.home:
                // app icon in action bar clicked; go home


                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * set the title and initialise the sessions and request language
     */
    private void declare() {
        // The caller decides the title through the "title" extra; without it the title is set from
        // null.
        setTitle(getIntent().getStringExtra("title"));

        auth = new SessionManager(AddCommentSupport.this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Only "english" (ignoring case) maps to "eng"; every other language sends "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(AddCommentSupport.this, "Cooke");
        sId = new SessionManager(AddCommentSupport.this, "SID");

        setTitle(getIntent().getStringExtra("title"));

    }

    /**
     * Package-visible so the view binder in this package can assign them directly.
     */
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.button3)
    Button button3;

}
