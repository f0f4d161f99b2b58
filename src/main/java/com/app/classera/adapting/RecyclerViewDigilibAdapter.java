/*
 * Supplies a RecyclerView with cards for one of seven lists read from the local database: all
 * videos, videos of one course, all course materials, materials of one course, or popular, latest
 * or searched digital-library items. The key given to the constructor picks the one list to load,
 * and the same key is switched on again in getItemCount, onBindViewHolder and the card's click
 * handler, so all four must agree on the exact key strings. Each card is an ItemHolder whose views
 * ButterKnife fills; binding writes the item's texts, formatted date, like count and a
 * type-dependent icon, background color or thumbnail. A tap first notifies any registered
 * OnItemClickListener and then opens a detail activity with the item's id and a kind string.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import com.app.classera.activities.DigitalLibraryDestailsActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.DigiLib;
import com.app.classera.database.oop.Videos;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Holds at most one non-null data list at a time, chosen by key, and maps each position straight
 * to that list's index.
 */
public class RecyclerViewDigilibAdapter extends RecyclerView.Adapter<RecyclerViewDigilibAdapter.ItemHolder> {
    /**
     * Used only by the two per-course keys, where it filters the database query.
     */
    private String courseId;
    private LayoutInflater layoutInflater;
    /**
     * Scratch count rewritten by getItemCount on every call; it carries no meaning between calls.
     */
    private int size;
    /**
     * Selects which list is loaded, how each card is bound and which screen a tap opens; matching
     * is exact and case-sensitive.
     */
    private String key;
    /**
     * Scratch holder for the most recent split attachment URL, overwritten by every thumbnail
     * lookup.
     */
    private String[] vUrl;
    private DBHelper DB;
    private Context context;
    /**
     * Only the list named by key is ever assigned; the others stay null, so code reading a list
     * must first switch on the same key.
     */
    private ArrayList<CourseMaterial> courses, cmbyId;
    private ArrayList<Videos> videos, videobycourse;
    private ArrayList<DigiLib> pop, lat, digiSearch;
    /**
     * Optional callback read at tap time by ItemHolder.onClick; while it is null, taps only open
     * the detail screen.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Queries the database once, here; the adapter never reads it again, so later changes to the
     * data need a new adapter.
     */
    public RecyclerViewDigilibAdapter(Context context, String key, String courseId) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        this.DB = new DBHelper(context);
        // Exactly one case runs; an unlisted key leaves every list null, which getItemCount turns
        // into zero rows.
        switch (key) {
            case "showallvideos":
                videos = DB.getAllVideos("WHERE type='all'");
                break;
            case "videobycourse":
                // sqlEscapeString wraps the id in single quotes and doubles any quote inside it,
                // so courseId "12" gives WHERE courseid='12' AND type='allvbycourseid'; a null
                // courseId passes through String.valueOf and becomes the quoted text 'null'.
                videobycourse = DB.getAllVideos("WHERE courseid=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)) + " AND type='allvbycourseid'");

                break;
            case "showallcm":
                courses = DB.getAllCM("WHERE type='all'");
                break;
            case "cmbycourse":
                // Same escaping as the per-course video query; only the type marker differs.
                cmbyId = DB.getAllCM("WHERE courseid=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)) + " AND type='allbycourseid'");
                break;
            case "popular":
                // The three digital-library lists use one query method and differ only in their
                // type marker.
                pop = DB.getDigiLibByCond("WHERE type='pop'");
                break;
            case "latest":
                lat = DB.getDigiLibByCond("WHERE type='lat'");
                break;
            case "searchdigi":
                digiSearch = DB.getDigiLibByCond("WHERE type='search'");
                break;
        }
    }

    /**
     * Returns the position itself, so every row has its own view type; RecyclerView then reuses a
     * holder only for the same position, and onCreateViewHolder runs once per distinct position
     * shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row inflates the same card layout; attachToRoot is false
        // because RecyclerView adds the view to the parent itself.
        CardView itemCardView = (CardView) layoutInflater.inflate(R.layout.layout_cardview, viewGroup, false);

        // The holder keeps this adapter so its onClick can look up the current listener.
        ItemHolder holder = new ItemHolder(itemCardView, this);
        return holder;
    }

    /**
     * Binds the card at position from the list chosen by key. Each call replaces the click
     * listener the ItemHolder constructor installed, and the position captured here is the index
     * used when the card is later tapped.
     */
    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, final int position) {
        // Set on every bind so the handler always reads the list entry for this key and position.
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling the holder first keeps OnItemClickListener callbacks firing even though
                // this listener replaces the holder's own; the activity is started afterwards.
                itemHolder.onClick(view);
                // Video and material keys open AttachmentActivity with kind "video" or "cm";
                // digital-library keys open DigitalLibraryDestailsActivity, and the kind extra
                // tells it which list the id came from.
                switch (key) {
                    case "showallvideos":
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videos.get(position).getId())
                                .putExtra("kind", "video"));
                        break;
                    case "videobycourse":
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videobycourse.get(position).getId())
                                .putExtra("kind", "video"));
                        break;
                    case "showallcm":
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", courses.get(position).getId())
                                .putExtra("kind", "cm"));
                        break;
                    case "cmbycourse":
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", cmbyId.get(position).getId())
                                .putExtra("kind", "cm"));
                        break;
                    // Popular and latest items send kind "pop" and "lat"; a searchdigi tap sends
                    // "alls".
                    case "popular":
                        context.startActivity(new Intent(context, DigitalLibraryDestailsActivity.class)
                                .putExtra("id", pop.get(position).getId())
                                .putExtra("kind", "pop"));
                        break;
                    case "latest":
                        context.startActivity(new Intent(context, DigitalLibraryDestailsActivity.class)
                                .putExtra("id", lat.get(position).getId())
                                .putExtra("kind", "lat"));
                        break;
                    case "searchdigi":
                        context.startActivity(new Intent(context, DigitalLibraryDestailsActivity.class)
                                .putExtra("id", digiSearch.get(position).getId())
                                .putExtra("kind", "alls"));
                        break;
                }
            }
        });
        // The two video keys keep the layout's own text colors; every material and library key
        // switches the five text views to white.
        switch (key){
            case "showallvideos":
                // Video lists show the uploader from getBy and the course title under the item
                // title.
                itemHolder.setTitle(videos.get(position).getTitle());
                itemHolder.setbyUser(videos.get(position).getBy());
                itemHolder.setcourseName(videos.get(position).getCoursetitle() );
                // DateFormated takes no arguments; in every branch it is called only after a
                // DateHelper has been built from this item's created value.
                new DateHelper(videos.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                itemHolder.setnoOfLike(videos.get(position).getLikes());
                // Attachments whose URL contains "mp4" or is empty get the platinum background;
                // any other URL, such as a link with a v= parameter, gets a transparent one.
                if (videos.get(position).getAttachUrl().contains("mp4") || videos.get(position).getAttachUrl().equals(""))
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                else
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                try {
                    vUrl = videos.get(position).getAttachUrl().split("v=");
                    new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                    // loadImageByUrlFull takes no arguments; it is always called right after the
                    // ImageLoad for this card's URL and image view is built, the same pairing used
                    // for every image below.
                    ImageLoad.loadImageByUrlFull();
                } catch (Exception e) {
                    itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                }
                break;
            // Same binding as showallvideos, reading from the per-course video list.
            case "videobycourse":
                itemHolder.setTitle(videobycourse.get(position).getTitle());
                itemHolder.setbyUser(videobycourse.get(position).getBy());
                itemHolder.setcourseName(videobycourse.get(position).getCoursetitle());
                new DateHelper(videobycourse.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                itemHolder.setnoOfLike(videobycourse.get(position).getLikes());
                if (videobycourse.get(position).getAttachUrl().contains("mp4") || videobycourse.get(position).getAttachUrl().equals(""))
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                else
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                // Same v= split as above; a URL without a video id lands in the catch and leaves a
                // platinum image background.
                try {
                    vUrl = videobycourse.get(position).getAttachUrl().split("v=");
                    new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                    ImageLoad.loadImageByUrlFull();
                } catch (Exception e) {
                    itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));

                }
                break;
            // Course materials show white text, the teacher in the author line, and a look chosen
            // by attachment type.
            case "showallcm":
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);
                itemHolder.setTitle(courses.get(position).getTitle());
                itemHolder.setbyUser(courses.get(position).getTeacher());
                itemHolder.setcourseName(courses.get(position).getCoursetitle());
                new DateHelper(courses.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                itemHolder.setnoOfLike(courses.get(position).getLikes());
                // Hidden first and made visible only for video and photo attachments, so every
                // other type shows the playImage icon over a colored background.
                itemHolder.attachImg.setVisibility(View.INVISIBLE);
                // The attachment type is matched exactly, e.g. "BVideo" but not "bvideo"; a type
                // that matches no case leaves playImage and the background as the layout or an
                // earlier binding left them, and a null type makes the switch throw.
                switch (courses.get(position).getAttachType()) {
                    case "Video":
                    case "BVideo":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                        // Same thumbnail lookup as the video lists, but a URL without "v=" colors
                        // the image with linkcolor rather than platinum.
                        try {
                            vUrl = courses.get(position).getAttachUrl().split("v=");
                            new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            ImageLoad.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Material":
                    case "Bdocument":
                    case "Scorm":
                        // Material, Bdocument and Scorm share the document icon and documentcolor;
                        // every icon case keeps attachImg invisible.
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bgame":
                    case "Bflash":
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Bpgm":
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // Photos load their attachment URL directly instead of a derived thumbnail
                        // address.
                        new ImageLoad(context, courses.get(position).getAttachUrl(), itemHolder.attachImg);
                        ImageLoad.loadImageByUrlFull();
                        break;
                }
                break;
            // Identical to showallcm, reading from the per-course material list.
            case "cmbycourse":
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);
                itemHolder.setTitle(cmbyId.get(position).getTitle());
                itemHolder.setbyUser(cmbyId.get(position).getTeacher());
                itemHolder.setcourseName(cmbyId.get(position).getCoursetitle());
                new DateHelper(cmbyId.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                itemHolder.setnoOfLike(cmbyId.get(position).getLikes());
                itemHolder.attachImg.setVisibility(View.INVISIBLE);
                // Same attachment-type mapping, colors and icons as showallcm.
                switch (cmbyId.get(position).getAttachType()) {
                    case "Video":
                    case "BVideo":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                        try {
                            vUrl = cmbyId.get(position).getAttachUrl().split("v=");
                            new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            ImageLoad.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Material":
                    case "Bdocument":
                    case "Scorm":
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bgame":
                    case "Bflash":
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Bpgm":
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        new ImageLoad(context, cmbyId.get(position).getAttachUrl(), itemHolder.attachImg);
                        ImageLoad.loadImageByUrlFull();

                        break;
                }
                break;
            // Library items take the title from getAttachment, the like count from getLike_count
            // and the media address from getAtt_url.
            case "popular":
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);
                itemHolder.setTitle(pop.get(position).getAttachment());
                itemHolder.setbyUser(pop.get(position).getTeacher_full_name());
                itemHolder.setcourseName(pop.get(position).getCourse_title());
                new DateHelper(pop.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                itemHolder.setnoOfLike(pop.get(position).getLike_count());
                itemHolder.attachImg.setVisibility(View.INVISIBLE);
                // Same attachment-type mapping as the material lists, with the video and photo URL
                // taken from getAtt_url.
                switch (pop.get(position).getAttachment_type()) {
                    case "Video":
                    case "BVideo":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                        try {
                            vUrl = pop.get(position).getAtt_url().split("v=");
                            new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            ImageLoad.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Material":
                    case "Bdocument":
                    case "Scorm":
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bgame":
                    case "Bflash":
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Bpgm":
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        new ImageLoad(context, pop.get(position).getAtt_url(), itemHolder.attachImg);
                        ImageLoad.loadImageByUrlFull();

                        break;
                }
                break;
            case "latest":
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);
                // Latest items bind like popular ones, except that the like count is guarded.
                itemHolder.setTitle(lat.get(position).getAttachment());
                itemHolder.setbyUser(lat.get(position).getTeacher_full_name());
                itemHolder.setcourseName(lat.get(position).getCourse_title());
                new DateHelper(lat.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                // Any exception while reading or setting the like count shows "0" instead, and
                // binding carries on.
                try {
                    itemHolder.setnoOfLike(lat.get(position).getLike_count());
                } catch (Exception e) {
                    itemHolder.setnoOfLike("0");
                }
                itemHolder.attachImg.setVisibility(View.INVISIBLE);
                switch (lat.get(position).getAttachment_type()) {
                    case "Video":
                    case "BVideo":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                        try {
                            vUrl = lat.get(position).getAtt_url().split("v=");
                            new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            ImageLoad.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Material":
                    case "Bdocument":
                    case "Scorm":
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bgame":
                    case "Bflash":
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Bpgm":
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        new ImageLoad(context, lat.get(position).getAtt_url(), itemHolder.attachImg);
                        ImageLoad.loadImageByUrlFull();

                        break;
                }
                break;
            // Search results bind like the latest list but read from digiSearch.
            case "searchdigi":
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);
                itemHolder.setTitle(digiSearch.get(position).getAttachment());
                itemHolder.setbyUser(digiSearch.get(position).getTeacher_full_name());
                itemHolder.setcourseName(digiSearch.get(position).getCourse_title());
                new DateHelper(digiSearch.get(position).getCreated(),context);
                itemHolder.sethrs(DateHelper.DateFormated());
                // Same "0" fallback for the like count as in the latest list.
                try {
                    itemHolder.setnoOfLike(digiSearch.get(position).getLike_count());
                } catch (Exception e) {
                    itemHolder.setnoOfLike("0");
                }
                itemHolder.attachImg.setVisibility(View.INVISIBLE);
                // Same attachment-type mapping as popular and latest.
                switch (digiSearch.get(position).getAttachment_type()) {
                    case "Video":
                    case "BVideo":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

                        try {
                            vUrl = digiSearch.get(position).getAtt_url().split("v=");
                            new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            ImageLoad.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case "Material":
                    case "Bdocument":
                    case "Scorm":
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case "Bgame":
                    case "Bflash":
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case "Bmp3":
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case "Bpgm":
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case "Bshows":
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case "Bweb":
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case "Bphoto":
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        new ImageLoad(context, digiSearch.get(position).getAtt_url(), itemHolder.attachImg);
                        ImageLoad.loadImageByUrlFull();

                        break;
                }
                break;
            // Unknown keys bind nothing here; size is written but getItemCount overwrites it
            // before it is read.
            default:
                size = 1;
                break;
        }
    }

    /**
     * Recomputes size on every call from the list the constructor loaded for key; any key the
     * constructor does not recognise gives 0 rows, so onBindViewHolder is never asked to bind it.
     */
    @Override
    public int getItemCount() {
        switch (key){
            case "showallvideos":
                size = videos.size();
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
            case "popular":
                size = pop.size();
                break;
            case "latest":
                size = lat.size();
                break;
            case "searchdigi":
                size = digiSearch.size();
                break;
            default:
                size = 0;
                break;
        }
        return size;
    }

    /**
     * Callback for card taps; receives the tapped holder and its adapter position at the moment of
     * the tap.
     */
    public static interface OnItemClickListener {
        public void onItemClick(ItemHolder item, int position);
    }

    /**
     * Works whether called before or after cards exist, because each holder reads the listener
     * only when tapped; passing null turns the callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.coursetxt)
        TextView courseName;
        @Bind(R.id.bytxt)
        TextView byUser;
        @Bind(R.id.nooflike)
        TextView noOfLike;
        @Bind(R.id.hrtxt)
        TextView hrs;
        @Bind(R.id.playimg)
        ImageView playImage;
        @Bind(R.id.likeimg)
        ImageView like;
        @Bind(R.id.imgv)
        ImageView attachImg;
        @Bind(R.id.contentlayout)
        RelativeLayout mainLayout;

        /**
         * The card root; its click listener is set to this holder here and replaced in
         * onBindViewHolder.
         */
        private CardView cardView;
        private RecyclerViewDigilibAdapter parent;

        /**
         * Calls super first as ViewHolder needs; ButterKnife.bind runs before any setter so the
         * text and image fields are non-null by the time binding uses them.
         */
        public ItemHolder(CardView cView, RecyclerViewDigilibAdapter parent) {
            super(cView);
            this.cardView = cView;
            this.cardView.setOnClickListener(this);
            this.parent = parent;
            ButterKnife.bind(this, cardView);
        }

        /**
         * These setters and getters write and read the bound views directly; getnohrs reads the
         * same view sethrs writes.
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


        /**
         * Looks up the listener on each tap rather than caching it, so one set after the holder
         * was built still applies; with none registered the tap does nothing here, and getPosition
         * reports the holder's position at tap time.
         */
        @Override
        public void onClick(View view) {
            OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getPosition());
            }
        }
    }
}
