/*
 * Shows a list of disabled users, one row each, and lets a tap re-enable a user on the chat
 * server. Rows come from parallel string lists that share an index, and names sets the row count.
 * A tap queues a zero-delay runnable keyed by the user's name, and that runnable opens a
 * confirmation dialog; only the positive button sends a POST carrying the user's id. When that
 * request gets a response, the row is dropped from the names, id and images lists. The set of
 * pending names stops a second dialog for the same user until a dialog button is pressed.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisabledUserListsTwo extends BaseAdapter {

  /**
   * Parallel lists indexed by row position; each read list must hold at least names.size()
   * entries, since getView reads names and images at the same index.
   */
  ArrayList<String> id,        names,    role_id,      school_id,   section_id, section_title,  section_title_ara, level_id, images;

  private Context context;
  /**
   * Zero delay: the posted runnable still runs on a later turn of the handler's looper, after the
   * click handler has returned, not inside it.
   */
  private static final int PENDING_REMOVAL_TIMEOUT = 0;
    private CheckBox checkBox;
  /**
   * Names of users whose confirmation is queued or showing; a name is added on tap and cleared by
   * either dialog button.
   */
  private List<String> itemsPendingRemoval;
  private Handler handler = new Handler(); // handler for running delayed runnables
  HashMap<String, Runnable> pendingRunnables = new HashMap<>();
  private LayoutInflater layoutInflater;
  CheckableLinearLayout container;
    private SessionManager otherUsers;

  private SessionManager auth, cooke, sId;
  private String lang, language;
  private SessionManager father;

  public DisabledUserListsTwo(Context context,
                          ArrayList<String> id
                          ,ArrayList<String> names
                          ,ArrayList<String> role_id
                          ,ArrayList<String> school_id
                          ,ArrayList<String> section_id
                          ,ArrayList<String> section_title
                          ,ArrayList<String> section_title_ara
                          ,ArrayList<String> level_id
                          ,ArrayList<String> images) {
    super();
    this.context = context;
    itemsPendingRemoval = new ArrayList<>();
      this.layoutInflater = LayoutInflater.from(context);
    this.id = id;
    this.names = names;
    this.role_id = role_id;
    this.school_id = school_id;
    this.section_id = section_id;
    this.section_title = section_title;
    this.section_title_ara = section_title_ara;
    this.level_id = level_id;
    this.images = images;
    // The "Auth" store supplies the Authtoken header and "SID" below supplies School-Token; both
    // are read when each request is built, not here.
    this.auth = new SessionManager(context, "Auth");
    DeviceLanguage dl = new DeviceLanguage();
    language = dl.getDeviceLanguage();
    // Header language code: "eng" when the device language matches "english" in any letter case,
    // otherwise "ara"; it is sent as the Cllang header.
    if (language.equalsIgnoreCase("english")) {
      lang = "eng";
    } else {
      lang = "ara";
    }
    this.cooke = new SessionManager(context, "Cooke");
    this.sId = new SessionManager(context, "SID");
  }

  @Override
  public int getCount() {
    // Row count comes from names alone, so dropping a user means removing it from names, as the
    // response path does.
    return names.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not row data; callers that need the user read the parallel
    // lists.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // One view type per row, so ListView only hands back a recycled view for the same position;
    // Math.max keeps the count at least 1 when names is empty.
    return Math.max(1, getCount());
  }

  @Override
  public int getItemViewType(int position) {
    // Each position is its own type, matching getViewTypeCount; three names give types 0, 1 and 2.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    View v = convertView;

    if (v == null) {
      v = layoutInflater.inflate(R.layout.users_roles_layout_nw, parent, false);

    }


      // container and checkBox are fields overwritten on every call, so after a bind they point at
      // the most recently bound row's views.
      container = v.findViewById(R.id.layout_c);

    CircleImageView userFirstNmaeLast = v.findViewById(R.id.user_img);
    TextView userName = v.findViewById(R.id.user_by_role_name);
    TextView userRole = v.findViewById(R.id.user_by_role_role);
       checkBox = v.findViewById(R.id.user_by_role_select);
      // Every row shows as checked; the row click below, not the box, drives re-enabling.
      checkBox.setChecked(true);

      new ImageLoad(context, images.get(position), userFirstNmaeLast).loadImageByUrlFull();

    userName.setText(names.get(position));
    // INVISIBLE rather than GONE, so the role line keeps its space in the row.
    userRole.setVisibility(View.INVISIBLE);

    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          // position is captured per bind; pendingRemoval turns it into a name at once, so later
          // shifts in the list don't matter.
          pendingRemoval(position);


      }
    });

    return v;
  }


    public void pendingRemoval(int position) {

        // The name, not the position, is the key, so it stays valid if rows above are removed
        // before the runnable runs; duplicate names share one pending slot.
        final String userName = names.get(position);
        // Ignores a tap on a user whose dialog is already queued or open.
        if (!itemsPendingRemoval.contains(userName)) {
            // create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {

                    // Looks the name up again when the runnable runs; with duplicate names indexOf
                    // picks the first match.
                    remove(names.indexOf(userName));

                }
            };
            // Because the post runs on a later looper turn, the runnable and the name are both
            // recorded before it runs.
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(userName, pendingRemovalRunnable);
            itemsPendingRemoval.add(userName);
        }
    }

    /**
     * Asks for confirmation; only the positive button asks the server to re-enable the user.
     */
    public void remove(final int position) {
        // The row's name is captured and looked up again in the button handlers, since the list
        // can change while the dialog is open.
        final String data = names.get(position);
        if (data.contains(data)) {

            final AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
            // setCancelable(false) blocks back and outside taps, so one of the two buttons always
            // runs and clears the pending name.
            alertDialogBuild.setMessage(context.getResources().getString(R.string.enabling))
                    .setTitle(context.getResources().getString(R.string.aus)).setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.oki), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            itemsPendingRemoval.remove(data);
                            // Re-resolves the index: if the name left the list meanwhile, indexOf
                            // gives -1 and no request is sent.
                            int current = names.indexOf(data);
                            if (current >= 0) {
                                enableStudentAgain(current);
                            }

                        }
                    }).setNegativeButton(context.getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Clearing the pending name lets a later tap on the same row open the dialog
                    // again.
                    itemsPendingRemoval.remove(data);
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuild.create();
            alertDialog.show();

        }
    }



    /**
     * The request goes out; the row is removed only when the server answers with success.
     */
    private void enableStudentAgain(int position) {
        // Maps the row position to the user's id from the parallel id list; the request carries
        // the id, not the position.
        unBlockUser(id.get(position));
    }

    /**
     * The parameter holds a user id, used as the users_id form field and to find the row again
     * when the response arrives.
     */
    private void unBlockUser(final String position) {
        // When offline only a toast is shown and the row stays in the list.
        if (new Connection(context).isOnline()) {
            String url = "https://socket.chatservice.example/api/update-status/";

            if (new Connection(context).isOnline()) {
                // A response removes the row; an error shows a toast and leaves the row in place.
                StringRequest updateStatusRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("un disable", response);
                        // Found by id rather than by the tapped position because rows may have
                        // shifted before the response; -1 means the row is already gone, so
                        // nothing is removed.
                        int index = id.indexOf(position);
                        if (index >= 0) {
                            names.remove(index);
                            // keep the parallel lists aligned with names
                            id.remove(index);
                            images.remove(index);
                            notifyDataSetChanged();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("err", "re");
                        Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @SuppressWarnings("NullableProblems")
                    @Override
                    protected Map<String, String> getParams() {
                        // Form body: users_id is the user's id and status is always "online"; id
                        // "57" sends users_id=57&status=online.
                        Map<String, String> params = new HashMap<>();
                        params.put("users_id", position);
                        params.put("status", "online");
                        Log.d("params :", params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        // Built each time Volley asks for headers, so they carry the session
                        // values current at send time.
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token", sId.getSessionByKey("schoolId"));
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(updateStatusRequest);
            } else {
                Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }



}
