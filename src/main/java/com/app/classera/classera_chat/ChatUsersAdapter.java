/*
 * Shows chat contacts from parallel string lists and turns a block action into a server call plus
 * a local row removal. pendingRemoval marks a user id and posts a runnable that calls remove.
 * remove sends the block request through blockUser, then deletes the same index from each of the
 * seven string lists and notifies the RecyclerView. Binding reads entry i of each list and guards
 * each field separately. A row tap scans threads for the matching user id and starts ChatBox. The
 * adapter holds the caller's list objects, so its removals also show up in the caller's lists.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "all users" list of ChatUsersList, the twin of ChatUsersAdapterUn over the same parallel
 * lists (entry i of every list is one user; ids sets the row count). A tap opens ChatBox on the
 * user's thread (from threads); the swipe's block button calls pendingRemoval, which blocks the user on
 * the server and drops the row from every list.
 */
public class ChatUsersAdapter extends RecyclerView.Adapter<ChatUsersAdapter.MyViewHolder> {

    /**
     * With a zero delay the removal still goes through the handler, so it runs on a later pass of
     * the handler's looper rather than inside pendingRemoval.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    /**
     * User ids marked for removal whose runnable has not run yet. Ids are kept rather than
     * positions so a mark still points at the right user when other rows shift.
     */
    private List<String> itemsPendingRemoval;
    private Handler handler = new Handler();
    /**
     * Posted runnables by user id. remove drops the entry once that user's row is gone.
     */
    HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    private Context mContext;
    /**
     * Session stores: "Auth" supplies the auth token, "SID" the school id, and "URLANDACCESS" the
     * base URL and access-token query that blockUser uses.
     */
    private SessionManager auth;
    private SessionManager sId;
    private SessionManager mainURLAndAccessToken;

    /**
     * Index i of each parallel list describes one user, and ids.size() sets the row count. The
     * other lists must be at least that long for a row to bind fully.
     */
    ArrayList<String> ids;
    ArrayList<String> name;
    ArrayList<String> image;
    ArrayList<String> roleIds;
    ArrayList<String> schoolId;
    ArrayList<String> statuss;
    ArrayList<String> unreads;
    /**
     * Pairs user ids with chat thread ids. A row tap searches it by user id, not by position.
     */
    ArrayList<NwObj> threads;
    RecyclerView recyclerView;

    private String lang, language;

