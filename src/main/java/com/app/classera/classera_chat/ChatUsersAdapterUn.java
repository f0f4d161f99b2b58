/*
 * Shows chat users as RecyclerView rows and lets a row be removed, which also sends a block
 * request for that user. onBindViewHolder fills the picture, name, unread badge, role label and
 * online status from the parallel lists. A tap on a row opens ChatBox with the matching thread
 * found in threads. Removal starts in pendingRemoval, which marks the user id and posts a runnable
 * to the handler; that runnable calls remove, which queues the block request through blockUser and
 * then deletes the entry from the lists before notifying the adapter. The auth and sId sessions
 * and lang supply the block request's headers.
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
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycler adapter over parallel lists: entry i of every list describes the same user, and ids
 * sets the row count. The lists are stored as given, not copied, so removing a row also edits the
 * caller's lists.
 */
public class ChatUsersAdapterUn extends RecyclerView.Adapter<ChatUsersAdapterUn.MyViewHolder> {

    /**
     * Delay in milliseconds passed to postDelayed; zero queues the removal for the handler's next
     * turn instead of running it inside pendingRemoval.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    /**
     * Holds user ids, not positions, so the marks stay attached to the right users as other rows
     * are removed.
     */
    private List<String> itemsPendingRemoval;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private Handler handler = new Handler();
    /**
     * Removal runnables keyed by user id; an entry is added each time a user is newly marked.
     */
    HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    private Context mContext;
    String cID;
    private String roleId;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    private SessionManager otherUsers;

    /**
     * Rows read every other list at the same index as ids.
     */
    ArrayList<String>  ids ;
    ArrayList<String>  name ;
    ArrayList<String>  image ;
    ArrayList<String>  roleIds ;
    ArrayList<String>  schoolId ;
    ArrayList<String>  statuss ;
    ArrayList<String> unreads;
    ArrayList<String> threadId;
    /**
     * Not indexed by row: a tap searches it for entries whose getId equals the row's user id.
     */
    ArrayList<NwObj> threads;

    private String lang,language;

    public ChatUsersAdapterUn(Context mContext, ArrayList<String> id, ArrayList<String> name, ArrayList<String> image,
                                ArrayList<String> roleIds,ArrayList<String> schoolId,ArrayList<String> statuss,
                                ArrayList<String> unreads,ArrayList<NwObj> threads) {
        this.mContext = mContext;
        itemsPendingRemoval = new ArrayList<>();
        auth = new SessionManager(mContext, "Auth");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Any device language name other than english, in any letter case, maps to ara; the value
        // is sent as the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(mContext, "Cooke");
        sId = new SessionManager(mContext, "SID");

        this.ids = id;
        this.name = name;
        this.image = image;
        this.roleIds = roleIds;
        this.schoolId = schoolId;
        this.statuss = statuss;
        this.unreads = unreads;
        this.threads = threads;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.role_txt) TextView roleTxt;
        @Bind(R.id.role_section) LinearLayout roleSection;
        @Bind(R.id.user_img) CircleImageView userImg;
        @Bind(R.id.user_chat_name) TextView userChatName;
        @Bind(R.id.user_chat_status) TextView userChatStatus;
        @Bind(R.id.count_of_the_unread_msgs_txt) TextView countOfTheUnreadMsgsTxt;
        @Bind(R.id.on_off_circle) ImageView onOffCircle;
        @Bind(R.id.item_row) LinearLayout row;
        public MyViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields through the generated ViewBinder; they
            // stay null until this call returns.
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows inflate the same layout, even though getItemViewType gives each position its
        // own type.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.users_list_row_un, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Pending state is tracked by user id.
     */
    public boolean isPendingRemoval(int position) {
        String data = ids.get(position) ;
        return itemsPendingRemoval.contains(data);
    }
    public void pendingRemoval(final int position) {
        final String userId = ids.get(position) ;
        // A second call for a user who is already marked does nothing, so at most one runnable is
        // queued for each marked user.
        if (!itemsPendingRemoval.contains(userId)) {
            itemsPendingRemoval.add(userId);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The index is looked up when the runnable runs, so rows removed in the
                    // meantime do not point it at another user.
                    remove(ids.indexOf(userId));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(userId, pendingRemovalRunnable);
        }
    }

