/*
 * Feeds a RecyclerView of cards from one of six lists read from the local database, chosen by the
 * key string given to the constructor: all videos, videos of one course, all course materials,
 * materials of one course, or the popular or latest digital-library items. The constructor runs
 * the queries once, and getItemCount and onBindViewHolder then switch on the same key to read that
 * list. Binding fills the card's text, marks items whose title also appears in the 'new' videos or
 * materials, and picks an icon, background colour or thumbnail from the item's attachment URL or
 * type. A tap on a card first reports to the optional OnItemClickListener through ItemHolder, then
 * opens a details activity with the item's id and kind.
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
import com.app.classera.activities.DigitalLibraryDestailsActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.DigiLib;
import com.app.classera.database.oop.Videos;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Each holder is tied to one position because getItemViewType returns the position itself. Binding
 * relies on key staying fixed, since only the list for that key was loaded.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    /**
     * Used to read colour resources, to build DateHelper and ImageLoad instances and to start
     * activities when a card is tapped.
     */
    private Context context;

    /**
     * Opened in the constructor, which is the only place it runs queries.
     */
    private DBHelper DB;

    /**
     * Filled only when key is "showallvideos" and null for every other key.
     */
    private ArrayList<Videos> videos;

    /**
     * Filled only for key "showallcm".
     */
    private ArrayList<CourseMaterial> courses;

    /**
     * Always loaded. A title found here marks a card as new in the two video branches of
     * onBindViewHolder.
     */
    private ArrayList<Videos> videosNEW;

    /**
     * Always loaded. Its titles are compared with course-material cards to show the new label.
     */
    private ArrayList<CourseMaterial> courseMaterialsNEW;

    /**
     * Filled only for key "cmbycourse", with material rows whose courseid equals courseId.
     */
    private ArrayList<CourseMaterial> cmbyId;

    /**
     * Filled only for key "videobycourse", filtered by courseId in the same way.
     */
    private ArrayList<Videos> videobycourse;

    /**
     * Digital-library rows of type 'pop', filled only for key "popular".
     */
    private ArrayList<DigiLib> pop;

    /**
     * Digital-library rows of type 'lat', filled only for key "latest".
     */
    private ArrayList<DigiLib> lat;

    /**
     * Used only by the two by-course queries and ignored for the other keys.
     */
    private String courseId;

    /**
     * Selects both the list and the binding branch. Every switch matches it by exact,
     * case-sensitive string comparison, and a null key makes the constructor's switch throw.
     */
    private String key;

    /**
     * Overwritten by getItemCount on each call, so it only holds the count last returned.
     */
    private int size;

    /**
     * Scratch array reused by every bind: the attachment URL split on "v=", whose second element
     * is taken as the video id.
     */
    private String vUrl[];

    /**
     * Built once from the constructor's context and reused for every card.
     */
    private LayoutInflater layoutInflater;

    /**
     * Optional. ItemHolder.onClick reads it on each tap, so setting or clearing it also affects
     * holders that already exist.
     */
    private RecyclerViewAdapter.OnItemClickListener onItemClickListener;

    /**
     * Runs every query on the calling thread: the two 'new' lists first, then only the list for
     * key. An unknown key loads no list, and getItemCount then reports zero items.
     */
    public RecyclerViewAdapter(Context context, String key, String courseId) {

        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        DB = new DBHelper(context);
        // Loaded before the switch, so every branch of onBindViewHolder that checks for new items
        // finds it set, whatever the key.
        videosNEW = DB.getVideos("WHERE type='new'");
        courseMaterialsNEW = DB.getcourseMaterials("new", "");

        switch (key) {
            case "showallvideos":
                videos = DB.getAllVideos("WHERE type='all'");
                break;
            case "videobycourse":
                // courseId is escaped before being pasted into the WHERE clause. For example, a
                // courseId of 12 gives WHERE courseid='12' AND type='allvbycourseid'.
                videobycourse = DB.getAllVideos("WHERE courseid='" + escapeSql(this.courseId) + "' AND type='allvbycourseid'");
                break;
            case "showallcm":
                courses = DB.getAllCM("WHERE type='all'");
                break;
            case "cmbycourse":
                // Same course filter as the video query, run against course-material rows of type
                // 'allbycourseid'.
                cmbyId = DB.getAllCM("WHERE courseid='" + escapeSql(this.courseId) + "' AND type='allbycourseid'");
                break;
            case "popular":
                pop = DB.getDigiLibByCond("WHERE type='pop'");
                break;
            case "latest":
                lat = DB.getDigiLibByCond("WHERE type='lat'");
                break;
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s. A null value stays null, and the caller's string
        // concatenation then writes it as the text null, so the clause reads courseid='null'.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only hands a holder back for the
        // position it was created for. The binding code depends on this because it makes labels
        // visible, turns text white and sets icons without resetting them.
        return position;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView adds
        // the card itself. viewType, which equals the position, is not used here.
        CardView itemCardView = (CardView) layoutInflater.inflate(R.layout.layout_cardview, parent, false);
        // The holder keeps this adapter so its onClick can look up the current
        // OnItemClickListener.
        return new ItemHolder(itemCardView, this);
    }

    /**
     * Binds the item at position from the list chosen by key. The two video branches choose the
     * background from the attachment URL. The other four map the attachment type string to a code
     * and pick the icon and colour from that code.
     */
    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {

        // A View holds only one click listener. This replaces the one set in the ItemHolder
        // constructor, so a tap first passes through the holder's onClick, which calls the
        // OnItemClickListener when one is set, and then starts an activity.
        final ItemHolder holder = itemHolder;
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onClick(v);
                // position is the value captured when this card was bound. The "id" extra comes
                // from the key's list at that index.
                switch (key) {
                    case "showallvideos":
                        // The four AttachmentActivity intents differ only in the list read and in
                        // the "kind" extra, which is "video" here and "cm" for course materials.
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", videos.get(position).getId()).putExtra("kind", "video"));
                        break;
                    case "videobycourse":
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", videobycourse.get(position).getId()).putExtra("kind", "video"));
                        break;
                    case "showallcm":

                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", courses.get(position).getId()).putExtra("kind", "cm"));

                        break;
                    case "cmbycourse":

                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", cmbyId.get(position).getId()).putExtra("kind", "cm"));

                        break;
                    case "popular":
                        // Library items open DigitalLibraryDestailsActivity instead, with kind
                        // "pop" or "lat" matching the list the id came from.
                        context.startActivity(new Intent(context, DigitalLibraryDestailsActivity.class).putExtra("id", pop.get(position).getId()).putExtra("kind", "pop"));
                        break;
                    case "latest":
                        context.startActivity(new Intent(context, DigitalLibraryDestailsActivity.class).putExtra("id", lat.get(position).getId()).putExtra("kind", "lat"));
                        break;
                }
            }
        });
        // Second switch on the same key, which fills the card's views.
        switch (key) {
            case "showallvideos":



                // Shows the new label when this video's title equals any title in videosNEW,
                // ignoring case; the loop keeps going after a match. Any exception, such as from a
                // null title, is swallowed and the label keeps whatever visibility it had.
                try {
                    if (videosNEW.size() != 0) {
                        for (int i = 0; i < videosNEW.size(); i++) {
                            if (videos.get(position).getTitle().equalsIgnoreCase(videosNEW.get(i).getTitle())) {
                                itemHolder.nw_or_not_txt_view.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                }

                itemHolder.setTitle(videos.get(position).getTitle());
                itemHolder.setbyUser(videos.get(position).getBy());
                itemHolder.setcourseName(videos.get(position).getCoursetitle());
                // The created value goes through DateHelper, and its DateFormated result is the
                // text shown in the hrs view.
                DateHelper dateHelper = new DateHelper(videos.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper.DateFormated());
                itemHolder.setnoOfLike(videos.get(position).getLikes());
                // Direct mp4 links and empty URLs get the platinum background; any other URL gets
                // a transparent one so the thumbnail shows through. A null URL throws here,
                // outside any try.
                if (videos.get(position).getAttachUrl().contains("mp4") || videos.get(position).getAttachUrl().equals("")) {
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                } else {
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }

                ImageLoad imageLoad;
                try {

                    // For a URL ending watch?v=abc123 the split gives watch? and abc123, so the
                    // thumbnail path ends in vi/abc123/0.jpg.
                    vUrl = videos.get(position).getAttachUrl().split("v=");
                    imageLoad = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                    imageLoad.loadImageByUrlFull();
                } catch (Exception e) {
                    // Reached when the URL has no "v=": split then returns one element and vUrl[1]
                    // throws. Also reached when the image load throws. The image view then only
                    // shows a platinum background.
                    itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));


                }

                break;
            // Same steps as showallvideos, reading the course-filtered list.
            case "videobycourse":

                try {
                    if (videosNEW.size() != 0) {
                        for (int i = 0; i < videosNEW.size(); i++) {
                            if (videobycourse.get(position).getTitle().equalsIgnoreCase(videosNEW.get(i).getTitle())) {
                                itemHolder.nw_or_not_txt_view.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                }

                itemHolder.setTitle(videobycourse.get(position).getTitle());
                itemHolder.setbyUser(videobycourse.get(position).getBy());
                itemHolder.setcourseName(videobycourse.get(position).getCoursetitle());
                DateHelper dateHelper1 = new DateHelper(videobycourse.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper1.DateFormated());
                itemHolder.setnoOfLike(videobycourse.get(position).getLikes());
                // Same mp4-or-empty background rule as for all videos.
                if (videobycourse.get(position).getAttachUrl().contains("mp4") || videobycourse.get(position).getAttachUrl().equals("")) {
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.platinum));
                } else {
                    itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }

                ImageLoad imageLoad1;
                try {

                    // Thumbnail is derived the same way. Without "v=" the fallback colour is
                    // platinum, as in the other video branch.
                    vUrl = videobycourse.get(position).getAttachUrl().split("v=");
                    imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                    imageLoad1.loadImageByUrlFull();
                } catch (Exception e) {
                    itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.platinum));


                }


                break;
            // Course materials show the teacher rather than the uploader in the by-line, with
            // white text over the coloured backgrounds chosen below.
            case "showallcm":


                // Same new-label check, here against courseMaterialsNEW.
                try {
                    if (courseMaterialsNEW.size() != 0) {
                        for (int i = 0; i < courseMaterialsNEW.size(); i++) {
                            if (courses.get(position).getTitle().equalsIgnoreCase(courseMaterialsNEW.get(i).getTitle())) {
                                itemHolder.nw_or_not_txt_view.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                }

                // White text is set on every course-material, popular and latest card, and never
                // on video cards.
                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);

                itemHolder.setTitle(courses.get(position).getTitle());
                itemHolder.setbyUser(courses.get(position).getTeacher());
                itemHolder.setcourseName(courses.get(position).getCoursetitle());
                DateHelper dateHelper2 = new DateHelper(courses.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper2.DateFormated());
                itemHolder.setnoOfLike(courses.get(position).getLikes());
                // Hidden first. Only the video codes 0 and 1 and the photo code 11 make it visible
                // again.
                itemHolder.attachImg.setVisibility(View.INVISIBLE);

                // Maps the exact, case-sensitive attachment type to a code: BVideo is 0, Video 1,
                // Bdocument 2, and so on up to Bphoto 11. An unmatched type leaves -1, which no
                // case below handles, so the card keeps its icon and background with the image
                // hidden. A null type makes this switch throw.
                int attryp1 = -1;
                switch (courses.get(position).getAttachType()) {
                    case "Video":
                        attryp1 = 1;
                        break;
                    case "BVideo":
                        attryp1 = 0;
                        break;
                    case "Bdocument":
                        attryp1 = 2;
                        break;
                    case "Material":
                        attryp1 = 3;
                        break;
                    case "Scorm":
                        attryp1 = 4;
                        break;
                    case "Bflash":
                        attryp1 = 5;
                        break;
                    case "Bgame":
                        attryp1 = 6;
                        break;
                    case "Bmp3":
                        attryp1 = 7;
                        break;
                    case "Bpgm":
                        attryp1 = 8;
                        break;
                    case "Bshows":
                        attryp1 = 9;
                        break;
                    case "Bweb":
                        attryp1 = 10;
                        break;
                    case "Bphoto":
                        attryp1 = 11;
                        break;
                }

                // Codes 0 and 1 show a thumbnail. Codes 2 to 10 set an icon and a colour, with 2
                // to 4 sharing the document look and 5 and 6 the game look. Code 11 loads the
                // attachment URL itself as the image.
                switch (attryp1) {
                    case 0:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = courses.get(position).getAttachUrl().split("v=");
                            // imageLoad1 is the variable declared in the videobycourse branch. All
                            // cases of one switch share a scope, and it is assigned before each
                            // use.
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            // Same "v=" split as for videos, but a failure paints the image view
                            // with linkcolor instead of platinum.
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    // Video is handled exactly like BVideo.
                    case 1:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = courses.get(position).getAttachUrl().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 2:
                        // Only the icon and background change here; attachImg stays invisible.
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 3:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 4:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 5:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 6:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 7:
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case 8:
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case 9:
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case 10:
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case 11:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // Photos load the attachment URL directly, without the "v=" split and
                        // outside any try.
                        imageLoad1 = new ImageLoad(context, courses.get(position).getAttachUrl(), itemHolder.attachImg);
                        imageLoad1.loadImageByUrlFull();
                        break;
                }

                break;
            // Same binding as showallcm, reading cmbyId.
            case "cmbycourse":


                // New-label check against courseMaterialsNEW, as for all materials.
                try {
                    if (courseMaterialsNEW.size() != 0) {
                        for (int i = 0; i < courseMaterialsNEW.size(); i++) {
                            if (cmbyId.get(position).getTitle().equalsIgnoreCase(courseMaterialsNEW.get(i).getTitle())) {
                                itemHolder.nw_or_not_txt_view.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                }


                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);

                itemHolder.setTitle(cmbyId.get(position).getTitle());
                itemHolder.setbyUser(cmbyId.get(position).getTeacher());
                itemHolder.setcourseName(cmbyId.get(position).getCoursetitle());
                DateHelper dateHelper3 = new DateHelper(cmbyId.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper3.DateFormated());
                itemHolder.setnoOfLike(cmbyId.get(position).getLikes());
                itemHolder.attachImg.setVisibility(View.INVISIBLE);


                // Same type-to-code mapping as in showallcm; an unmatched type again leaves -1.
                int attryp2 = -1;
                switch (cmbyId.get(position).getAttachType()) {
                    case "Video":
                        attryp2 = 1;
                        break;
                    case "BVideo":
                        attryp2 = 0;
                        break;
                    case "Bdocument":
                        attryp2 = 2;
                        break;
                    case "Material":
                        attryp2 = 3;
                        break;
                    case "Scorm":
                        attryp2 = 4;
                        break;
                    case "Bflash":
                        attryp2 = 5;
                        break;
                    case "Bgame":
                        attryp2 = 6;
                        break;
                    case "Bmp3":
                        attryp2 = 7;
                        break;
                    case "Bpgm":
                        attryp2 = 8;
                        break;
                    case "Bshows":
                        attryp2 = 9;
                        break;
                    case "Bweb":
                        attryp2 = 10;
                        break;
                    case "Bphoto":
                        attryp2 = 11;
                        break;
                }

                // Same code-to-appearance rules as in showallcm, with linkcolor as the thumbnail
                // fallback.
                switch (attryp2) {
                    case 0:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = cmbyId.get(position).getAttachUrl().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 1:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = cmbyId.get(position).getAttachUrl().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 2:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 3:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 4:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 5:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 6:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 7:
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case 8:
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case 9:
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case 10:
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case 11:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        imageLoad1 = new ImageLoad(context, cmbyId.get(position).getAttachUrl(), itemHolder.attachImg);
                        imageLoad1.loadImageByUrlFull();
                        break;
                }

                break;
            // Library items get no new-label check. The card title is the attachment name, and the
            // by-line, course and like count come from the DigiLib getters.
            case "popular":

                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);

                itemHolder.setTitle(pop.get(position).getAttachment());
                itemHolder.setbyUser(pop.get(position).getTeacher_full_name());
                itemHolder.setcourseName(pop.get(position).getCourse_title());
                DateHelper dateHelper4 = new DateHelper(pop.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper4.DateFormated());
                itemHolder.setnoOfLike(pop.get(position).getLike_count());
                itemHolder.attachImg.setVisibility(View.INVISIBLE);

                // Same type-to-code mapping, read from getAttachment_type.
                int attryp3 = -1;
                switch (pop.get(position).getAttachment_type()) {
                    case "Video":
                        attryp3 = 1;
                        break;
                    case "BVideo":
                        attryp3 = 0;
                        break;
                    case "Bdocument":
                        attryp3 = 2;
                        break;
                    case "Material":
                        attryp3 = 3;
                        break;
                    case "Scorm":
                        attryp3 = 4;
                        break;
                    case "Bflash":
                        attryp3 = 5;
                        break;
                    case "Bgame":
                        attryp3 = 6;
                        break;
                    case "Bmp3":
                        attryp3 = 7;
                        break;
                    case "Bpgm":
                        attryp3 = 8;
                        break;
                    case "Bshows":
                        attryp3 = 9;
                        break;
                    case "Bweb":
                        attryp3 = 10;
                        break;
                    case "Bphoto":
                        attryp3 = 11;
                        break;
                }

                switch (attryp3) {
                    case 0:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            // Library items keep their link in getAtt_url, and the same "v=" split
                            // gives the thumbnail.
                            vUrl = pop.get(position).getAtt_url().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 1:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = pop.get(position).getAtt_url().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 2:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 3:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 4:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 5:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 6:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 7:
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case 8:
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case 9:
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case 10:
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case 11:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        // imageLoad is the variable declared in the showallvideos branch, reached
                        // here through the shared switch scope.
                        imageLoad = new ImageLoad(context, pop.get(position).getAtt_url(), itemHolder.attachImg);
                        imageLoad.loadImageByUrlFull();
                        break;
                }

                break;
            // Binds like popular, with one difference: the like count has a fallback.
            case "latest":

                itemHolder.title.setTextColor(Color.WHITE);
                itemHolder.byUser.setTextColor(Color.WHITE);
                itemHolder.courseName.setTextColor(Color.WHITE);
                itemHolder.hrs.setTextColor(Color.WHITE);
                itemHolder.noOfLike.setTextColor(Color.WHITE);

                itemHolder.setTitle(lat.get(position).getAttachment());
                itemHolder.setbyUser(lat.get(position).getTeacher_full_name());
                itemHolder.setcourseName(lat.get(position).getCourse_title());
                DateHelper dateHelper5 = new DateHelper(lat.get(position).getCreated(), context);
                itemHolder.sethrs(dateHelper5.DateFormated());
                // If reading or setting the like count throws, the card shows 0 and binding goes
                // on.
                try {
                    itemHolder.setnoOfLike(lat.get(position).getLike_count());
                } catch (Exception ignore) {
                    itemHolder.setnoOfLike("0");

                }
                itemHolder.attachImg.setVisibility(View.INVISIBLE);

                // Same type-to-code mapping again.
                int attryp4 = -1;
                switch (lat.get(position).getAttachment_type()) {
                    case "Video":
                        attryp4 = 1;
                        break;
                    case "BVideo":
                        attryp4 = 0;
                        break;
                    case "Bdocument":
                        attryp4 = 2;
                        break;
                    case "Material":
                        attryp4 = 3;
                        break;
                    case "Scorm":
                        attryp4 = 4;
                        break;
                    case "Bflash":
                        attryp4 = 5;
                        break;
                    case "Bgame":
                        attryp4 = 6;
                        break;
                    case "Bmp3":
                        attryp4 = 7;
                        break;
                    case "Bpgm":
                        attryp4 = 8;
                        break;
                    case "Bshows":
                        attryp4 = 9;
                        break;
                    case "Bweb":
                        attryp4 = 10;
                        break;
                    case "Bphoto":
                        attryp4 = 11;
                        break;
                }

                // Same code-to-appearance rules as for popular items.
                switch (attryp4) {
                    case 0:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = lat.get(position).getAtt_url().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));


                        }
                        break;
                    case 1:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        try {

                            vUrl = lat.get(position).getAtt_url().split("v=");
                            imageLoad1 = new ImageLoad(context, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", itemHolder.attachImg);
                            imageLoad1.loadImageByUrlFull();
                        } catch (Exception e) {
                            itemHolder.attachImg.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        }
                        break;
                    case 2:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 3:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 4:
                        itemHolder.playImage.setImageResource(R.drawable.document);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.documentcolor));
                        break;
                    case 5:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 6:
                        itemHolder.playImage.setImageResource(R.drawable.game);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.gamecolor));
                        break;
                    case 7:
                        itemHolder.playImage.setImageResource(R.drawable.not);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.audiocolor));
                        break;
                    case 8:
                        itemHolder.playImage.setImageResource(R.drawable.software);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.softwarecolor));
                        break;
                    case 9:
                        itemHolder.playImage.setImageResource(R.drawable.presentation);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.presentationcolor));
                        break;
                    case 10:
                        itemHolder.playImage.setImageResource(R.drawable.link);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linkcolor));
                        break;
                    case 11:
                        itemHolder.attachImg.setVisibility(View.VISIBLE);
                        itemHolder.mainLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        imageLoad = new ImageLoad(context, lat.get(position).getAtt_url(), itemHolder.attachImg);
                        imageLoad.loadImageByUrlFull();
                        break;
                }
                break;
            // Only a key that matches none of the six cases gets here. It sets the shared size
            // field and binds nothing, and getItemCount overwrites size on its next call.
            default:
                size = 1;
        }
    }

    /**
     * Reads the size of the one list the constructor loaded for key. That list is never replaced,
     * so the count stays what the query returned. Any other key gives 0.
     */
    @Override
    public int getItemCount() {
        switch (key) {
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
            default:
                size = 0;
        }
        return size;
    }

    /**
     * Holds the views of one card, bound by ButterKnife, and passes card taps to the adapter's
     * listener.
     */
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
        @Bind(R.id.nw_or_not_txt_view)
        TextView nw_or_not_txt_view;
        /**
         * Kept so onBindViewHolder can put its own click listener on the card.
         */
        private CardView cardView;
        /**
         * Back-reference used only to read the adapter's listener at tap time.
         */
        private RecyclerViewAdapter parent;

        public ItemHolder(CardView cView, RecyclerViewAdapter parent) {
            super(cView);
            cardView = cView;
            // onBindViewHolder later replaces this listener with its own. That listener still
            // calls this holder's onClick on each tap of the card.
            cardView.setOnClickListener(this);
            this.parent = parent;
            // Fills the @Bind fields through the ViewBinder. This must happen before any setter is
            // called, and an id missing from the card layout makes it fail.
            ButterKnife.bind(this, cardView);
        }

        /**
         * The setters and getters pass straight to the bound views, so they work only after bind
         * and must run on the UI thread.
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

        /**
         * Returns the text set by sethrs.
         */
        public CharSequence getnohrs() {
            return hrs.getText();
        }

        /**
         * Reports this holder and the position from getPosition. With no listener set nothing
         * happens here, and the adapter's handler still opens the activity.
         */
        @Override
        public void onClick(View v) {

            RecyclerViewAdapter.OnItemClickListener listener = parent.getOnItemClickListener();
            if (null != listener) {
                listener.onItemClick(this, getPosition());
            }

        }
    }

    /**
     * Can be called before or after the list is shown; passing null clears it.
     */
    public void setOnItemClickListener(RecyclerViewAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public RecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;
    }


    /**
     * Called on each card tap, before the details activity starts, with the tapped holder and its
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

}