    /**
     * Keeps references to the caller's lists, not copies. The device language picks the Cllang
     * header value: "eng" for English and "ara" for anything else.
     */
    public ChatUsersAdapter(Context mContext, ArrayList<String> id, ArrayList<String> name, ArrayList<String> image,
                            ArrayList<String> roleIds, ArrayList<String> schoolId, ArrayList<String> statuss,
                            ArrayList<String> unreads, ArrayList<NwObj> threads, RecyclerView recyclerView) {
        this.mContext = mContext;
        itemsPendingRemoval = new ArrayList<>();
        auth = new SessionManager(mContext, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        sId = new SessionManager(mContext, "SID");
        mainURLAndAccessToken = new SessionManager(mContext, "URLANDACCESS");

        this.ids = id;
        this.name = name;
        this.image = image;
        this.roleIds = roleIds;
        this.schoolId = schoolId;
        this.statuss = statuss;
        this.unreads = unreads;
        this.threads = threads;
        this.recyclerView = recyclerView;
    }

    /**
     * Caches the views of one users_list_row layout so binding doesn't look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView roleTxt;
        LinearLayout roleSection;
        ImageView userImg;
        TextView userChatName;
        TextView userChatStatus;
        TextView countOfTheUnreadMsgsTxt;
        ImageView onOffCircle;
        LinearLayout row;

        public MyViewHolder(View view) {
            super(view);
            roleTxt = (TextView) view.findViewById(R.id.role_txt);
            roleSection = (LinearLayout) view.findViewById(R.id.role_section);
            userImg = (ImageView) view.findViewById(R.id.user_img);
            userChatName = (TextView) view.findViewById(R.id.user_chat_name);
            userChatStatus = (TextView) view.findViewById(R.id.user_chat_status);
            countOfTheUnreadMsgsTxt = (TextView) view.findViewById(R.id.count_of_the_unread_msgs_txt);
            onOffCircle = (ImageView) view.findViewById(R.id.on_off_circle);
            row = (LinearLayout) view.findViewById(R.id.item_row);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.users_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * True from pendingRemoval until the posted runnable's remove clears the id. With the zero
     * timeout, that window lasts one handler pass.
     */
    public boolean isPendingRemoval(int position) {
        return itemsPendingRemoval.contains(ids.get(position));
    }

    /**
     * Keyed by user id; the runnable looks the row up again when it
     * runs.
     */
    public void pendingRemoval(final int position) {
        // A second call for an id that is already pending does nothing, so repeated taps post only
        // one block request.
        final String userId = ids.get(position);
        if (!itemsPendingRemoval.contains(userId)) {
            itemsPendingRemoval.add(userId);
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // Looks the id up again because rows may have moved since the call. If the
                    // user is already gone, indexOf returns -1 and remove returns at once.
                    remove(ids.indexOf(userId));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(userId, pendingRemovalRunnable);
        }
    }

    /**
     * Blocks the user, then drops the row from every parallel list so they stay aligned.
     */
    public void remove(int position) {
        // Rejects the -1 from indexOf and positions that are no longer valid.
        if (position < 0 || position >= name.size()) {
            return;
        }
        String data = ids.get(position);
        itemsPendingRemoval.remove(data);
        pendingRunnables.remove(data);
        // The block request is queued before the lists change. The rows are removed whatever the
        // request's outcome, including when the device is offline.
        blockUser(ids.get(position));
        // Removing the same index from every list keeps entries aligned. For example, removing
        // position 2 of 5 moves former rows 3 and 4 to 2 and 3 in every list.
        removeAt(ids, position);
        removeAt(name, position);
        removeAt(image, position);
        removeAt(roleIds, position);
        removeAt(schoolId, position);
        removeAt(statuss, position);
        removeAt(unreads, position);
        notifyItemRemoved(position);
    }

    /**
     * Skips a list shorter than the position, so one short list can't throw and leave the others
     * half trimmed.
     */
    private void removeAt(ArrayList<String> list, int position) {
        if (position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * POSTs user_block_id, with the auth token, language and school token as headers. For the
     * CLASSERA school, the base URL and access-token query come from the URLANDACCESS session;
     * other schools use fixed values. On success the response body is only logged; an error or no
     * connection shows the R.string.con toast.
     */
    private void blockUser(final String userBlockId) {
        new Connection(mContext);
        if (Connection.isOnline()) {
            StringRequest blockRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                            + "/ChatsUsers/block_users/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("block ", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_block_id", userBlockId);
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
            AppController.getInstance().addToRequestQueue(blockRequest);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each field binds inside its own try, so a missing or bad entry leaves only that field
        // unset.
        try {
            new ImageLoad(mContext, image.get(position), holder.userImg).loadImageByUrlFull();
        } catch (Exception e) {
        }
        try {
            holder.userChatName.setText(name.get(position));
        } catch (Exception e) {
        }
        try {
            // An unread count of "0" hides the badge, and a missing entry hides it too. Any other
            // value is shown as given.
            if (unreads.get(position).equalsIgnoreCase("0")) {
                holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);
            } else {
                holder.countOfTheUnreadMsgsTxt.setText(unreads.get(position));
            }
        } catch (Exception e) {
            holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens ChatBox for the first thread whose id matches this row's user id,
                    // ignoring case. With no match, the tap does nothing.
                    for (int i = 0; i < threads.size(); i++) {
                        if (ids.get(position).equalsIgnoreCase(threads.get(i).getId())) {
                            goToChatBox(threads.get(i).getThreadId());
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            private void goToChatBox(String threadId) {
                // receiver_id carries the thread id, not the user id. The full id, name and image
                // lists are also passed along, and onc is set to "no".
                mContext.startActivity(new Intent(mContext, ChatBox.class)
                        .putExtra("receiver_id", threadId)
                        .putExtra("from_img", image.get(position))
                        .putExtra("uName", name.get(position))
                        .putExtra("ids", ids)
                        .putExtra("names", name)
                        .putExtra("images", image)
                        .putExtra("onc", "no"));
            }
        });

        try {
            // A role id that roleName doesn't map, or a missing one, hides the role section and
            // leaves the status line unset.
            String roleName = roleName(roleIds.get(position));
            if (roleName == null) {
                holder.roleSection.setVisibility(View.GONE);
            } else {
                holder.roleTxt.setText(roleName);
                setTheStatus(holder, position, roleName);
            }
        } catch (Exception e) {
            holder.roleSection.setVisibility(View.GONE);
        }
    }

    /**
     * Maps role id strings to localized labels; for example, "4" gives R.string.teacher. Ids not
     * listed, such as "1" or "20", return null.
     */
    private String roleName(String roleId) {
        switch (roleId) {
            case "2":
                return mContext.getString(R.string.schooladmin);
            case "3":
                return mContext.getString(R.string.guardian);
            case "4":
                return mContext.getString(R.string.teacher);
            case "5":
                return mContext.getString(R.string.otherstaff);
            case "6":
                return mContext.getString(R.string.student);
            case "7":
                return mContext.getString(R.string.accountant);
            case "8":
                return mContext.getString(R.string.manager);
            case "9":
                return mContext.getString(R.string.adviser);
            case "10":
                return mContext.getString(R.string.financialadmin);
            case "11":
                return mContext.getString(R.string.teachersupervisor);
            case "12":
                return mContext.getString(R.string.floorsupervisor);
            case "13":
                return mContext.getString(R.string.kagancoach);
            case "14":
                return mContext.getString(R.string.admissionofficer);
            case "15":
                return mContext.getString(R.string.successpartner);
            case "16":
                return mContext.getString(R.string.activity_offecres);
            case "17":
                return mContext.getString(R.string.employees);
            case "18":
                return mContext.getString(R.string.school_leaders);
            case "19":
                return mContext.getString(R.string.doso);
            case "21":
                return mContext.getString(R.string.personal_driver);
            default:
                return null;
        }
    }

    /**
     * "status | role" with the matching circle; anything but "offline" counts as online.
     */
    private void setTheStatus(MyViewHolder holder, int position, String roleName) {
        // A missing status counts as offline. For example, status "Offline" with role id "4" shows
        // the offline text, " | " and the teacher label, together with the offline circle.
        boolean offline;
        try {
            offline = statuss.get(position).equalsIgnoreCase("offline");
        } catch (Exception e) {
            offline = true;
        }
        if (offline) {
            holder.userChatStatus.setText(mContext.getString(R.string.offline_status) + " | " + roleName);
            holder.onOffCircle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.offline_circle));
        } else {
            holder.userChatStatus.setText(mContext.getString(R.string.online_status) + " | " + roleName);
            holder.onOffCircle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.online_circle));
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever a row above it is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }
}
