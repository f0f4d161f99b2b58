/*
 * Fetches the logged-in account's card image from the server and shows it with a slide-in.
 * onCreate builds the endpoint and calls getImage, which posts a Volley request. The reply is
 * reduced by Parser.myCardRes to a logout signal, an error, an empty value or an image URL. A URL
 * is downloaded in an AsyncTask and the decoded bitmap is shown and animated. Failure paths show
 * noCardText, and logout wipes local data and restarts at SplashScreen.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudentCard extends AppCompatActivity {

    @Bind(R.id.student_card_img)
    ImageView studentCard;
    @Bind(R.id.no_card)
    TextView noCardText;
    @Bind(R.id.sahdow_layout)
    LinearLayout shadowLayout;

    private DBHelper DB;
    /**
     * Session holding the fId that is sent as user_id when the parent view is active.
     */
    SessionManager fatherId;
    private SessionManager auth, cooke;
    private ArrayList<User> myData;
    private String language;
    private String lang;
    /**
     * Holds url and acc, used to build the card endpoint in the CLASSERA build.
     */
    private SessionManager mainURLAndAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.std_card);

        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        setTitle(getString(R.string.mycards));
        DB = new DBHelper(this);
        auth = new SessionManager(this, "Auth");
        cooke = new SessionManager(this, "Cooke");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        if (language.equalsIgnoreCase("english")) {
            lang = "eng";

        } else {
            lang = "ara";
        }

        // myData.get(0) below needs at least one logged-in row; an empty list throws
        // IndexOutOfBoundsException.
        myData = DB.getUserLogined();

        // In the parent view the stored fId is appended. For example, base B, query Q and fId 42
        // give B/Users/get_user_classera_card/?Q&user_id=42. Otherwise no user_id is sent.
        if (isParentView()) {
            fatherId = new SessionManager(this, "Father");
            getImage((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Users/get_user_classera_card/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + fatherId.getSessionByKey("fId"), myData.get(0).getUserid());

        } else {
            getImage((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Users/get_user_classera_card/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), myData.get(0).getUserid());

        }

    }

    public boolean isParentView() {
        String parent = null;

        SessionManager parentCode = new SessionManager(this, "ParentView");
        parent = parentCode.getSessionByKey("ParentId");

        // Only "3" counts as the parent view.
        return parent.equals("3");
    }

    private void getImage(String url, final String userId) {


        new Connection(this);
        // Offline, only the con toast is shown and no request is made.
        if (Connection.isOnline()) {

            // Hidden until a bitmap is decoded, so the card area stays blank during loading.
            shadowLayout.setVisibility(View.INVISIBLE);
            StringRequest cardRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("resCard => ", response);
                    // The single result string chooses the branch below.
                    final String result = Parser.myCardRes(response);


                    if (result.equals("logout")) {
                        // Local data is wiped and SplashScreen starts with NEW_TASK and
                        // CLEAR_TASK, which removes this activity and the rest of the back stack.
                        DB.deleteAllData();

                        startActivity(new Intent(StudentCard.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));


                    } else if (result.equals("ERROR")) {
                        showErrorText();

                    } else if (result.isEmpty() || result.equals("null") || result.equalsIgnoreCase("null") || result.equals(null)) {
                        showErrorText();

                    } else {
                        try {
                            AsyncTask<Void, Void, Void> myCard = new AsyncTask<Void, Void, Void>() {
                                Bitmap bmp;

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    try {

                                        // Runs off the main thread. The stream is closed in
                                        // finally even when decoding fails, and any exception
                                        // leaves bmp null.
                                        InputStream in = new URL(result).openStream();
                                        try {
                                            bmp = BitmapFactory.decodeStream(in);
                                        } finally {
                                            in.close();
                                        }

                                    } catch (Exception e) {

                                    }
                                    return null;
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();

                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {

                                    // With a null bitmap nothing changes, so the layout stays
                                    // invisible and no error text appears.
                                    if (bmp != null) {


                                        // The layout becomes visible just before the bitmap is set
                                        // and animated.
                                        shadowLayout.setVisibility(View.VISIBLE);

                                        studentCard.setImageBitmap(bmp);

                                        Animation anim = AnimationUtils.loadAnimation(StudentCard.this, R.anim.right_in);

                                        shadowLayout.startAnimation(anim);

                                        // Pushes the card from 800 to 1000 px to the right over
                                        // one second. fillAfter holds it at 1000 px until the next
                                        // animation starts.
                                        Animation animation = new TranslateAnimation(800f, 1000f, 0f, 0f);
                                        animation.setDuration(1000);
                                        animation.setFillAfter(true);
                                        shadowLayout.startAnimation(animation);

                                        // Attached after start but before any frame runs, so
                                        // onAnimationEnd still fires when the first move ends.
                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {


                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                // Second stage: slides from 1000 px back to 0 over
                                                // one second and stays at its laid-out position.
                                                Animation ani = new TranslateAnimation(1000f, 0f, 0f, 0f);
                                                ani.setDuration(1000);
                                                ani.setFillAfter(true);
                                                shadowLayout.startAnimation(ani);

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });

                                    }
                                }
                            };

                            // SERIAL_EXECUTOR runs such tasks one at a time in the order they are
                            // submitted.
                            myCard.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                        } catch (Exception ex) {
                            // Shown if building or starting the task throws.
                            showErrorText();

                        }
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("dd", error.toString());
                    // Any Volley failure, whether network or HTTP, shows the no-card text.
                    showErrorText();
                }

            }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    // The POST body carries no form fields; the account is identified by the URL
                    // query and the headers.
                    Map<String, String> params = new HashMap<>();

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // Authtoken from the Auth session, with the eng or ara code as Cllang.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);

                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(cardRequest);

        } else {
            new ShowToastMessage(this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void showErrorText() {
        // Reached only from failure paths; the text shown is the cstate string.
        noCardText.setVisibility(View.VISIBLE);
        noCardText.setText(getString(R.string.cstate));
    }

}
