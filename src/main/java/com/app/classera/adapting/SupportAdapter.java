/*
 * Renders support tickets held as thirteen parallel string lists, one entry per ticket at the same
 * index; the id list sets the row count. getView reuses or inflates a custom_support row, binds a
 * new ViewHolder to it and sets a click that opens SupportDetails with the ticket's id and title.
 * It picks a status badge, cuts long labels to ten characters and loads the avatar. It also shows
 * only the part of the created value before the first space and builds a comment-count label.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.SupportDetails;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SupportAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList <String> id  ,title ,body  ,priorityId  ,priority  ,module,type  ,schoolname  ,commentcount ,status  ,created ,userAvatar ,userName;
    /**
     * Arguments map to fields by position: the second from last is the user name and the last is
     * the avatar URL. Every list must be at least as long as i.
     */
    public SupportAdapter(Context c, ArrayList<String> i, ArrayList<String> t,
                              ArrayList<String> b, ArrayList<String> pId,
                              ArrayList<String> p, ArrayList<String> m,
                              ArrayList<String> t1, ArrayList<String> s,
                              ArrayList<String> ccount,
                              ArrayList<String> st , ArrayList<String> cr,
                              ArrayList<String> un ,ArrayList<String> u_A) {
        context             = c;
        layoutInflater      = LayoutInflater.from(c);
        id = i;
        title = t;
        body = b;
        priorityId = pId;
        priority = p;
        module = m;
        type = t1;
        schoolname = s;
        commentcount = ccount;
        status = st;
        created = cr;
        userAvatar =u_A;
        userName = un;
    }

    @Override
    public int getCount() {
        return id.size();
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
            convertView = layoutInflater.inflate(R.layout.custom_support, parent, false);
        }
         // A new holder is bound on every call, including for a reused row, so its fields always
         // point at this row's views.
         final ViewHolder val = new ViewHolder(convertView);
        // The listener is replaced on each bind, so a reused row opens the ticket for its current
        // position, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SupportDetails receives the ticket id under "supportId" and its title under
                // "title".
                context.startActivity(new Intent (context,SupportDetails.class).putExtra("supportId",id.get(position))
                .putExtra("title",title.get(position)));
            }
        });

        // Status matching ignores case. Open uses the same closed_rounded background as Closed.
        // Any other status shows its text with no badge background.
        if(status.get(position).equalsIgnoreCase("Open")){
            val.supportType.setText(status.get(position));
            Drawable d = ContextCompat.getDrawable(context, R.drawable.closed_rounded);
            val.supportType.setBackground(d);
        }else if(status.get(position).equalsIgnoreCase("Inprogress")){
            val.supportType.setText(status.get(position));
            Drawable d = ContextCompat.getDrawable(context, R.drawable.inprog_rounded);
            val.supportType.setBackground(d);
        }else if(status.get(position).equalsIgnoreCase("Pending")){
            val.supportType.setText(status.get(position));
            Drawable d = ContextCompat.getDrawable(context, R.drawable.pending_rounded);
            val.supportType.setBackground(d);
        }else if(status.get(position).equalsIgnoreCase("Closed")){
            Drawable d = ContextCompat.getDrawable(context, R.drawable.closed_rounded);
            val.supportType.setBackground(d);
            val.supportType.setText(status.get(position));
        }else{
            val.supportType.setText(status.get(position));
            // Clearing the background removes a badge left on a recycled row from an earlier
            // status.
            val.supportType.setBackground(null);
        }
        // Labels longer than ten characters keep their first eight characters plus "..", so
        // "Performance" (11 characters) shows "Performa..", while a 10-character label shows
        // unchanged.
        if(type.get(position).length()>10){
            val.bugType.setText(type.get(position).substring(0,8)+"..");
        }
        else{
            val.bugType.setText(type.get(position));
        }
        if(module.get(position).length()>10){
            val.moduleBug.setText(module.get(position).substring(0,8)+"..");
        }
        else{
            val.moduleBug.setText(module.get(position));
        }

        if(schoolname.get(position).length()>10){
            val.schoolsBug.setText(schoolname.get(position).substring(0,8)+"..");
        }
        else{
            val.schoolsBug.setText(schoolname.get(position));
        }
        val.commentAbs.setText(title.get(position));
        // The avatar URL comes from the last constructor argument, indexed by the same position.
        new ImageLoad(context, userAvatar.get(position), val.userImageSupport);
        ImageLoad.loadImageByUrlFull();
        val.userNameSupport.setText(userName.get(position));
        // Only the text before the first space is shown; a value with no space is shown whole.
        val.dateSupport.setText(created.get(position).split(" ")[0]);
        val.supportBody.setText(body.get(position));
        try {
            // A count of 1 or more uses the cmmnts string and 0 or less uses cmmnt, so "3" shows
            // "3" followed by cmmnts. A value that fails to parse as an integer is shown as it
            // stands, with no suffix.
            if (Integer.parseInt(commentcount.get(position)) >= 1) {
                val.commentsCount.setText(commentcount.get(position) + " " + context.getString(R.string.cmmnts));
            } else {
                val.commentsCount.setText(commentcount.get(position) + " " + context.getString(R.string.cmmnt));
            }
        }
        catch (Exception e){
            val.commentsCount.setText(commentcount.get(position));
        }
        // Priority uses the same ten-character rule as the type, module and school labels.
        if(priority.get(position).length()>10){
            val.priorityTxt.setText(priority.get(position).substring(0,8)+"..");
        }
        else{
            val.priorityTxt.setText(priority.get(position));
        }
        return convertView;
    }

    /**
     * The holder's fields are filled by the generated SupportAdapter$ViewHolder$$ViewBinder, and
     * the constructor binds at once, so every field is set before getView uses it.
     */
    static class ViewHolder {
        @Bind(R.id.support_type) TextView supportType;
        @Bind(R.id.dash1) TextView dash1;
        @Bind(R.id.bug_type) TextView bugType;
        @Bind(R.id.dash2) TextView dash2;
        @Bind(R.id.module_bug) TextView moduleBug;
        @Bind(R.id.dash3) TextView dash3;
        @Bind(R.id.schools_bug) TextView schoolsBug;
        @Bind(R.id.comment_abs) TextView commentAbs;
        @Bind(R.id.user_image_support) CircleImageView userImageSupport;
        @Bind(R.id.user_name_support) TextView userNameSupport;
        @Bind(R.id.date_support) TextView dateSupport;
        @Bind(R.id.support_body) TextView supportBody;
        @Bind(R.id.comments_count) TextView commentsCount;
        @Bind(R.id.dash4)TextView dash4;
        @Bind(R.id.priority_txt)TextView priorityTxt;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
