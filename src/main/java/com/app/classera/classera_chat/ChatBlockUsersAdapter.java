/*
 * Displays blocked users from six parallel lists that belong to the calling activity, and removes
 * a row by sending an unblock request. Names serve as keys: pendingRemoval records the name and
 * posts a runnable to the handler, and the runnable finds the row again by name and calls remove.
 * remove sends the unblock for that row's id, then deletes that index from all six lists so they
 * stay aligned. A second row with an identical name is skipped while the first is pending, and
 * indexOf finds the first match.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBlockUsersAdapter extends RecyclerView.Adapter<ChatBlockUsersAdapter.MyViewHolder> {
    /**
     * With zero delay, the removal runs on the next pass of the handler's message queue rather
     * than after a wait.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    private Context mContext;
    private List<String> itemsPendingRemoval;
    /**
     * The Handler is tied to the looper of the thread that creates the adapter, so removals run on
     * that thread.
     */
    private Handler handler = new Handler(); // handler for running delayed runnables
    HashMap<String, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending removal runnables
    ArrayList<String> dataLisst;
    private SessionManager auth;
    private String language;
    private String lang;
    private SessionManager cooke;
    private SessionManager sId, otherUsers;
    ArrayList<String> id;
    ArrayList<String> name;
    ArrayList<String> image;
    ArrayList<String> roleIds;
    ArrayList<String> schoolId;
    ArrayList<String> statuss;
    String cID;
    private String roleId;
    private SessionManager mainURLAndAccessToken;

    /**
     * Keeps references to the caller's lists without copying them, so the activity sees every
     * removal. The Cllang value uses the same eng/ara mapping as the activity.
     */
    public ChatBlockUsersAdapter(Context mContext, ArrayList<String> id, ArrayList<String> name, ArrayList<String> image,
                                 ArrayList<String> roleIds,
                                 ArrayList<String> schoolId,
                                 ArrayList<String> statuss) {
        this.mContext = mContext;
        itemsPendingRemoval = new ArrayList<>();
        auth = new SessionManager(mContext, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(mContext, "Cooke");
        sId = new SessionManager(mContext, "SID");

        this.id = id;
        this.name = name;
        this.image = image;
        this.roleIds = roleIds;
        this.schoolId = schoolId;
        this.statuss = statuss;

        mainURLAndAccessToken = new SessionManager(mContext,
                "URLANDACCESS");


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_blockk_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Returns true only while the name at this position waits in itemsPendingRemoval. With a zero
     * timeout this lasts until the next message-queue pass.
     */
    public boolean isPendingRemoval(int position) {
        String data = name.get(position);
        return itemsPendingRemoval.contains(data);
    }

    /**
     * For example, a tap on row 2 named "A B" records "A B" and posts its runnable. A second tap
     * before the runnable runs finds the name already recorded and schedules nothing.
     */
    public void pendingRemoval(final int position) {

        final String userName = name.get(position);
        if (!itemsPendingRemoval.contains(userName)) {
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The row is looked up again by name at run time, because earlier removals may
                    // have shifted its position.
                    remove(name.indexOf(userName));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(userName, pendingRemovalRunnable);
            itemsPendingRemoval.add(userName);

        }
    }

    /**
     * Clears the pending mark, sends the unblock, then removes this index from all six lists and
     * tells the adapter which row went away.
     */
    public void remove(int position) {
        String data = name.get(position);
        if (itemsPendingRemoval.contains(data)) {
            itemsPendingRemoval.remove(data);
        }
        if (data.contains(data)) {

            // Called before id.remove because it reads the id at this position. The row is removed
            // locally whether or not the request succeeds, or whether the device is online.
            unBlockUser(position);
            name.remove(position);
            // keep the parallel lists aligned with the names
            id.remove(position);
            image.remove(position);
            roleIds.remove(position);
            schoolId.remove(position);
            statuss.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Posts user_block_id as a form parameter, with the same auth, language and school headers the
     * screen uses. The response is only logged; an error shows a toast.
     */
    private void unBlockUser(final int position) {
        new Connection(mContext);
        if (Connection.isOnline()) {
            // read the id now, the params are built later when the request is sent
            final String userBlockId = id.get(position);
            // When CustomParam.school is CLASSERA, the base URL and query come from the url and
            // acc values in URLANDACCESS; otherwise fixed values are used.
            StringRequest unblockUsersRequest = new StringRequest(com.android.volley.Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-platform.example/") + "/ChatsUsers/unblock_users/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("unblock ", response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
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


            AppController.getInstance().addToRequestQueue(unblockUsersRequest);


        } else {
            Toast.makeText(mContext, mContext.getString(R.string.con), Toast.LENGTH_SHORT).show();

        }


    }


    /**
     * Each position counts as its own view type, so a holder is reused only for the same position
     * index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        new ImageLoad(mContext, image.get(position), holder.userImg);
        ImageLoad.loadImageByUrlFull();
        holder.userChatName.setText(name.get(position));
        // Any status other than offline, ignoring case, shows as online. The activity always
        // supplies offline.
        if (statuss.get(position).equalsIgnoreCase("offline")) {
            holder.userChatStatus.setText(mContext.getString(R.string.offline_status));
        } else {
            holder.userChatStatus.setText(mContext.getString(R.string.online_status));
        }
        // The unread-count badge in the shared row layout is always hidden in this list.
        holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);


    }


    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a row's id changes when a row above it is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the name list, so the other five lists must be at least this long
        // for binding to work.
        return name.size();
    }


    /**
     * Its view fields are filled by ButterKnife.bind in the constructor through the generated
     * binder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.role_section)
        LinearLayout roleSection;
        @Bind(R.id.role_txt)
        TextView roleTxt;
        @Bind(R.id.user_img)
        CircleImageView userImg;
        @Bind(R.id.user_chat_name)
        TextView userChatName;
        @Bind(R.id.user_chat_status)
        TextView userChatStatus;
        @Bind(R.id.count_of_the_unread_msgs_txt)
        TextView countOfTheUnreadMsgsTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


}