    /**
     * Clears the pending mark, queues the block request, then deletes entry position from the
     * lists and notifies the view. Example: with ids [a, b, c], remove(1) blocks b and leaves ids
     * [a, c], so the former row 2 becomes row 1.
     */
    public void remove(final int position) {
        final String data = ids.get(position);
        if (itemsPendingRemoval.contains(data)) {
            itemsPendingRemoval.remove(data);
        }
        if (ids.contains(data)) {
            // blockUser runs first because it reads ids at position; after the removals the same
            // index would name a different user.
            blockUser(position);
            // name is removed directly, while the other lists go through removeAt, which skips a
            // null list or an index past its end; threads is left as is, since taps look entries
            // up by user id.
            name.remove(position);
            removeAt(ids, position);
            removeAt(image, position);
            removeAt(roleIds, position);
            removeAt(schoolId, position);
            removeAt(statuss, position);
            removeAt(unreads, position);
            // Rows after position shift up by one, and RecyclerView animates the gap.
            notifyItemRemoved(position);
        }
    }

    /**
     * Deletes by index only when the list exists and position is below its size; otherwise the
     * list is left untouched.
     */
    private void removeAt(List<String> list, int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * True only when the ParentView session stores "3" under ParentId; any other stored value
     * gives false.
     */
    public boolean isParentView() {
        boolean isItParent = false;
        SessionManager sessionManager = new SessionManager(mContext,"ParentView");
        if (sessionManager.getSessionByKey("ParentId").equals("3")){
            isItParent = true;
        } else{
            isItParent = false;
        }

        return isItParent;
    }

    /**
     * Queues the block request for the user at position. remove deletes the row without waiting
     * for the reply, so the row is gone even when the request fails or the device is offline.
     */
    private void blockUser(final int position) {
        final String blockId = ids.get(position);
        Connection connection = new Connection(mContext);
        // With no connection, only a toast is shown and nothing is queued.
        if (connection.isOnline()) {
            // The response is only logged; an error shows a toast.
            StringRequest blockUsersRequest = new StringRequest(Request.Method.POST, "https://api.school-chat.example//ChatsUsers/block_users/?access_token=YOUR_ACCESS_TOKEN", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("ress",response) ;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to the block url
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as the form field user_block_id in the POST body.
                    params.put("user_block_id", blockId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // The headers carry the stored auth token, the eng or ara language code, and
                    // the stored school id.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(blockUsersRequest);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Useing ImageLoad class to show the ProfilePicture
        ImageLoad imageLoad = new ImageLoad(mContext, image.get(position), holder.userImg);
        imageLoad.loadImageByUrlFull();

        try {
            // The try leaves the name unset if name has no entry at this position.
            holder.userChatName.setText(name.get(position));
        } catch (Exception e) {
        }

        try {
            // A count of "0" hides the badge, and any other text is shown as is; a missing or null
            // entry also hides it, through the catch.
            if (unreads.get(position).equalsIgnoreCase("0")){
                holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);
            } else {
                holder.countOfTheUnreadMsgsTxt.setText(unreads.get(position));
            }
        } catch (Exception e) {
            holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);
        }

        // position is captured when the row is bound, and the listener reads the lists at that
        // index when the row is tapped.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Log.d("XX ", ids.get(position)  + " " + name.get(position)  ) ;

                    // Every thread whose getId equals the row's user id, ignoring case, starts a
                    // ChatBox, so two matching threads open two screens and no match opens none.
                    // Exceptions from the lists are swallowed.
                    for (int i = 0; i < threads.size(); i++) {
                        Log.e("ID's", threads.get(i).getId());
                        if (ids.get(position).equalsIgnoreCase(threads.get(i).getId())) {
                            goToChatBox(threads.get(i).getThreadId());
                        } else {
                            Log.e("NO", "NO");
                        }
                    }


                } catch (Exception e) {
                }

            }
            private void goToChatBox(String id) {
                // receiver_id carries the thread id found above, while from_img and uName come
                // from this row; the whole ids, name and image lists go along as extras.
                mContext.startActivity(new Intent(mContext, ChatBox.class)
                        .putExtra("receiver_id", id)
                        .putExtra("from_img", image.get(position))
                        .putExtra("uName", name.get(position))
                        .putExtra("ids", ids)
                        .putExtra("names", name)
                        .putExtra("images", image)
                        .putExtra("onc", "no")
                );
            }
        });

        try {
            // Roles 2 to 15 set the label and call setTheRoleName for the status line and circle.
            // Roles 16, 17, 18, 19 and 21 only set the label and leave the status text and circle
            // as the holder had them. An id matching no branch, such as "1" or "20", changes
            // nothing.
            if (roleIds.get(position).equalsIgnoreCase("3")){
                holder.roleTxt.setText(mContext.getString(R.string.guardian));

                setTheRoleName(holder, position, mContext.getString(R.string.guardian));
            } else if (roleIds.get(position).equals("2")){
                holder.roleTxt.setText(mContext.getString(R.string.schooladmin));
                setTheRoleName(holder, position, mContext.getString(R.string.schooladmin));
            } else if (roleIds.get(position).equals("4")){
                holder.roleTxt.setText(mContext.getString(R.string.teacher));
                setTheRoleName(holder, position, mContext.getString(R.string.teacher));
            } else if (roleIds.get(position).equals("5")){
                holder.roleTxt.setText(mContext.getString(R.string.otherstaff));
                setTheRoleName(holder, position, mContext.getString(R.string.otherstaff));
            } else if (roleIds.get(position).equals("7")){
                holder.roleTxt.setText(mContext.getString(R.string.accountant));
                setTheRoleName(holder, position, mContext.getString(R.string.accountant));
            } else if (roleIds.get(position).equals("8")){
                holder.roleTxt.setText(mContext.getString(R.string.manager));
                setTheRoleName(holder, position, mContext.getString(R.string.manager));
            } else if (roleIds.get(position).equals("9")){
                holder.roleTxt.setText(mContext.getString(R.string.adviser));
                setTheRoleName(holder, position, mContext.getString(R.string.adviser));
            } else if (roleIds.get(position).equals("10")){
                holder.roleTxt.setText(mContext.getString(R.string.financialadmin));
                setTheRoleName(holder, position, mContext.getString(R.string.financialadmin));
            } else if (roleIds.get(position).equals("11")){
                holder.roleTxt.setText(mContext.getString(R.string.teachersupervisor));
                setTheRoleName(holder, position, mContext.getString(R.string.teachersupervisor));
            } else if (roleIds.get(position).equals("12")){
                holder.roleTxt.setText(mContext.getString(R.string.floorsupervisor));
                setTheRoleName(holder, position, mContext.getString(R.string.floorsupervisor));
            } else if (roleIds.get(position).equals("13")){
                holder.roleTxt.setText(mContext.getString(R.string.kagancoach));
                setTheRoleName(holder, position, mContext.getString(R.string.kagancoach));
            } else if (roleIds.get(position).equals("14")){
                holder.roleTxt.setText(mContext.getString(R.string.admissionofficer));
                setTheRoleName(holder, position, mContext.getString(R.string.admissionofficer));
            } else if (roleIds.get(position).equals("15")){
                holder.roleTxt.setText(mContext.getString(R.string.successpartner));
                setTheRoleName(holder, position, mContext.getString(R.string.successpartner));
            } else if (roleIds.get(position).equals("6")){
                holder.roleTxt.setText(mContext.getString(R.string.student));
                setTheRoleName(holder, position, mContext.getString(R.string.student));
            } else if (roleIds.get(position).equals("16")){
                holder.roleTxt.setText(mContext.getString(R.string.activity_offecres));
            } else if (roleIds.get(position).equals("17")){
                holder.roleTxt.setText(mContext.getString(R.string.employees));
            } else if (roleIds.get(position).equals("18")){
                holder.roleTxt.setText(mContext.getString(R.string.school_leaders));
            } else if (roleIds.get(position).equals("19")){
                holder.roleTxt.setText(mContext.getString(R.string.doso));
            } else if (roleIds.get(position).equals("21")){
                holder.roleTxt.setText(mContext.getString(R.string.personal_driver));
            }
        } catch (Exception e) {
            // A null role list or a missing entry hides the whole role section.
            holder.roleSection.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the status string, a bar, then the role name into the status line, and picks the
     * matching circle. Only a status equal to offline, ignoring case, counts as offline; any other
     * value, such as away, shows online, and a missing entry falls back to offline. Example: a
     * statuss entry of Offline with the teacher role gives offline_status + " | " + teacher.
     */
    private void setTheRoleName(MyViewHolder holder, int position, String roleName) {
        try {
            if (statuss.get(position).equalsIgnoreCase("offline")){
                holder.userChatStatus.setText(mContext.getString(R.string.offline_status) + " | " + roleName);
                holder.onOffCircle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.offline_circle));
            } else {
                holder.userChatStatus.setText(mContext.getString(R.string.online_status) + " | " + roleName);
                holder.onOffCircle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.online_circle));
            }
        } catch (Exception e) {
            holder.userChatStatus.setText(mContext.getString(R.string.offline_status) + " | " + roleName);
            holder.onOffCircle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.offline_circle));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }
}
