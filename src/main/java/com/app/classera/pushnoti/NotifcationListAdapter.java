/*
 * Turns a list of notification records into list rows. Each row shows a type icon, a title, a date
 * converted to the stored time zone and, for parent accounts, child images. getView inflates the
 * row, binds a ViewHolder, then calls actions, which uses the type string to pick the icon and
 * click target and then calls useTemplateToHandleTheTitle. That method scans the server templates
 * for the row's type and language and fills the single <% %> placeholder through
 * returnTheTemplateValue. On any exception it falls back to setTheDefault. Every click handler
 * reports the record's uuid to the server through updateTheNotificationOnServer.
 */
package com.app.classera.pushnoti;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.CustomWebViewActivity;
import com.app.classera.activities.DiscDetails;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.activities.SupportDetails;
import com.app.classera.classera_chat.ChatBox;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.TimeZoneUtil;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions index straight into the not list. Both lists are kept as the references passed to
 * the constructor, so changes the caller makes to them show on the next getView.
 */
public class NotifcationListAdapter extends BaseAdapter {

    private List<NotifcationObject> not;
    private Context context;
    private LayoutInflater layoutInflater;
    private SessionManager cookieSession, otherUsersSession, timeZoneSession,
            parentSession, authSession, sessionIdHolder, typeSession;

    /**
     * Written by the scan in useTemplateToHandleTheTitle and read right after it in the same call;
     * 999 marks that no usable template was found.
     */
    private int templateIndex;

    private List<NotificationTemplate> notificationTemplate;

    /**
     * lang is "eng" only when the device language equals "english" ignoring case; every other
     * device language selects the Arabic template text ("ara").
     */
    private String language, lang;

    public NotifcationListAdapter(Context context, List<NotifcationObject> not,
                                  List<NotificationTemplate> notificationTemplate) {
        // Sessions and lang are resolved once here, so a language change applies only to a newly
        // built adapter.
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.not = not;
        // The exam and homework click handlers share this TYPE session and overwrite its "type"
        // value on each click.
        typeSession = new SessionManager(context, "TYPE");
        this.notificationTemplate = notificationTemplate;

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";

        // Holds the "time_zone" value that getView uses to convert each row's created time.
        timeZoneSession = new SessionManager(context, "TIMEZONE");

    }


