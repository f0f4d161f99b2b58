/*
 * Shows the user's card image inside MainActivity. onCreateView picks whose card to fetch: the
 * father id from the "Father" session when the parent view is on, otherwise the first logged-in
 * user in the local database. getImage then posts to the card endpoint. The parsed result either
 * logs the user out, shows the no-card text, or is used as an image address whose bitmap is
 * downloaded on an AsyncTask and slid into view. onResume routes the back key to a home fragment
 * chosen by the role id that onCreateView reads, so onCreateView must run first.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.classera.MainActivity;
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

public class UsersCard extends Fragment {
    private View usersCardView;

    @Bind(R.id.student_card_img)
    ImageView studentCard;
    @Bind(R.id.no_card)
    TextView noCardText;
    @Bind(R.id.sahdow_layout)
    LinearLayout shadowLayout;

    private SessionManager auth, cooke, otherUsers, mainURLAndAccessToken;
    private String lang, language;
    private DBHelper DB;
    /**
     * Rows returned by DB.getUserLogined(). onCreateView reads element 0, so at least one
     * logged-in user row must exist.
     */
    private ArrayList<User> myData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        usersCardView = inflater.inflate(R.layout.user_card, container, false);
        ButterKnife.bind(this, usersCardView);

        getActivity().setTitle(getString(R.string.mycards));
        // The host activity is cast to MainActivity here and just below, so this fragment can only
        // be attached to MainActivity.
        mainURLAndAccessToken = new SessionManager((MainActivity)getActivity(),"URLANDACCESS");
        ((MainActivity) getActivity()).getSupportActionBar().setIcon(null);
        ((MainActivity) getActivity()).getSupportActionBar().setElevation(0);

        DB = new DBHelper(getActivity());

        auth = new SessionManager(getActivity(), "Auth");
        cooke = new SessionManager(getActivity(), "Cooke");

        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        otherUsers = new SessionManager(getActivity(), "OTHERUSERS");
        // Role code read once per view creation. The back key handler compares it against "6",
        // "3", "2" and "4".
        roleId = otherUsers.getSessionByKey("users");
        myData = DB.getUserLogined();
        // In parent view, the card requested belongs to the id stored under "fId" in the "Father"
        // session rather than to the logged-in user.
        if (isParentView()) {
            fatherId = new SessionManager(getActivity(), "Father");
            // Uses the same base URL and access-query choice as the other requests: session values
            // for CLASSERA, otherwise a fixed host and token.
            getImage((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.lms-host.example/") + "/Users/get_user_classera_card/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&user_id=" + fatherId.getSessionByKey("fId"), myData.get(0).getUserid());
        } else {
            getImage((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.lms-host.example/") + "/Users/get_user_classera_card/?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&user_id=" + myData.get(0).getUserid(), myData.get(0).getUserid());
        }
        return usersCardView;
    }

    public boolean isParentView() {
        SessionManager viewType = new SessionManager(getActivity(), "ParentView");
        // True only when the "ParentView" session's "ParentId" value is exactly "3".
        if (viewType.getSessionByKey("ParentId").equals("3")) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events, otherwise onKey never
        // sees the back key.
        usersCardView.setFocusableInTouchMode(true);
        usersCardView.requestFocus();
        usersCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // For the press (any action other than ACTION_UP), it returns true for the
                    // four known roles so the activity does not handle back itself. The fragment
                    // swap then happens on release.
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP) return roleId.equals("6") || roleId.equals("3") || roleId.equals("2") || roleId.equals("4");
                    // Back returns to the home screen that matches the user's role
                    if (roleId.equals("6") || roleId.equals("3")) {
                        // Replaces whatever fills R.id.content, using the fragment manager this
                        // fragment is attached to.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.content, new NewHomeFragment()).commit();
                        return true;
                    } else if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.content, new Dashboard()).commit();
                        return true;
                    } else if (roleId.equals("4")) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.content, new TeacherCourses()).commit();
                        return true;
                    }
                    // Roles outside the four listed are not consumed, so the default back handling
                    // runs.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Sends the card request only when Connection reports the device online. Offline, it shows a
     * toast and leaves the view as inflated.
     */
    private void getImage(String url, String userId) {

        Connection con = new Connection(getActivity());

        if (con.isOnline() == true) {
            // Hides the card area until a bitmap arrives. INVISIBLE keeps its space in the layout.
            shadowLayout.setVisibility(View.INVISIBLE);
            // Sent as POST with an empty form body and the auth and language headers.
            final StringRequest cardRequest = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            final String result = Parser.myCardRes(response);
                            if (result.equals("logout")) {
                                // A "logout" result erases all local data and restarts the app at
                                // SplashScreen in a cleared task.
                                DB.deleteAllData();

                                startActivity(new Intent(getActivity(), SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else if (result.equals("ERROR")) {
                                showErrorText();
                            } else {
                                // An empty result or the text "null" counts as having no card.
                                if (result.isEmpty() || result.equals("null") || result.equalsIgnoreCase("null") || result.equals(null)) {
                                    showErrorText();
                                } else {
                                    try {

                                        // Downloads the card image off the main thread
                                        new AsyncTask<Void, Void, Void>() {
                                            // Written by doInBackground on a worker thread and
                                            // read by onPostExecute on the main thread. AsyncTask
                                            // makes the write visible there.
                                            Bitmap bmp = null;

                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                try {
                                                    // The parsed result is opened as a URL. A bad
                                                    // address, an I/O error or an undecodable image each
                                                    // leaves bmp null.
                                                    InputStream in = new URL(result).openStream();
                                                    try {
                                                        bmp = BitmapFactory.decodeStream(in);
                                                    } finally {
                                                        // Closing in finally releases the stream even when
                                                        // decoding throws.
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

                                                // Any exception while showing the card is swallowed,
                                                // leaving the view as it was.
                                                try {
                                                    // With no bitmap, the card stays hidden and the error
                                                    // text is shown.
                                                    if (bmp == null) {
                                                        showErrorText();
                                                    }
                                                    if (bmp != null) {
                                                        shadowLayout.setVisibility(View.VISIBLE);
                                                        studentCard.setImageBitmap(bmp);
                                                        // Starting the translation below on the same view
                                                        // replaces this animation.
                                                        final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
                                                        shadowLayout.startAnimation(anim);

                                                        // Slides the card out, then back into place
                                                        TranslateAnimation animation = new TranslateAnimation(800.0f, 1000.0f,
                                                                0.0f, 0.0f);

                                                        // First leg: the card moves from 800 to 1000 pixels
                                                        // right of its place over 1000 ms, and fillAfter
                                                        // holds it there until the second leg starts.
                                                        animation.setDuration(1000);
                                                        animation.setFillAfter(true);
                                                        shadowLayout.startAnimation(animation);


                                                        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                // Second leg: from 1000 pixels back to 0 over 1000
                                                                // ms, so the card ends at its layout position about
                                                                // two seconds after appearing.
                                                                TranslateAnimation ani = new TranslateAnimation(1000.0f, 0.0f,
                                                                        0.0f, 0.0f);

                                                                ani.setDuration(1000);
                                                                ani.setFillAfter(true);
                                                                shadowLayout.startAnimation(ani);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }
                                                        });

                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                                    } catch (Exception e) {
                                        showErrorText();
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A Volley error is logged and shown as the same no-card text.
                    Log.d("dd", error.toString());
                    showErrorText();
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // An empty map means the POST carries no form fields.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;

                }

                @Override
                public Map<String, String> getHeaders() {
                    // Unlike the assignment list request, only the auth token and language code
                    // are sent here.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;

                }

            };
            AppController.getInstance().addToRequestQueue(cardRequest);
        } else {
            new ShowToastMessage(getActivity(), getResources().getString(R.string.con));
            ShowToastMessage.showToast();

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        // Removes existing menu items, so no options are shown while this fragment is displayed.
        m.clear();
        super.onCreateOptionsMenu(m, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu on this fragment.
        setHasOptionsMenu(true);
    }

    String roleId;
    /**
     * Set only in parent view, from the "Father" session.
     */
    SessionManager fatherId;
    private void showErrorText() {
        // getString throws once the fragment has left its activity, so a late callback is silently
        // ignored.
        try {
            noCardText.setVisibility(View.VISIBLE);
            noCardText.setText(getString(R.string.cstate));
        } catch (Exception e) {
        }
    }
}
