/*
 * Shows a list of participants as users_list_row rows with a round picture and a name. Each
 * entry's type is only written to the log. The constructor keeps the list and reads session stores
 * and the device language. onCreateViewHolder inflates a row that MyViewHolder binds, and
 * onBindViewHolder fills it from the entry at that position. The role and seen sections are never
 * touched here, so they keep the visibility the layout gives them.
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

public class PartAdaptJustNotSeenAndSeen extends RecyclerView.Adapter<PartAdaptJustNotSeenAndSeen.MyViewHolder> {

    private Context mContext;
    private ArrayList<ParticepentsData> id;
    private ArrayList<NwObj> userItems;
    private SessionManager auth, cooke;
    private SessionManager otherUsers;
    private String roleId;
    private SessionManager sId;
    private String languageSi, lang;

    private static final int PENDING_REMOVAL_TIMEOUT = 00;

    private Handler handler = new Handler();

    HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    /**
     * My View Holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.role_txt)
        TextView roleTxt;
        @Bind(R.id.role_section)
        LinearLayout roleSection;
        @Bind(R.id.seen_section)
        LinearLayout seenSection;
        @Bind(R.id.user_img)
        CircleImageView userImg;
        @Bind(R.id.user_chat_name)
        TextView userChatName;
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


    /**
     * The list is stored by reference, not copied. The language value must not be null, because
     * equalsIgnoreCase is called on it. "english" in any case gives "eng"; any other value gives
     * "ara".
     */
    public PartAdaptJustNotSeenAndSeen(Context mContext, ArrayList<ParticepentsData> id) {
        this.mContext = mContext;
        this.itemsPendingRemoval = new ArrayList<>();
        auth = new SessionManager(mContext, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        languageSi = deviceLanguage.getDeviceLanguage();
        if (languageSi.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(mContext, "Cooke");
        sId = new SessionManager(mContext, "SID");
        this.id = id;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.users_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * True only when the "ParentId" entry of "ParentView" is exactly "3"; a null entry throws
     * NullPointerException.
     */
    public boolean isParentView() {
        SessionManager sessionManager = new SessionManager(mContext, "ParentView");
        String ParentView = sessionManager.getSessionByKey("ParentId");
        if (ParentView.equals("3"))
            return true;
        else
            return false;
    }

    private List<String> itemsPendingRemoval;

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The ImageLoad instance is dropped right away. The image and target view reach only its
        // constructor, and the static call that follows takes no arguments.
        new ImageLoad(mContext, id.get(position).getImage(), holder.userImg);
        ImageLoad.loadImageByUrlFull();

            /*Handle The User Chat Name*/
        try {
            // Any exception is swallowed and the name view keeps its old text.
            holder.userChatName.setText(id.get(position).getName());
        } catch (Exception ex) {
        }
        // A type equal to "noseen" in any case, such as "NoSeen", is logged under "NO seen"; every
        // other type is logged under "Seen". A null type throws inside the try, and then nothing
        // is logged. The row looks the same in every case.
        try {
            if (id.get(position).getType().equalsIgnoreCase("noseen"))
                Log.e("NO seen", "" + id.get(position).getName());
            else
                Log.e("Seen", "" + id.get(position).getName());
        } catch (Exception ex) {
        }
        // These four views are hidden on every row, whatever the entry holds.
        holder.userChatStatus.setVisibility(View.GONE);
        //   /*Handle count number Massages*/
        holder.countOfTheUnreadMsgsTxt.setVisibility(View.GONE);

        //  /*Handle online or offline flag*/
        holder.onOffCircle.setVisibility(View.GONE);
        holder.arrow_go.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return id.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so it changes whenever rows shift.
        return position;
    }

}
