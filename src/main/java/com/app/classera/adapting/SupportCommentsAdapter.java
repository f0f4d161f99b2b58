/*
 * Shows support comments, one row per entry of the body list, using parallel lists of names, image
 * addresses, dates, bodies and attachment counts. getView inflates the row when needed, binds a
 * holder to it, fills the texts, starts the avatar load and labels the attachment count. Each
 * position is its own view type, so a recycled view passed in was built for the same position.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupportCommentsAdapter extends BaseAdapter {
    private Map<Integer, List<String>> map1, map2;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> cUserNames, cUserImages,
            cbodys, cDates, countAttachmentsForComments;

    /**
     * Every list is read by the same index, so each needs at least as many entries as the body
     * list, which sets the row count.
     */
    public SupportCommentsAdapter(Context context, ArrayList<String> cUserNames,
                                  ArrayList<String> cUserImages, ArrayList<String> cbodys,
                                  ArrayList<String> cDates, ArrayList<String> countAttachmentsForComments) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.cUserNames = cUserNames;
        this.cUserImages = cUserImages;
        this.cbodys = cbodys;
        this.cDates = cDates;
        this.countAttachmentsForComments = countAttachmentsForComments;
    }

    @Override
    public int getCount() {
        return cbodys.size();
    }

    @Override
    public int getViewTypeCount() {
        // The position doubles as the view type, so there is one type per row. The value never
        // drops below one, which the list view requires even with no rows.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_support_comments, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);

        // Keeps only the text before the first space of the date value; a value with no space is
        // shown whole.
        holder.dateSupport.setText(cDates.get(position).split(" ")[0]);
        holder.supportBody.setText(cbodys.get(position));
        holder.userNameSupport.setText(cUserNames.get(position));
        // The static load call takes no arguments, so it depends on the address and view given to
        // the constructor just before it. Keep the two lines in this order.
        new ImageLoad(context, cUserImages.get(position), holder.userImageSupport);
        ImageLoad.loadImageByUrlFull();
        try {
            // A count of one or more picks the attach string, and zero or less picks attachs. Text
            // that is not a number makes parseInt throw, and the label is hidden instead.
            if (Integer.parseInt(countAttachmentsForComments.get(position)) >= 1)
                holder.attachmentsCount.setText(countAttachmentsForComments.get(position) + " " + context.getString(R.string.attach));
            else
                holder.attachmentsCount.setText(countAttachmentsForComments.get(position) + " " + context.getString(R.string.attachs));
        } catch (Exception e) {
            holder.attachmentsCount.setVisibility(View.GONE);
        }
        // Stores the attachment label on the row under its own id, so code holding the row can
        // reach it with getTag.
        convertView.setTag(R.id.attachments_count, holder.attachmentsCount);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.user_image_support)
        CircleImageView userImageSupport;
        @Bind(R.id.user_name_support)
        TextView userNameSupport;
        @Bind(R.id.date_support)
        TextView dateSupport;
        @Bind(R.id.support_body)
        TextView supportBody;
        @Bind(R.id.comments_count)
        TextView commentsCount;
        @Bind(R.id.attachments_count)
        TextView attachmentsCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
