/*
 * Feeds a RecyclerView of chat groups, one row per ChatGroup, showing the group name and a
 * one-letter avatar. Tapping a row opens ChatBox for that group's thread, passing the group's
 * details along with the id, name and image lists given to the constructor. Only the first row
 * shows the role section header.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupChatUsersAdapterUn extends RecyclerView.Adapter<GroupChatUsersAdapterUn.MyViewHolder> {

    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    private Handler handler = new Handler(); // handler for running delayed runnables
    HashMap<String, Runnable> pendingRunnables = new HashMap<>();
    private Context mContext;
    private List<String> itemsPendingRemoval;
    private SessionManager otherUsers;
    private ArrayList<String> id,name, image;
    private String roleId;
    ArrayList<ChatGroup> groups;
    ArrayList<String> unreads;

    private SessionManager auth, cooke, sId;
    private String lang, language;
    String cID;
    /**
     * The id, name and image lists are kept as given and passed whole to ChatBox on every tap;
     * groups alone sets the row count.
     */
    public GroupChatUsersAdapterUn(Context mContext
            ,ArrayList<ChatGroup> groups, ArrayList<String> id, ArrayList<String> name, ArrayList<String> image) {

        this.mContext = mContext;
        itemsPendingRemoval = new ArrayList<>();
        this.auth = new SessionManager(mContext, "Auth");
        DeviceLanguage dl = new DeviceLanguage();
        language = dl.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        this.cooke = new SessionManager(mContext, "Cooke");
        this.sId = new SessionManager(mContext, "SID");
        this.groups = groups;
        this.unreads = unreads;
        this.id = id;
        this.image = image;
        this.name = name;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grup_chat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only rebound to the position it was
        // made for; that is why role_section, hidden for later rows, never needs setting back to
        // visible for row 0.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            // Failures here are swallowed, leaving the text as inflated.
            holder.userChatName.setText(groups.get(position).groupName);
        }catch (Exception ee){}


        try {
            // Avatar is the first character of the trimmed group name, upper-cased: " maths "
            // gives "M"; a blank or null name throws inside the try and the avatar keeps its
            // layout text.
            holder.groupAvatar.setText(groups.get(position).getGroupName().trim().substring(0, 1).toUpperCase());
        }catch (Exception ee){}


        if(position > 0){
            holder.role_section.setVisibility(View.GONE);
        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // receiver_id carries the group's thread id; from_img is a fixed avatar URL, and
                // ids, names and images are the full lists, not this row's entries.
                mContext.startActivity(new Intent(mContext, ChatBox.class)
                        .putExtra("receiver_id", groups.get(position).getThread_id())
                        .putExtra("from_img", "https://www.yourfirstpatient.com/assets/default-user-avatar-thumbnail@2x-ad6390912469759cda3106088905fa5bfbadc41532fbaa28237209b1aa976fc9.png")
                        .putExtra("uName", groups.get(position).getGroupName())
                        .putExtra("creator_id", groups.get(position).getCreatorId())
                        .putExtra("ids", id)
                        .putExtra("names", name)
                        .putExtra("images", image)
                );

            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.role_section)
        LinearLayout role_section;
        @Bind(R.id.user_chat_name)
        TextView userChatName;

        @Bind(R.id.group_avatar)
        TextView groupAvatar;

        @Bind(R.id.item_row)
        LinearLayout row;

        public MyViewHolder(View view) {
            super(view);
            // Fills the four @Bind fields from the row view, so onBindViewHolder can use them
            // right after onCreateViewHolder.
            ButterKnife.bind(this, view);
        }
    }
}
