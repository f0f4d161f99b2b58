/*
 * Lists the locally stored mail messages of one folder as clickable rows, reading them once from
 * DBHelper when the adapter is built. For each row, getView points the adapter's own @Bind fields
 * at the row being drawn. init then fills those fields from the message at that position, and
 * listener sets the row to open MailBoxDetails for it. Each position is given its own view type,
 * so a recycled row comes back only for the position it was first built for.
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
import com.app.classera.database.oop.MailBox;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class MailBoxAdapter extends BaseAdapter {
    private Context context;
    private DBHelper DB;
    private String type;
    private LayoutInflater layoutInflater;
    private ArrayList<MailBox> allMailBox;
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

    public MailBoxAdapter(Context context, String type) {
        this.context = context;
        this.DB = new DBHelper(context);
        this.layoutInflater = LayoutInflater.from(context);
        this.type = type;
        // The type picks a WHERE clause. Inbox and sent are grouped by id with the newest first;
        // draft, trash and archive are unordered. The two ",father" types load the same rows as
        // inbox and sent. Any other value leaves allMailBox null.
        switch (type) {
            case "inbox":
                allMailBox = DB.getMessagesByType("WHERE type='inbox' group by id order by created desc");
                break;
            case "draft":
                allMailBox = DB.getMessagesByType("WHERE type='draft'");
                break;
            case "trash":
                allMailBox = DB.getMessagesByType("WHERE type='trash'");
                break;
            case "archive":
                allMailBox = DB.getMessagesByType("WHERE type='archive'");
                break;
            case "sent":
                allMailBox = DB.getMessagesByType("WHERE type='sent' group by id order by created desc");
                break;
            case "mailbox,father":
                allMailBox = DB.getMessagesByType("WHERE type='inbox' group by id order by created desc");
                break;
            case "sent,father":
                allMailBox = DB.getMessagesByType("WHERE type='sent' group by id order by created desc");
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own type: with five messages the types are 0 to 4, matching a
        // count of 5 from getViewTypeCount.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        try {
            // At least one type is required even for an empty folder. When allMailBox is null, the
            // size call throws and 2 is returned.
            return Math.max(1, allMailBox.size());
        } catch (Exception e) {
            return 2;
        }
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
        // Must run before init, which writes through the adapter's fields; it re-points all seven
        // of them at this convertView.
        ButterKnife.bind(this, convertView);

        init(position);
        listener(convertView, position);
        return convertView;
    }

    private void listener(View convertView, final int position) {
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ty is "sent" only when the stored type equals "sentx" ignoring case, and
                        // "xxxx" otherwise; the raw type is also passed as type.
                        context.startActivity(new Intent(context, MailBoxDetails.class)
                                .putExtra("msgId", allMailBox.get(position).getMessageid())
                                .putExtra("cond", "notnew")
                                .putExtra("ty", allMailBox.get(position).getType().equalsIgnoreCase("sentx") ? "sent" : "xxxx")
                                .putExtra("type", allMailBox.get(position).getType()));
                    }
                });
    }

    private void init(int position) {
        senderName.setText(allMailBox.get(position).getFullname());
        subject.setText(allMailBox.get(position).getTitle());
        // Length is tested before trimming, so a body of only spaces passes the test and shows as
        // empty text. A body of length zero shows "....".
        if (allMailBox.get(position).getBody().length() > 0)
            body.setText(allMailBox.get(position).getBody().trim());
        else
            body.setText("....");
        time.setText(new DateHelper(allMailBox.get(position).getCreated(), context).DateFormated());

        // "multi" in the photo field, in any case, selects the local group icon; any other value
        // is loaded as an image URL and shown as an oval.
        if (allMailBox.get(position).getSenderphtoto().equalsIgnoreCase("multi")) {
            senderImage.setImageResource(R.drawable.icon_m_ids);
        } else {
            new ImageLoad(context, allMailBox.get(position).getSenderphtoto(), senderImage).loadImageByUrlOval();
        }

        // Only "0" hides the priority icon; other values leave its visibility as the layout or an
        // earlier draw of this position set it.
        if (allMailBox.get(position).getPriority().equals("0")) {
            priorityicon.setVisibility(View.INVISIBLE);
        }

        // Uses an exact, case-sensitive match on "true". Any other value marks the row unread with
        // the unread icon, a primary-colour time and a bold sender name and body.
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
