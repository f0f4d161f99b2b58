/*
 * Feeds a RecyclerView of chat participants, one row per ParticepentsData entry, showing only the
 * avatar and name. Each bind loads the entry's image into the round avatar and hides the status,
 * unread count, online dot and arrow views that the row layout also holds. isParentView separately
 * reports whether the "ParentView" session marks a parent view.
 */
package com.app.classera.classera_chat;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartAdapt extends RecyclerView.Adapter<PartAdapt.MyViewHolder> {

    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    private Handler handler = new Handler(); // handler for running delayed runnables
    HashMap<String, Runnable> pendingRunnables = new HashMap<>();
    private Context mContext;
    private List<String> itemsPendingRemoval;
    private SessionManager otherUsers;
    /**
     * Participant entries read by position in onBindViewHolder; the list size is the row count.
     */
    private ArrayList<ParticepentsData> id;
    private String roleId;

    private SessionManager auth, cooke, sId;
    private String lang, language;
private ArrayList<NwObj> th;
    public PartAdapt(Context mContext, ArrayList<ParticepentsData> id) {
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
        this.id = id;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_list_row, parent, false);
        return new MyViewHolder(itemView);
    }
    /**
     * True only when the stored ParentId is exactly "3"; any other value gives false.
     */
    public boolean isParentView(){
        boolean parentV = false;
        SessionManager parentView = new SessionManager(mContext, "ParentView");
        if(parentView.getSessionByKey("ParentId").equals("3")){
            parentV = true;
        }
        return parentV;
    }
    @Override
    public int getItemViewType(int position) {
        // Per-position view types mean a holder is only rebound to its own position, so the views
        // hidden in onBindViewHolder never need to be made visible again for another row.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Log.e("DA =? ", id.get(position).getName());
        new ImageLoad(mContext, id.get(position).getImage(), holder.userImg).loadImageByUrlFull();

        try{
            // Any exception from setting the name is swallowed, leaving the layout's text in
            // place.
            holder.userChatName.setText(id.get(position).getName());
        }catch(Exception ee){}

        // The row layout holds status, unread and arrow views this list doesn't use; GONE removes
        // them along with their space.
        holder.userChatStatus.setVisibility(View.GONE);
        holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);
        holder.onOffCircle.setVisibility(View.GONE);
        holder.arrow_go.setVisibility(View.GONE);



    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return id.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.role_section)
        LinearLayout roleSection;
        @Bind(R.id.user_img)
        CircleImageView userImg;
        @Bind(R.id.user_chat_name)
        TextView userChatName;
        @Bind(R.id.role_txt)
        TextView roleTxt;
        @Bind(R.id.user_chat_status)
        TextView userChatStatus;
        @Bind(R.id.count_of_the_unread_msgs_txt)
        TextView countOfTheUnreadMsgsTxt;
        @Bind(R.id.on_off_circle)
        ImageView onOffCircle;
        @Bind(R.id.item_row)
        LinearLayout row;
        @Bind(R.id.arrow_go)
        ImageView arrow_go;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
