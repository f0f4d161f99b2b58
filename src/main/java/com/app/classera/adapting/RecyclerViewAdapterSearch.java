/*
 * Feeds a RecyclerView of search results read from the local database, using one of four lists
 * chosen by the key string given at construction. The constructor loads only the list that matches
 * key. getItemCount, onBindViewHolder and the click handler each switch on key again and index
 * that same list by adapter position. Binding fills a card's texts, background colour and
 * thumbnail: video rows build a YouTube thumbnail URL from the attachment URL, and course-material
 * rows pick an icon and colour from the attach type. Clicking a card first notifies any registered
 * OnItemClickListener, then opens AttachmentActivity with the item id and a kind of "video" or
 * "cm".
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.CourseMaterialSearch;
import com.app.classera.database.oop.VideosSearch;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class RecyclerViewAdapterSearch extends RecyclerView.Adapter<RecyclerViewAdapterSearch.ItemHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private String key;
    private String courseId;
    private DBHelper DB;
    private ArrayList<VideosSearch> videos;
    private ArrayList<VideosSearch> videobycourse;
    private ArrayList<CourseMaterialSearch> courses;
    private ArrayList<CourseMaterialSearch> cmbyId;

    /**
     * Holds the pieces of the most recent split attachment URL; it is written and read within a
     * single bind, so its value never carries meaning between rows.
     */
    private String[] vUrl;

    /**
     * Only the list for the given key is loaded and the other three stay null. An unrecognised key
     * loads nothing, and getItemCount then returns 0, so no row is ever bound.
     */
    public RecyclerViewAdapterSearch(Context context, String key, String courseId) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        DB = new DBHelper(context);
        // Video lists are queried with an empty filter, and material lists with a "WHERE
        // type='cms'" clause passed through to DBHelper.
        switch (key) {
            case "showallvideos":
                videos = DB.getAllVideosSearch("");
                break;
            case "videobycourse":
                videobycourse = DB.getAllVideosSearch("");
                break;
            case "showallcm":
                courses = DB.getAllCMSearch("WHERE type='cms'");
                break;
            case "cmbycourse":
                cmbyId = DB.getAllCMSearch("WHERE type='cms'");
                break;
        }
    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is reused
     * only for the same position. Binding does not reset every view it may change (playImage is
     * set only for some attach types, and text colours only for material rows), so values cannot
     * leak from another row's data.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the card gets its layout params from parent while RecyclerView
        // itself adds it. The cast requires the root of layout_cardview to be a CardView.
        CardView itemCardView =
                (CardView) layoutInflater.inflate(R.layout.layout_cardview, parent, false);
        return new ItemHolder(itemCardView, this);
    }

    /**
     * Written by getItemCount on every call and returned from there; it is shared adapter state
     * rather than a per-row value.
     */
    private int size;

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // Replaces the listener the holder constructor registered, so this one is what runs on a
        // click. It calls holder.onClick itself so that the OnItemClickListener still fires,
        // before the activity is started. The position captured here is the one at bind time.
        holder.cardView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onClick(v);
                switch (key){
                    case "showallvideos":
                        // For example, a video whose getId() is "42" starts AttachmentActivity
                        // with extras id="42" and kind="video"; material rows send kind="cm"
                        // instead.
                        context.startActivity(new Intent(context, AttachmentActivity.class).
                                putExtra("id", videos.get(position).getId()).
                                putExtra("kind", "video"));
                        break;
                    case "videobycourse":
                        context.startActivity(new Intent(context, AttachmentActivity.class).
                                putExtra("id", videobycourse.get(position).getId()).
                                putExtra("kind", "video"));
                        break;
                    case "showallcm":
                        context.startActivity(new Intent(context, AttachmentActivity.class).
                                putExtra("id", courses.get(position).getId()).
                                putExtra("kind", "cm"));
                        break;
                    case "cmbycourse":
                        context.startActivity(new Intent(context, AttachmentActivity.class).
                                putExtra("id", cmbyId.get(position).getId()).
                                putExtra("kind", "cm"));
                        break;
                }
            }
        });
        switch (key) {
            case "showallvideos":
                holder.setTitle(videos.get(position).getTitle());
                holder.setbyUser(videos.get(position).getBy());
                holder.setcourseName(videos.get(position).getCoursetitle());
                // DateHelper turns the stored creation value into the display text shown in the
                // hrs field.
                DateHelper createdDate = new DateHelper(videos.get(position).getCreated(), context);
                holder.sethrs(createdDate.DateFormated());
                holder.setnoOfLike(videos.get(position).getLikes());

                // Rows whose URL contains "mp4" or is empty get a platinum background, and all
                // other rows are transparent. For example, "lesson.mp4" turns platinum, while a
                // YouTube watch link stays transparent so the thumbnail shows.
                if(videos.get(position).getAttachUrl().contains("mp4") || videos.get(position).getAttachUrl().equals("") ){
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                }else{
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
                try {
                    // the part after "v=" is taken as the YouTube video id for the thumbnail
                    vUrl = videos.get(position).getAttachUrl().split("v=");
                    ImageLoad il = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", holder.attachImg);
                    il.loadImageByUrlFull();
                }catch (Exception e){
                    holder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                }
                break;
            case "videobycourse":
                holder.setTitle(videobycourse.get(position).getTitle());
                holder.setbyUser(videobycourse.get(position).getBy());
                holder.setcourseName(videobycourse.get(position).getCoursetitle());
                DateHelper createdDate1 = new DateHelper(videobycourse.get(position).getCreated(), context);
                holder.sethrs(createdDate1.DateFormated());
                holder.setnoOfLike(videobycourse.get(position).getLikes());

                if(videobycourse.get(position).getAttachUrl().contains("mp4") || videobycourse.get(position).getAttachUrl().equals("") ){
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                }else{
                    holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
                // Same thumbnail rule as the all-videos case: no "v=" in the URL means the
                // platinum fallback.
                try {
                    vUrl = videobycourse.get(position).getAttachUrl().split("v=");
                    ImageLoad il = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", holder.attachImg);
                    il.loadImageByUrlFull();
                }catch (Exception e){
                    holder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                }
                break;
            case "showallcm":
                // Material rows set all five texts to white, since their card backgrounds are
                // filled with category colours.
                holder.title.setTextColor(Color.WHITE);
                holder.byUser.setTextColor(Color.WHITE);
                holder.courseName.setTextColor(Color.WHITE);
                holder.hrs.setTextColor(Color.WHITE);
                holder.noOfLike.setTextColor(Color.WHITE);
                holder.setTitle(courses.get(position).getTitle());
                holder.setbyUser(courses.get(position).getTeacher());
                holder.setcourseName(courses.get(position).getCoursetitle());
                DateHelper createdDate2 = new DateHelper(courses.get(position).getCreated(), context);
                holder.sethrs(createdDate2.DateFormated());
                holder.setnoOfLike(courses.get(position).getLikes());
                // attachImg starts hidden; only the Video, BVideo and Bphoto types below make it
                // visible again.
                holder.attachImg.setVisibility(View.INVISIBLE);
                // Each attach type picks a playImage icon and a background colour. A type not
                // listed here changes neither, leaving the card as the layout defines it.
                switch (courses.get(position).getAttachType()){
                    case "BVideo":
                    case "Video":
                        holder.attachImg.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // Video materials reuse the "v=" thumbnail rule, but the fallback colour
                        // here is linkcolor rather than platinum.
                        try {
                            vUrl = courses.get(position).getAttachUrl().split("v=");
                            ImageLoad il = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", holder.attachImg);
                            il.loadImageByUrlFull();
                        }catch (Exception e){
                            holder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Bflash":
                    case "Bgame":
                        holder.playImage.setImageResource(R.drawable.game);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        holder.playImage.setImageResource(R.drawable.not);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Material":
                    case "Scorm":
                    case "Bdocument":
                        holder.playImage.setImageResource(R.drawable.document);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bpgm":
                        holder.playImage.setImageResource(R.drawable.software);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        holder.playImage.setImageResource(R.drawable.presentation);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        holder.playImage.setImageResource(R.drawable.link);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        holder.attachImg.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // Photos load the attachment URL itself as the image, with no rewriting
                        // and no catch around it.
                        ImageLoad il = new ImageLoad(context, courses.get(position).getAttachUrl(), holder.attachImg);
                        il.loadImageByUrlFull();
                        break;
                }
                break;
            // Same rendering as showallcm, reading from cmbyId instead of courses.
            case "cmbycourse":
                holder.title.setTextColor(Color.WHITE);
                holder.byUser.setTextColor(Color.WHITE);
                holder.courseName.setTextColor(Color.WHITE);
                holder.hrs.setTextColor(Color.WHITE);
                holder.noOfLike.setTextColor(Color.WHITE);
                holder.setTitle(cmbyId.get(position).getTitle());
                holder.setbyUser(cmbyId.get(position).getTeacher());
                holder.setcourseName(cmbyId.get(position).getCoursetitle());
                DateHelper createdDate3 = new DateHelper(cmbyId.get(position).getCreated(), context);
                holder.sethrs(createdDate3.DateFormated());
                holder.setnoOfLike(cmbyId.get(position).getLikes());
                holder.attachImg.setVisibility(View.INVISIBLE);
                // Same attach-type mapping as for showallcm; a change to one switch needs the same
                // change in the other.
                switch (cmbyId.get(position).getAttachType()){
                    case "BVideo":
                    case "Video":
                        holder.attachImg.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // A URL without "v=" throws on vUrl[1], and the catch paints attachImg
                        // with linkcolor.
                        try {
                            vUrl = cmbyId.get(position).getAttachUrl().split("v=");
                            ImageLoad il = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", holder.attachImg);
                            il.loadImageByUrlFull();
                        }catch (Exception e){
                            holder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Bflash":
                    case "Bgame":
                        holder.playImage.setImageResource(R.drawable.game);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        holder.playImage.setImageResource(R.drawable.not);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Material":
                    case "Scorm":
                    case "Bdocument":
                        holder.playImage.setImageResource(R.drawable.document);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bpgm":
                        holder.playImage.setImageResource(R.drawable.software);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        holder.playImage.setImageResource(R.drawable.presentation);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        holder.playImage.setImageResource(R.drawable.link);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        holder.attachImg.setVisibility(View.VISIBLE);
                        holder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // The raw attachment URL is loaded directly as the photo.
                        ImageLoad il = new ImageLoad(context, cmbyId.get(position).getAttachUrl(), holder.attachImg);
                        il.loadImageByUrlFull();
                        break;
                }
                break;
            default:
                size = 1;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is recomputed from the key's list on every call, so rows added to that list
        // show up on the next layout pass.
        switch (key) {
            case "showallvideos":
                size =  videos.size();
                break;
            case "videobycourse":
                size = videobycourse.size();
                break;
            case "showallcm":
                size = courses.size();
                break;
            case "cmbycourse":
                size = cmbyId.size();
                break;
            default:
                // An unknown key has no list to measure, so the adapter reports zero rows.
                size = 0;
                break;
        }
        return size;
    }

    /**
     * Callback for card clicks, receiving the clicked holder and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns notification
     * off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.title)
        TextView title ;
        @Bind(R.id.coursetxt)
        TextView courseName ;
        @Bind(R.id.bytxt)
        TextView byUser ;
        @Bind(R.id.nooflike)
        TextView noOfLike ;
        @Bind(R.id.hrtxt)
        TextView hrs ;
        @Bind(R.id.playimg)
        ImageView playImage ;
        @Bind(R.id.likeimg)
        ImageView like ;
        @Bind(R.id.imgv)
        ImageView attachImg ;
        @Bind(R.id.contentlayout)
        RelativeLayout mainLayout;

        /**
         * The holder asks its adapter for the listener at click time, so a listener set after
         * holders exist is still used.
         */
        private RecyclerViewAdapterSearch parent;
        private CardView cardView;

        public ItemHolder(CardView cView, RecyclerViewAdapterSearch parent) {
            super(cView);
            cardView = cView;
            // Registers the holder as the card's click handler; onBindViewHolder later replaces it
            // with a listener that calls onClick itself.
            cardView.setOnClickListener(this);
            this.parent = parent;
            // Binding runs after cardView is stored and uses the card as root, so every bound view
            // must be inside layout_cardview.
            ButterKnife.bind(this, cardView);
        }

        /**
         * These setters and getters pass straight through to the bound TextViews, so they depend
         * on the bind in the constructor.
         */
        public void setTitle(CharSequence name) {
            title.setText(name);
        }
        public CharSequence getTitle() {
            return title.getText();
        }
        public void setcourseName(CharSequence name) {
            courseName.setText(name);
        }
        public CharSequence getcourseName() {
            return courseName.getText();
        }
        public void setbyUser(CharSequence name) {
            byUser.setText(name);
        }
        public CharSequence getbyUser() {
            return byUser.getText();
        }
        public void setnoOfLike(CharSequence name) {
            noOfLike.setText(name);
        }
        public CharSequence getnoOfLike() {
            return noOfLike.getText();
        }
        public void sethrs(CharSequence name) {
            hrs.setText(name);
        }
        public CharSequence getnohrs() {
            return hrs.getText();
        }

        @Override
        public void onClick(View v) {
            // The listener is read fresh on each click, and nothing happens when none is
            // registered. The position reported is the holder's current one from getPosition.
            final OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getPosition());
            }
        }
    }
}
