/*
 * Shows VCR entries as list rows and, when a row is tapped, opens the session or recording link
 * for it. The row title, date and id come from three parallel lists indexed by position. A tap
 * builds a GET URL from stored session values and the row id, then sends it through the shared
 * Volley queue with auth and language headers. The JSON reply is read for a URL, which is opened
 * with ACTION_VIEW, and any failure ends in a short toast.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VCRAdapter extends BaseAdapter {

    /**
     * Parallel lists read by position; getCount uses ids, so title and dates need at least as many
     * entries or getView throws IndexOutOfBoundsException.
     */
    ArrayList<String> title, dates, ids;
    private LayoutInflater layoutInflater;
    /**
     * True makes a tap call the student_launch endpoint, false the view_recording endpoint.
     */
    boolean flag;
    private Context context;
    TextView date, excuse, comment, launch_btn;
    ImageView exus;
    /**
     * The "Auth" session's "auth" key is sent as the Authtoken header on each request.
     */
    private SessionManager cooke, auth;
    private String language, lang;
    /**
     * Its "url" key gives the base URL and its "acc" key the access query fragment, both used only
     * when the school is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;

    public VCRAdapter(Context context, ArrayList<String> ids, ArrayList<String> title, ArrayList<String> dates, boolean flag) {
        this.context = context;
        this.ids = ids;
        this.title = title;
        this.dates = dates;
        layoutInflater = LayoutInflater.from(context);
        this.flag = flag;
        auth = new SessionManager(context, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Any language other than "english" (case-insensitive) becomes "ara", so "French" is sent
        // as "ara" in the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        mainURLAndAccessToken=new SessionManager(context,"URLANDACCESS");
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row data, like getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_vcr_adpt, parent, false);
        }
        // The shared view fields are reassigned on every call, so they always point at the row
        // being bound now.
        declare(convertView);

        date.setText(dates.get(position));
        excuse.setText(title.get(position));

        // A reused row gets a new listener here, replacing the old one, so the captured position
        // always matches the current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link;
                if (flag) {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/Vcrs/student_launch/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                            "&id=" + ids.get(position);
                } else {
                    link =(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")+"/Vcrs/view_recording/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&id=" + ids.get(position);
                }

                // Log only the path; the query carries the access token
                Log.e("LINK ", link.substring(0, link.indexOf('?')));
                //Checking the connectivity
                Connection connection = new Connection(context);
                // The Connection object is built with the context before the static online check
                // runs.
                boolean connectionDetector = Connection.isOnline();

                // When offline, no request is sent and only the R.string.con toast appears.
                if (connectionDetector) {
                    StringRequest vcrRequest = new StringRequest(Request.Method.GET, link,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("IR: ", response);
                                    try {
                                        Log.d("REQUEST ", "DONE");
                                        JSONObject json = new JSONObject(response);
                                        String url;
                                        // Prefers "session_url"; if that key is missing, getString
                                        // throws and "link" is read instead; if both are missing,
                                        // the outer catch shows the toast.
                                        try {
                                            url = json.getString("session_url");
                                        } catch (Exception e) {
                                            url = json.getString("link");
                                        }
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    } catch (Exception e) {
                                       // Also reached for a body that is not JSON, or when the
                                       // activity start throws.
                                       Toast.makeText(context,"An error has occurred.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // HTTP and network failures show the same message as parse failures,
                            // so they can't be told apart.
                            Toast.makeText(context,"An error has occurred.",Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        /**
                         * Passing some request headers
                         */
                        @Override
                        public Map<String, String> getHeaders() {
                            // Built when Volley sends the request, so the current Auth session
                            // value and language code are used.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(vcrRequest);
                } else {
                    Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }

            }

        });


        return convertView;
    }

    /**
     * Looks up the row's views again on each bind, including reused views.
     */
    private void declare(View convertView) {
        date = (TextView) convertView.findViewById(R.id.date_abs);
        excuse = (TextView) convertView.findViewById(R.id.ex_abs);
        launch_btn = (TextView) convertView.findViewById(R.id.launch_btn);

    }
}
