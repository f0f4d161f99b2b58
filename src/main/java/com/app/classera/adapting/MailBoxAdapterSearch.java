/*
 * A list adapter that shows mail rows loaded once from the local database when it is built. Each
 * getView call points the adapter's shared view fields at the current row through ButterKnife. It
 * then fills those fields from the message at that position and sets a click handler for the row.
 * Tapping a row opens MailBoxDetails with the message id, the marker "notnew" and the message's
 * own type. Rows keep the list order; getItem and getItemId both return the position.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.MailBoxSearch;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class MailBoxAdapterSearch extends BaseAdapter {


    /**
     * One helper per adapter, used only by the constructor to load the list.
     */
    private DBHelper DB;

    /**
     * These fields refer only to the row most recently bound, so init and listener must run after
     * ButterKnife.bind in getView.
     */
    @Bind(R.id.sendername)
    TextView senderName;
    @Bind(R.id.subject)
    TextView subject;
    @Bind(R.id.body)
    TextView body;
    @Bind(R.id.timem)
    TextView time;
    @Bind(R.id.senderimg)
    ImageView senderImage;
    @Bind(R.id.readimg)
    ImageView readicon;
    @Bind(R.id.prioimg)
    ImageView priorityicon;


    private ArrayList<MailBoxSearch> allMailBox;
    private Context context;

    private String type;

    private LayoutInflater layoutInflater;

    /**
     * Each listed type makes the same call with an empty argument. "trash" has no break and
     * continues into "archive", which repeats that call. A type not listed leaves allMailBox
     * unassigned.
     */
    public MailBoxAdapterSearch(Context context, String type) {

        this.context = context;
        this.DB = new DBHelper(context);

        this.layoutInflater = LayoutInflater.from(context);
        this.type = type;

        switch (type) {
            case "inbox":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;
            case "draft":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;
            case "trash":

                allMailBox = DB.getMessagesByTypeSearch("");

            case "archive":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;
            case "sent":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;


            case "mailbox,father":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;
            case "sent,father":
                allMailBox = DB.getMessagesByTypeSearch("");
                break;


        }
    }

    /**
     * Each position is its own view type, so a recycled view is only offered back for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The count must be greater than the largest type returned, which is size - 1; with 3 messages
     * it is 3. Math.max keeps it at least 1 for an empty list. The starting value 2 is kept if
     * size() throws, for example when the list was never assigned.
     */
    @Override
    public int getViewTypeCount() {
        int size = 2;
        try {
            size = Math.max(allMailBox.size(), 1);
        } catch (Exception e) {

        }
        return size;
    }

    @Override
    public int getCount() {

        return allMailBox.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mail_box_item, parent, false);
        }

        // Rebinding on every call is needed because recycled and new rows both must become the
        // targets of the shared fields.
        ButterKnife.bind(this, convertView);

        init(position);
        listener(convertView, position);

        return convertView;
    }

    private void listener(View convertView, final int position) {


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the message is read from the
                // list only when the row is tapped.
                context.startActivity(new Intent(context, MailBoxDetails.class).putExtra("msgId", allMailBox.get(position).getMessageid()).putExtra("cond", "notnew").putExtra("type", allMailBox.get(position).getType()));
            }
        });


    }

    private void init(int position) {
        senderName.setText(allMailBox.get(position).getFullname());
        subject.setText(allMailBox.get(position).getTitle());


        // The length is checked before trimming. A body of "  " has length 2, so it is shown
        // trimmed as an empty text instead of "....".
        if (allMailBox.get(position).getBody().length() > 0) {

            body.setText(allMailBox.get(position).getBody().trim());

        } else {
            body.setText("....");
        }

        time.setText(new DateHelper(allMailBox.get(position).getCreated(), context).DateFormated());
        // A photo value of "multi", in any letter case, shows the group icon; any other value is
        // treated as an image address and loaded as an oval.
        if (allMailBox.get(position).getSenderphtoto().equalsIgnoreCase("multi")) {

            senderImage.setImageResource(R.drawable.icon_m_ids);
        } else {
            new ImageLoad(context, allMailBox.get(position).getSenderphtoto(), senderImage).loadImageByUrlOval();


        }
        // Only the exact string "0" hides the priority icon.
        if (allMailBox.get(position).getPriority().equals("0")) {

            priorityicon.setVisibility(View.INVISIBLE);
        }
        // Only the exact, case-sensitive string "true" counts as read. Any other value, for
        // example "1", shows the unread icon and highlights the time in the primary colour, with
        // the body and sender name in bold.
        if (allMailBox.get(position).getRead().equals("true")) {

            readicon.setImageResource(R.drawable.read);
        } else {
            readicon.setImageResource(R.drawable.unread);
            time.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            body.setTypeface(null, Typeface.BOLD);
            senderName.setTypeface(null, Typeface.BOLD);
        }
    }
}
