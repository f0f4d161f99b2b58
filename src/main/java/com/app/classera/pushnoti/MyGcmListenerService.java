/*
 * Receives push messages, parses the JSON in the "message" extra, and turns each event into a
 * system notification that opens a matching screen, while keeping the launcher badge in step with
 * the "badge" extra. onMessageReceived handles badge-only and chat pushes itself and passes the
 * rest to sendNotification. sendNotification picks the target Intent and text for the event, may
 * report the push to the server by its uuid, and calls createNotification. The methods share state
 * through instance fields such as message, type, uuid, intent and typeEORA, so typeEORA must be
 * set in onMessageReceived before sendNotification runs. createNotification posts each
 * notification under a fresh id from NotificationID on one high-importance channel.
 */
package com.app.classera.pushnoti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AssessmentsDetails;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.CallChildrenActivity;
import com.app.classera.activities.CustomWebViewActivity;
import com.app.classera.activities.DiscDetails;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.activities.ReportCardDetail;
import com.app.classera.activities.SupportDetails;
import com.app.classera.classera_chat.ChatBox;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.BadgeUtils;
import com.app.classera.util.SessionManager;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";
    /**
     * Per-push state written by onMessageReceived, sendNotification and otherFeature; message here
     * is the field, not the local variable of the same name in onMessageReceived.
     */
    String title, message, id, type, _title;
    SessionManager chatHandle,typeEORA;
    /**
     * countBadge holds the raw "badge" extra of the latest push; it may be null or non-numeric,
     * and every badge update treats that case as zero and clears the badge.
     */
    String countBadge ,uuid;
    /**
     * Used both as the channel id and by the builder, so all notifications from this service share
     * one channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private  Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;
    EventBus myEventBus;
    Intent intent;
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // This local hides the message field; only sendNotification and otherFeature write the
        // field.
        String message = data.getString("message");
        String messageTitle = data.getString("title");
        try {
            // Bundle.getString returns null for a missing key rather than throwing, so a push
            // without a badge leaves countBadge null.
            countBadge = data.getString("badge");
        Log.d("badgeee!! " ,data.toString());

        } catch (Exception ex) {
            Log.d("badgeee!! " ,"0");
        }

        _title=messageTitle;
        Log.d(TAG, "message: " + message);
        Log.d(TAG, "title: " + messageTitle);
        // Created before the switch because the exam and homework cases in sendNotification write
        // to it.
        typeEORA=new SessionManager(this , "TYPE");
        myEventBus=EventBus.getDefault();
        try{
            // A missing message, or one that is not a JSON object with an "event" key, throws here
            // and lands in the outer catch, which only updates the badge and shows nothing.
            JSONObject notiContent=new JSONObject(message);
            type = notiContent.getString("event");
            switch (type) {
                case "badge":
                    try {
                        Log.e("BADXZ!~ " ,countBadge);
                        // Example: badge "5" sets the badge to 5 and "0" clears it; null or "x"
                        // makes parseInt throw, and the catch clears it.
                        if(Integer.parseInt(countBadge)!=0)
                            BadgeUtils.setBadge(this, Integer.parseInt(countBadge));
                        else
                            BadgeUtils.clearBadge(this);
                    } catch (Exception e) {
                        Log.e("BADXZ!~ Catch" ,countBadge);
                        BadgeUtils.clearBadge(this);
                    }
                    // Badge-only pushes never show a notification.
                    return;
                case "chatmessage":
                // A parse failure or a body without user_id is caught and ignored, so no
                // notification is shown; the badge is not touched on the chat path.
                try{
                chatHandle = new SessionManager(this, "CH");
                JSONObject getChat=new JSONObject(message);
                JSONObject getBodyChat=getChat.getJSONObject("body");
                // Skip messages sent by the chat partner currently open
                if(!getBodyChat.getString("user_id").equalsIgnoreCase(chatHandle.getSessionByKey("from"))){
                    Log.d("PM " ,"here");
                    sendNotification(message,messageTitle);
                }
                }catch(Exception xx){

                }
                break;
                default:
                    // Every other event is shown first, and then the badge follows the same rule
                    // as in the badge case.
                    sendNotification(message,messageTitle);
                    try {
                        if(Integer.parseInt(countBadge)!=0)
                            BadgeUtils.setBadge(this, Integer.parseInt(countBadge));
                        else
                            BadgeUtils.clearBadge(this);
                    } catch (Exception e) {
                        BadgeUtils.clearBadge(this);
                    }
                    return;
            }
        }catch (Exception e){
            Log.d("then " ,"here");
            try {
                if(Integer.parseInt(countBadge)!=0)
                    BadgeUtils.setBadge(this, Integer.parseInt(countBadge));
                else
                    BadgeUtils.clearBadge(this);
            } catch (Exception ee) {
                BadgeUtils.clearBadge(this);
            }
        }
    }


    /**
     * Parses data again and chooses the intent and text by the event name, then posts; title is
     * the push title and becomes the notification heading. Any JSON failure skips the
     * notification.
     */
    private void sendNotification(String data,String title) {
        try {
            JSONObject noti = new JSONObject(data);
            // Reset so that cases which set no text (Grade, Discussion, default) post with null
            // content text instead of the previous push's text.
            message = null;
            type = noti.getString("event");
            try {
                // uuid identifies the push when it is reported to the server; a push without one
                // uses "s".
                uuid=noti.getString("uuid");
            }catch (Exception e ){
                uuid="s";
            }
            switch (type) {
                case "mail":
                    JSONObject _content = noti.getJSONObject("body");
                    message = _content.getString("title");
                    // NEW_TASK together with CLEAR_TASK clears any existing task of the app before
                    // the mail screen opens.
                    intent = new Intent(this, MailBoxDetails.class).putExtra("msgId",_content.getString("messageId") ).putExtra("cond","new").putExtra("type","inbox").putExtra("uuid",uuid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The IsPush session is cleared and then given push=yes, so that key is the
                    // only one left in it.
                    SessionManager push=  new SessionManager(this,"IsPush");
                    push.deleteSession();
                    push.createSession("push","yes");

                    break;
                case "announcement":
                    JSONObject contentsa = noti.getJSONObject("body");
                    message = contentsa.getString("title");
                    intent = new Intent(this, CustomWebViewActivity.class).putExtra("data", contentsa.getString("announcementId")).putExtra("name", message).putExtra("tyxx", "annouc").putExtra("uuid",uuid);
                    // Most cases report the uuid right away; mail, exam, homework, Assignment and
                    // chatmessage do not.
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Virtual Meeting":
                    // Comment, absence, submission and similar events all open the notification
                    // list through otherFeature.
                    otherFeature(noti);
                    break;
                case "Discussion":
                    id = noti.getJSONObject("body").getString("discussionId");
                    // Uses the push title for titleDisc; message stays null on this path.
                    intent = new Intent(this, DiscDetails.class).putExtra("titleDisc", title).putExtra("idnoti", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Grade":
                    intent = new Intent(this, MainActivity.class);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "exam":
                    JSONObject content = noti.getJSONObject("body");
                    message = content.getString("title");
                    intent = new Intent(this, ExamInfo.class).putExtra("courseid", content.getString("courseId")).putExtra("id", content.getString("assignmentId")).putExtra("uuid",uuid);
                    // The TYPE session is emptied and then given the kind, examdetail here and
                    // homeworkdetail below, before ExamInfo opens with the same extras.
                    typeEORA.deleteSession();
                    typeEORA.createSession("type","examdetail");
                    break;
                case "homework":
                // homework and Assignment share the same handling.
                case "Assignment":
                    JSONObject contentHomeWork = noti.getJSONObject("body");
                    message = contentHomeWork.getString("title");
                    intent = new Intent(this, ExamInfo.class).putExtra("courseid", contentHomeWork.getString("courseId")).putExtra("id", contentHomeWork.getString("assignmentId")).putExtra("uuid",uuid);
                    typeEORA.deleteSession();
                    typeEORA.createSession("type","homeworkdetail");
                    break;
                case "Assessments":
                    id = noti.getJSONObject("body").getString("assessmentId");
                    intent = new Intent(this, AssessmentsDetails.class).putExtra("id", id).putExtra("type", "new");
                    updateTheNotificationOnServer(uuid);
                    break;
                case "ReportCards":
                    id = noti.getJSONObject("body").getString("reportCardId");
                    intent = new Intent(this, ReportCardDetail.class).putExtra("repoId", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Smart Classroom Comment":
                    otherFeature(noti);
                    break;
                case "Add_post_comment":
                    JSONObject Add_post_comment = noti.getJSONObject("body");
                    message = Add_post_comment.getString("title");
                    intent = new Intent(this, DiscDetails.class).putExtra("idnoti", Add_post_comment.getString("postId")).putExtra("titleDisc", message);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "ticket":
                    JSONObject tickting = noti.getJSONObject("body");
                    message = tickting.getString("title");
                    intent = new Intent(this, SupportDetails.class).putExtra("supportId", tickting.getString("ticketId")).putExtra("title", message);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Behavior added":
                    otherFeature(noti);
                    break;
                case "CourseMaterial":
                    id = noti.getJSONObject("body").getString("courseMaterialId");
                    intent = new Intent(this, AttachmentActivity.class).putExtra("kind", "cm").putExtra("id", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "VideoLecture":
                    id = noti.getJSONObject("body").getString("videoLectureId");
                    intent = new Intent(this, AttachmentActivity.class).putExtra("kind", "videp").putExtra("id", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Add_attachment_comment":
                case "Attachment":
                    JSONObject __content = noti.getJSONObject("body");
                    // Attachment events take their text from attachment_title rather than title.
                    message = __content.getString("attachment_title");
                    intent = new Intent(this, AttachmentActivity.class).putExtra("title", message).putExtra("id", __content.getString("attachmentId")).putExtra("kind","cm");
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Assignment comment":
                    otherFeature(noti);
                    break;
                case "Homework Comment":
                    otherFeature(noti);
                    break;
                case "Preparation comment":
                    otherFeature(noti);
                    break;
                case "Exam Comment":
                    otherFeature(noti);
                    break;
                case "Submit exam":
                    otherFeature(noti);
                    break;
                case "Submit homework":
                    otherFeature(noti);
                    break;
                case "Frequant Absence":
                    otherFeature(noti);
                    break;
                case "Frequant Full-Day Absence":
                    otherFeature(noti);
                    break;
                case "Kagan evaluation":
                    otherFeature(noti);
                    break;
                case "call_child":
                    // A sticky post is kept by EventBus, so a subscriber that registers after this
                    // push still receives the event.
                    myEventBus.postSticky(new CallChildrenActivity.HelloWorldEvent("Hello EventBus!"));
                    Log.e("SHOW ", "SHOW A");
                    otherFeature(noti);
                    break;
                case "chatmessage":
                    JSONObject chatmessage = noti.getJSONObject("body");
                    message = chatmessage.getString("title");
                    // Example: school_id 12 and user_id 34 give
                    // .../files/12/profilepic/thumb_200/34.jpg as the avatar address.
                    intent = new Intent(this, ChatBox.class).putExtra("receiver_id", chatmessage.getString("user_id")).putExtra("from_img", "https://media.example/files/" + chatmessage.getString("school_id") + "/profilepic/thumb_200/" + chatmessage.getString("user_id") + ".jpg").putExtra("uName", chatmessage.getString("sender_name"));
                    break;
                case "certificate":
                    otherFeature(noti);
                    break;
                case "vcr":
                    otherFeature(noti);
                    break;
                // Unknown events open MainActivity and are reported like the others.
                default:
                    intent = new Intent(this, MainActivity.class);
                    updateTheNotificationOnServer(uuid);
                    break;
            }
            // Every case above either assigns intent, directly or through otherFeature, or throws,
            // so intent is set for this push when this line runs.
            createNotification(this, intent, title, message);
        } catch (Exception e) {
            // Any failure above, including a missing body key, means no notification; the uuid is
            // still reported and the badge cleared.
            updateTheNotificationOnServer(uuid);
            BadgeUtils.clearBadge(this);

        }
    }

    /**
     * Wraps intent in a PendingIntent and builds an auto-cancelling notification with the default
     * sound, then posts it; on Android O and later it first registers the shared channel.
     */
    public void createNotification(Context mContext, Intent intent, String title, String message) {

        // NEW_TASK is required to start an activity from a non-activity context such as this
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The notification's id is also its request code, so each notification keeps its own
        // PendingIntent and extras.
        int notificationId = new NotificationID().getID();
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder = new Notification.Builder(mContext);


        mBuilder.setSmallIcon(getNotificationIcon());
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating the same id again on each push does not
        // reset settings the user changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values are millisecond durations that alternate between off and on, starting with a
            // 100 ms delay before the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        assert mNotificationManager != null;
        // The id from NotificationID is unique within the process, so each push adds a new
        // notification instead of replacing the last one.
        mNotificationManager.notify(notificationId, mBuilder.build());

    }

    /**
     * Takes message from the body's "type", or from "title" if type is missing, points intent at
     * the notification list and reports uuid, which sendNotification has already set. A body with
     * neither key throws JSONException into the catch in sendNotification.
     */
    private void otherFeature(JSONObject noti) throws JSONException {
        JSONObject _behav = noti.getJSONObject("body");
        try {
            message = _behav.getString("type");
        } catch (Exception ex) {
            message = _behav.getString("title");
        }
        intent = new Intent(this, NotificationListActivity.class);
        updateTheNotificationOnServer(uuid);
    }

    /**
     * One counter for the service, so getID returns 1, 2, 3 and so on across pushes.
     */
    public static class NotificationID {
        /**
         * Static, so every NotificationID instance shares it; it starts again from 0 when the
         * process restarts.
         */
        private static final AtomicInteger c = new AtomicInteger(0);

        public int getID() {
            return c.incrementAndGet();
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_ic_small : R.drawable.notification_ic_small;
    }

    /**
     * When the screen is off, takes a lock that turns the screen on and a CPU lock, and each is
     * released by its 10 second timeout.
     */
    private void wakeUpBB() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(10000);
        }

    }

    /**
     * Builds a new ApiRequestsHelper for each call and passes the push uuid to its
     * updateNotification.
     */
    private void updateTheNotificationOnServer (String uuid) {
     new ApiRequestsHelper(this).updateNotification(uuid);
    }
}