    @Override
    public int getCount() {
        return not.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    /**
     * Builds a new ApiRequestsHelper on each call and sends it the uuid. Every click listener in
     * this adapter calls this method.
     */
    private void updateTheNotificationOnServer(String UUID){
        ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(context);
        apiRequestsHelper.updateNotification(UUID);
    }

    /**
     * Builds one row: the layout chosen by seen status, the date, the type-specific icon, click
     * behaviour and title, then child images for parent accounts.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, final View v, ViewGroup parent) {
        //region ViewHolder Related
        final View convertView;
        // Only a seen status of "1" (any case) picks the seen layout; any other value, such as
        // "0", uses the unread layout.
        if (not.get(position).getSeenStatus().equalsIgnoreCase("1")) {
            convertView = layoutInflater.inflate(R.layout.custom_noti_list_seen, parent, false);
        } else {
            convertView = layoutInflater.inflate(R.layout.custom_noti_list, parent, false);
        }
        // Binding fills notImg, notTitle, notDate and layoutForImages, which actions and the image
        // loop below write to.
        final ViewHolder viewHolder = new ViewHolder(convertView);
        //endregion
        Log.e("TIME_ZONE", timeZoneSession.getSessionByKey("time_zone"));

        // The created value is converted using the zone stored under "time_zone" in the TIMEZONE
        // session.
        viewHolder.notDate.setText(TimeZoneUtil.convertTimeZone(not.get(position).getCreated(),timeZoneSession.getSessionByKey("time_zone")));
        // Must run after the holder is bound, because it writes the icon and title into the
        // holder's views.
        actions(position,convertView,viewHolder);
        //now check if it is parent then show children images
        try {
            // Any exception thrown in this block is dropped, so the row is still returned, just
            // without the child images.
            if (isParentView()){
                ArrayList<String> childrenIds =not.get(position).getChildIds();
                if (!childrenIds.isEmpty()){
                    // One ImageView per child id, appended in list order. With ids [a, b, c] the
                    // strip gets three images.
                    for (int a = 0; a<childrenIds.size();a++){
                        ImageView imageView = new ImageView(context);
                        // The int constructor takes pixels, so each image is 60 by 60 pixels
                        // whatever the screen density.
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(60,60);
                        imageView.setLayoutParams(parms);
                        ImageLoad imageLoad = new ImageLoad(context,childrenIds.get(a),imageView);
                        ImageLoad.loadImageByUrlOval();
                        // Seen rows dim each child image to half opacity, matching the seen layout
                        // chosen above.
                        if (not.get(position).getSeenStatus().equalsIgnoreCase("1")) {
                            imageView.setAlpha(0.5f);
                        }
                        // For any non-English language the image strip is left-aligned; the same
                        // gravity is set again on each pass.
                        if (!lang.equalsIgnoreCase("eng"))
                            viewHolder.layoutForImages.setGravity(Gravity.LEFT);
                        viewHolder.layoutForImages.addView(imageView);
                    }
                }
            }
        }catch (Exception ignored){
        }
        return convertView;
    }

    /**
     * Reads "ParentId" from the ParentView session on every call. Only the exact string "3"
     * returns true, so "03" or " 3" return false.
     */
    public boolean isParentView(){
        SessionManager sessionManager = new SessionManager(context,"ParentView");
        String parentView = sessionManager.getSessionByKey("ParentId");
        if (parentView.equals("3"))
            return true;
        else
            return false;
    }
    /**
     * Dispatches on the record's type string, and the match is case-sensitive. Each known type
     * sets its icon, its click listener and its title. A type with no case, such as "chat", keeps
     * the icon and title the layout defines and gets no click listener.
     */
    @SuppressWarnings("ConstantConditions")
    private void actions(final int position, final View convertView, ViewHolder viewHolder) {
        switch (not.get(position).getType()) {
            case "announcement":
                viewHolder.notImg.setImageResource(R.drawable.announcements);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Announcements open in the web view screen, with the object id passed as
                        // "data", the title as "name" and a fixed "tyxx" marker.
                        Intent inte = new Intent(context, CustomWebViewActivity.class).
                                putExtra("data", not.get(position).getObjId())
                                .putExtra("name", not.get(position).getTitle())
                                .putExtra("tyxx", "annouc")
                                .putExtra("uuid",not.get(position).getUuid());

                        context.startActivity(inte);
                        // The uuid is sent on every tap, so repeated taps send repeated updates.
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "ticket":
                viewHolder.notImg.setImageResource(R.drawable.buoy);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tickets open the support details screen, with the object id passed as
                        // "supportId".
                        Intent inten = new Intent(context, SupportDetails.class).
                                putExtra("supportId", not.get(position).getObjId()).
                                putExtra("title", not.get(position).getTitle());
                        context.startActivity(inten);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            case "chatmessage":
                viewHolder.notImg.setImageResource(R.drawable.chat_nav);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sender image path is built by inserting the record's body and object
                        // id as plain text into the path. The from value is passed as "uName".
                        Intent chatIntent = new Intent(context, ChatBox.class).
                                putExtra("receiver_id", not.get(position).getObjId()).
                                putExtra("from_img", "https://s3.amazonaws.com/example-bucket/" +
                                        not.get(position).getBody() + "/profilepic/thumb_200/" +
                                        not.get(position).getObjId() +
                                        ".jpg").
                                putExtra("uName", not.get(position).getFrom());
                        context.startActivity(chatIntent);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });

                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            case "mail":
                viewHolder.notImg.setImageResource(R.drawable.mailbox_nav);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NEW_TASK together with CLEAR_TASK clears the current task before the
                        // mail screen starts, so going back from it does not return to this list.
                        Intent intentMail = new Intent(context, MailBoxDetails.class).
                                putExtra("msgId", not.get(position).getObjId()).
                                putExtra("cond", "new").
                                putExtra("type", "inbox").
                                putExtra("uuid",not.get(position).getUuid()).
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The IsPush session is wiped and then set to push=yes before
                        // startActivity, so the flag is in place by the time the mail screen
                        // starts.
                        SessionManager sessionManager = new SessionManager(context,"IsPush");
                        sessionManager.deleteSession();
                        sessionManager.createSession("push","yes");
                        context.startActivity(intentMail);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            case "exam":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exams and homework open the same ExamInfo screen with the same extras,
                        // and the from value goes in as "courseid". Only the "type" value in the
                        // TYPE session, "examdetail" here, tells the two apart, and it is written
                        // before the screen starts.
                        Intent intent = new Intent(context, ExamInfo.class).
                                putExtra("courseid", not.get(position).getFrom()).
                                putExtra("id", not.get(position).getObjId()).
                                putExtra("uuid",not.get(position).getUuid());
                        typeSession.deleteSession();
                        typeSession.createSession("type", "examdetail");
                        context.startActivity(intent);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                viewHolder.notImg.setImageResource(R.drawable.exams_nav);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            case "homework":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the exam case with "homeworkdetail". The session is wiped first,
                        // so no older type value survives.
                        typeSession.deleteSession();
                        typeSession.createSession("type", "homeworkdetail");
                        Intent intent = new Intent(context, ExamInfo.class).
                                putExtra("courseid", not.get(position).getFrom()).
                                putExtra("id", not.get(position).getObjId()).
                                putExtra("uuid",not.get(position).getUuid());
                        context.startActivity(intent);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                viewHolder.notImg.setImageResource(R.drawable.assignments_nav);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            // The cases from here through "certificate" share one shape: a generic icon, a click
            // that only reports the uuid and shows a toast, and a template title.
            case "Added a Preparation":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Attachment Blocked":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Behavior added":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Homework Comment":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Preparation comment":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Submit exam":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Submit homework":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Virtual Meeting":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Assignment comment":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Exam Comment":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Frequant Absence":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Frequant Full-Day Absence":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Kagan evaluation":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "Smart Classroom Comment":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "call_child":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "vcr":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;

            case "certificate":
                viewHolder.notImg.setImageResource(R.drawable.noti_ic_head);
                notSupportedFeature(convertView,position);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            // Both attachment types fall through to one handler, which opens the attachment screen
            // with kind "cm" and the object id as "id".
            case "Attachment":
            case "Add_attachment_comment":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AttachmentActivity.class).
                                putExtra("title", not.get(position).getTitle()).
                                putExtra("id", not.get(position).getObjId()).
                                putExtra("kind", "cm");
                        context.startActivity(intent);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                viewHolder.notImg.setImageResource(R.drawable.ic_attachment_white_24dp);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
            case "Add_post_comment":
                // Post comments open the discussion details screen, with the object id as "idnoti"
                // and the title as "titleDisc".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, DiscDetails.class).
                                putExtra("titleDisc", not.get(position).getTitle()).
                                putExtra("idnoti", not.get(position).getObjId());
                        context.startActivity(i);
                        updateTheNotificationOnServer(not.get(position).getUuid());
                    }
                });
                viewHolder.notImg.setImageResource(R.drawable.ic_comment_white_24dp);
                useTemplateToHandleTheTitle(not.get(position).getType(), viewHolder.notTitle,
                        position);
                break;
        }
    }

    /**
     * The uuid is reported before the toast, so a tap still updates the server for types this
     * screen cannot open.
     */
    private void notSupportedFeature(final View convertView,final int position){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTheNotificationOnServer(not.get(position).getUuid());
                Toast.makeText(context,context.getString(R.string.not_supported),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sets notTitle to prefix + ":  " + placeholder value + " " + suffix. Example: the template
     * "Grade posted <%title%> for you" with title "Math" gives "Grade posted:  Math  for you". The
     * prefix is trimmed, but the suffix keeps its own leading space, so two spaces appear before
     * "for".
     */
    private void useTemplateToHandleTheTitle(final String type, final TextView notTitle, final int pos) {

        // Stops at the first template whose type matches ignoring case and whose text for lang is
        // non-empty. A match with empty text, or any non-match, sets 999 and the scan goes on.
        // With an empty template list the loop never runs, and the get calls below then throw into
        // the outer catch.
        for (int a = 0; a < notificationTemplate.size(); a++) {
            if (notificationTemplate.get(a).getType().equalsIgnoreCase(type)) {
                if (lang.equals("eng") && !notificationTemplate.get(a).getTemplateEng().isEmpty()) {
                    templateIndex = a;
                    break;
                } else if (lang.equals("ara") && !notificationTemplate.get(a).getTemplateAra().isEmpty()) {
                    templateIndex = a;
                    break;
                } else {
                    templateIndex = 999;
                }
            } else {
                templateIndex = 999;
            }
        }

        // an index of 999 (no matching template) ends in the default title below
        try {
            // Entered only when the English text is empty. Splitting an empty string yields one
            // element, so index 1 throws in both the try and its catch, and the outer catch
            // applies the default.
            if (lang.equals("eng") && notificationTemplate.get(templateIndex).getTemplateEng().isEmpty()) {
                try {
                    notTitle.setText(notificationTemplate.get(templateIndex).getTemplateEng().
                            split("<%")[0].trim() + ":  " + returnTheTemplateValue(notTitle, type,
                            notificationTemplate.get(templateIndex).getTemplateEng().split("<%")[1].
                                    split("%>")[0] + notificationTemplate.get(templateIndex).
                                    getTemplateEng().split("%>")[1], pos));
                } catch (Exception e) {
                    notTitle.setText(notificationTemplate.get(templateIndex).getTemplateEng().
                            split("<%")[0].trim() + ":  " + returnTheTemplateValue(notTitle, type,
                            notificationTemplate.get(templateIndex).getTemplateEng().split("<%")[1].
                                    split("%>")[0], pos));
                }
            } else if (lang.equals("eng") && !notificationTemplate.get(templateIndex).getTemplateEng().isEmpty()) {
                // When nothing follows "%>", split drops the trailing empty piece and index 1
                // throws. The catch then sets the title without a suffix: "Hello <%title%>" gives
                // "Hello:  " followed by the title.
                try {
                    notTitle.setText(notificationTemplate.get(templateIndex).
                            getTemplateEng().split("<%")[0].trim() + ":  " +
                            returnTheTemplateValue(notTitle, type,
                                    notificationTemplate.get(templateIndex).getTemplateEng().
                                            split("<%")[1].split("%>")[0], pos) + " " +
                            notificationTemplate.get(templateIndex).getTemplateEng().split("%>")[1]);

                } catch (Exception e) {
                    notTitle.setText(notificationTemplate.get(templateIndex).
                            getTemplateEng().split("<%")[0].
                            trim() + ":  " + returnTheTemplateValue(notTitle, type,
                            notificationTemplate.get(templateIndex).getTemplateEng().split("<%")[1].
                                    split("%>")[0], pos));
                }

            } else if (lang.equals("ara") && notificationTemplate.get(templateIndex).getTemplateAra().isEmpty()) {
                // The Arabic branches repeat the English split logic on getTemplateAra, including
                // the catch that drops a missing suffix.
                try {
                    notTitle.setText(notificationTemplate.get(templateIndex).getTemplateAra().
                            split("<%")[0].trim() + ":  " + returnTheTemplateValue(notTitle, type,
                            notificationTemplate.get(templateIndex).getTemplateAra().split("<%")[1].
                                    split("%>")[0], pos) + " " + notificationTemplate.get(templateIndex).
                            getTemplateAra().split("%>")[1]);
                } catch (Exception e) {
                    notTitle.setText(notificationTemplate.get(templateIndex).
                            getTemplateAra().split("<%")[0].trim() + ":  " +
                            returnTheTemplateValue(notTitle, type, notificationTemplate.
                                    get(templateIndex).getTemplateAra().split("<%")[1].
                                    split("%>")[0], pos));
                }

            } else if (lang.equals("ara") && !notificationTemplate.get(templateIndex).getTemplateAra().isEmpty()) {
                try {
                    notTitle.setText(notificationTemplate.get(templateIndex).getTemplateAra().
                            split("<%")[0].trim() + ":  " + returnTheTemplateValue(notTitle, type,
                            notificationTemplate.get(templateIndex).getTemplateAra().split("<%")[1].
                                    split("%>")[0], pos) + " " + notificationTemplate.get(templateIndex).
                            getTemplateAra().split("%>")[1]);
                } catch (Exception e) {
                    notTitle.setText(notificationTemplate.get(templateIndex).
                            getTemplateAra().split("<%")[0].trim() + ":  " +
                            returnTheTemplateValue(notTitle, type, notificationTemplate.
                                    get(templateIndex).getTemplateAra().split("<%")[1].
                                    split("%>")[0], pos));
                }
            }
        } catch (Exception e) {
            // Also reached when the chosen template has no "<%" marker, because index 1 then fails
            // in both the try and its catch, leaving the per-type fallback as the title.
            notTitle.setText(setTheDefault(type, notTitle, pos));
        }
    }

    /**
     * Joins a string resource with either the record's title or its from value, depending on type.
     * For example, "Frequant Absence" joins no_fa_1, the from value, no_fa_2 and the title in that
     * order. Types with no case get the fixed text "New: " with nothing appended.
     */
    private String setTheDefault(final String type, final TextView notTitle, final int pos) {
        String title;

        switch (type) {
            case "mail":
                title = context.getString(R.string.no_mail) + not.get(pos).getTitle();
                break;

            case "exam":
                title = context.getString(R.string.no_exam) + not.get(pos).getTitle();
                break;
            case "homework":
                title = context.getString(R.string.no_homework) + not.get(pos).getTitle();
                break;
            case "announcement":
                title = context.getString(R.string.no_announcement) + not.get(pos).getTitle();
                break;
            case "ticket":
                title = context.getString(R.string.no_support) + not.get(pos).getTitle();
                break;
            case "Added a Preparation":
                title = context.getString(R.string.no_prep) + not.get(pos).getFrom();
                break;
            case "Attachment Blocked":
                title = context.getString(R.string.no_attach_blocked) + not.get(pos).getTitle();
                break;
            case "chat":
            case "chatmessage":
                title = context.getString(R.string.no_chat) + not.get(pos).getTitle();
                break;
            case "Behavior added":
                title = context.getString(R.string.no_behav) + not.get(pos).getFrom();
                break;
            case "Homework Comment":
                title = context.getString(R.string.no_hcmmnt) + not.get(pos).getFrom();
                break;
            case "Preparation comment":
                title = context.getString(R.string.no_prep_cmmnt) + not.get(pos).getFrom();
                break;
            case "Submit exam":
                title = context.getString(R.string.no_submit_exam) + not.get(pos).getFrom();
                break;
            case "Submit homework":
                title = context.getString(R.string.no_submit_homework) + not.get(pos).getTitle();
                break;
            case "Virtual Meeting":
                title = context.getString(R.string.no_vr) + not.get(pos).getFrom();
                break;
            case "Assignment comment":
                title = context.getString(R.string.no_ass_cmmnt) + not.get(pos).getFrom();
                break;
            case "Exam Comment":
                title = context.getString(R.string.no_exam_cmmnt) + not.get(pos).getTitle();
                break;
            case "Frequant Absence":
                title = context.getString(R.string.no_fa_1) + not.get(pos).getFrom()
                        + context.getString(R.string.no_fa_2) + not.get(pos).getTitle();
                break;
            case "Frequant Full-Day Absence":
                title = context.getString(R.string.no_fa_12) + not.get(pos).getFrom() +
                        context.getString(R.string.no_fa_122);
                break;
            case "Kagan evaluation":
                title = context.getString(R.string.no_kagen) + not.get(pos).getTitle();
                break;
            case "Smart Classroom Comment":
                title = context.getString(R.string.no_sccmmnt) + not.get(pos).getTitle();
                break;
            case "Attachment":
            case "Add_attachment_comment":
                title = context.getString(R.string.nw_attachment) + not.get(pos).getTitle();
                break;
            case "Add_post_comment":
                title = context.getString(R.string.nw_comment) + not.get(pos).getTitle();
                break;
            case "call_child":
                title = context.getString(R.string.nw_call) + not.get(pos).getTitle();
                break;
            case "vcr":
                title = context.getString(R.string.nw_vcr) + not.get(pos).getTitle();
                break;
            case "certificate":
                title = context.getString(R.string.nw_certificate) + not.get(pos).getTitle();
                break;
            default:
                title = "New: ";
                break;


        }
        return title;
    }

    /**
     * Maps the placeholder name found between <% and %> to a record field. "subject",
     * "Coursetitle" and "title" give the title; "username" and "count" give the from value. Any
     * other name, compared case-sensitively, returns the whole default title, so "Hi <%date%>"
     * shows "Hi:  " followed by the fallback title.
     */
    private String returnTheTemplateValue(TextView notTitle, String type, String regx, int pos) {
        String title;
        switch (regx) {
            case "subject":
            case "Coursetitle":
            case "title":
                title = not.get(pos).getTitle();
                break;
            case "username":
                title = not.get(pos).getFrom();
                break;
            case "count":
                title = not.get(pos).getFrom();
                break;
            default:
                title = setTheDefault(type, notTitle, pos);
                break;
        }
        return title;
    }

    /**
     * Holds the four row views. The fields are package-private so the binder in the same package
     * can assign and clear them.
     */
    static class ViewHolder {
        @Bind(R.id.not_img)
        ImageView notImg;
        @Bind(R.id.not_title)
        TextView notTitle;
        @Bind(R.id.not_date)
        TextView notDate;
        @Bind(R.id.child_images)
        LinearLayout layoutForImages;

        ViewHolder(View view) {
            // Needs the already inflated row, so getView creates the holder right after inflating.
            ButterKnife.bind(this, view);
        }
    }
}
