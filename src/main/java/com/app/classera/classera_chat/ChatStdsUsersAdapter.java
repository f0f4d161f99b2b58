/*
 * Shows a list of strings in a RecyclerView, one users_stds_list_row per entry, with the string as
 * the user's name and the unread counter set to 1. Rows can be queued for removal: pendingRemoval
 * posts a Runnable on a Handler tied to the thread that created the adapter and records the string
 * in itemsPendingRemoval and pendingRunnables. When the Runnable runs, remove drops the entry from
 * the list and notifies the RecyclerView. Pending state is keyed by the string value, not by
 * position, so list entries with equal text share one pending record.
 */
package com.app.classera.classera_chat;

import android.content.Context;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatStdsUsersAdapter extends RecyclerView.Adapter<ChatStdsUsersAdapter.MyViewHolder> {
    /**
     * With a zero delay, postDelayed runs the removal on the Handler's next pass rather than
     * inside the pendingRemoval call.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 0;
    private Context mContext;
    ArrayList<String> dataLisst;
    private Handler handler = new Handler();
    private List<String> itemsPendingRemoval;
    HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    public ChatStdsUsersAdapter(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        dataLisst = data;
        itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public ChatStdsUsersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_stds_list_row, parent, false);
        return new ChatStdsUsersAdapter.MyViewHolder(itemView);
    }


    public boolean isPendingRemoval(int position) {
        String data = dataLisst.get(position);
        return itemsPendingRemoval.contains(data);
    }

    public void pendingRemoval(int position) {
        final String item = dataLisst.get(position);
        if (!itemsPendingRemoval.contains(item)) {
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The index is looked up when the Runnable runs, so removals made in between
                    // do not leave it pointing at the wrong row. indexOf returns the first equal
                    // entry, and the item must still be in the list at that time.
                    remove(dataLisst.indexOf(item));
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            itemsPendingRemoval.add(item);
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    public void remove(int position) {
        String data = dataLisst.get(position);
        if (itemsPendingRemoval.contains(data)) {
            itemsPendingRemoval.remove(data);
        }
        if (data.contains(data)) {

            dataLisst.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ChatStdsUsersAdapter.MyViewHolder holder, final int position) {
        holder.countOfTheUnreadMsgsTxt.setText("1");
        holder.userChatName.setText(dataLisst.get(position));
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemCount() {
        return dataLisst.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.role_txt)
        TextView roleTxt;
        @Bind(R.id.role_section)
        LinearLayout roleSection;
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
