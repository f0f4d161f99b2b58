/*
 * Turns Firebase data messages into launcher badge updates and tappable system notifications.
 * onMessageReceived reads the payload's title, message and badge, then switches on the "event"
 * field of the JSON text inside message: a badge event only sets the badge, a chat message is
 * posted unless it comes from the sender whose chat is open, and any other event goes to
 * sendNotification. sendNotification picks the target screen and its extras for each event,
 * reports the message uuid to the server for most events, and hands off to createNotification.
 * createNotification posts on one high-importance channel under a fresh id from NotificationID.
 * Methods pass state through instance fields rather than parameters, so onMessageReceived must set
 * the session and EventBus fields before sendNotification runs. Token refreshes are sent to the
 * server as registration data.
 */
package com.app.classera.pushnoti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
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
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The call_child case posts to this bus, so it must be assigned before sendNotification runs,
     * or that case throws and falls into sendNotification's catch.
     */
    EventBus myEventBus;
    /**
     * Id of the only channel this service creates; every notification posted on Android O and
     * later uses it.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;
    private Notification.Builder  mBuilder;
    /**
     * Working values that sendNotification and otherFeature write: message becomes the
     * notification's content text and uuid is the value reported to the server. Because they are
     * fields, they keep their last values from one message to the next.
     */
    String title,message,uuid,id;
    String _title;
    /**
     * Raw badge string from the payload. It is parsed only when the badge is synced, so null or a
     * non-number ends in the clear-badge branch.
     */
    String countBadge;
    /**
     * Screen that the posted notification opens. Every event case in sendNotification, or
     * otherFeature for the cases that call it, assigns this before createNotification reads it.
     */
    Intent intent;
    String type;
    /**
     * Session stored under the name TYPE. The exam and homework cases replace its contents with a
     * single type key.
     */
    SessionManager typeEORA;
    /**
     * Session stored under the name CH. Its "from" key is compared with the sender id of an
     * incoming chat message.
     */
    SessionManager chatHandle;
    /**
     * Entry point for each push. Every path except a suppressed or failed chat message ends by
     * setting or clearing the launcher badge from countBadge.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        try {
            // The data map is wrapped as JSON. A missing message or title makes getString throw
            // into the outermost catch, which only syncs the badge.
            JSONObject data = new JSONObject(remoteMessage.getData());
            String message = data.getString("message");
            String title = data.getString("title");
            try {
                // When the payload has no badge key, the field is left as it was. A null value
                // then fails to parse later, and the badge is cleared.
                countBadge = data.getString("badge");
                Log.d("badgeee!! ", data.toString());
            }catch (Exception e){
                Log.d("badgeee!! ", "0");
            }
            _title = title;
            Log.d(TAG, "message: " + message);
            Log.d(TAG, "title: " + title);
            // Both fields are set here, before the switch, because sendNotification reads them
            // without checking for null.
            typeEORA = new SessionManager(MyFirebaseMessagingService.this,"TYPE");
            myEventBus = EventBus.getDefault();

            try {
                // The message value is itself JSON text. If it is not JSON or has no event, the
                // catch below runs and updates the badge without posting anything.
                type = new JSONObject(message).getString("event");
                switch (type) {
                    // Badge-only event. For example, "5" sets the badge to 5, "0" clears it, and
                    // "abc" throws NumberFormatException and also clears it. The return skips the
                    // shared sync below.
                    case "badge":
                        try {
                            Log.e("BADXZ!~ ", countBadge);
                            if (Integer.parseInt(countBadge) != 0) {
                                BadgeUtils.setBadge(MyFirebaseMessagingService.this, Integer.parseInt(countBadge));
                            } else {
                                BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                            }
                        } catch (Exception e) {
                            Log.e("BADXZ!~ Catch", countBadge);
                            BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                        }
                        return;
                    // Any parse failure in this branch is swallowed, so a malformed chat message
                    // produces neither a notification nor a badge change.
                    case "chatmessage":
                        try {
                            chatHandle = new SessionManager(MyFirebaseMessagingService.this, "CH");
                            JSONObject noti = new JSONObject(message);
                            JSONObject contentsa = noti.getJSONObject("body");
                            String senderId = contentsa.getString("user_id");
                            // Skip the notification while chatting with this sender
                            if (!senderId.equalsIgnoreCase(chatHandle.getSessionByKey("from"))) {
                                Log.d("PM ","here");
                                sendNotification(message, title);
                            }
                        } catch (Exception x) {

                        }
                        return;
                    default:
                        // sendNotification catches its own exceptions, so control always reaches
                        // the badge sync that follows.
                        sendNotification(message,title);
                        break;
                }
                // Sync the launcher badge with the pushed count
                try {
                    // This runs after sendNotification. If sendNotification cleared the badge in
                    // its catch, a nonzero countBadge here sets it again.
                    if (Integer.parseInt(countBadge) != 0) {
                        BadgeUtils.setBadge(MyFirebaseMessagingService.this, Integer.parseInt(countBadge));
                    } else {
                        BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                    }
                } catch (Exception e) {
                    BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                }
            } catch (Exception e) {
                // Reached when the message text has no readable event. The badge is still synced
                // so the count stays current.
                Log.d("then ","here");
                try {
                    if (Integer.parseInt(countBadge) != 0) {
                        BadgeUtils.setBadge(MyFirebaseMessagingService.this, Integer.parseInt(countBadge));
                    } else {
                        BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                    }
                }catch (Exception c){
                    BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                }
            }
        } catch (Exception e) {
            // Reached when the payload lacks message or title.
            Log.d("then ","here");
            try {
                if (Integer.parseInt(countBadge) != 0) {
                    BadgeUtils.setBadge(MyFirebaseMessagingService.this, Integer.parseInt(countBadge));
                } else {
                    BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
                }
            }catch (Exception cc){
                BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
            }
        }
    }

    /**
     * Shared handling for events that have no dedicated screen: the text comes from the body's
     * "type", falling back to its "title". The tap opens NotificationListActivity, and the uuid is
     * reported at once.
     */
    private void otherFeature(JSONObject noti) throws JSONException {
        JSONObject  contnets = noti.getJSONObject("body");
        try {
            message = contnets.getString("type");
        }catch (Exception a){
            // If the body has neither key, this throws to sendNotification's catch, and nothing is
            // posted.
            message = contnets.getString("title");
        }
        intent = new Intent(MyFirebaseMessagingService.this, NotificationListActivity.class);
        updateTheNotificationOnServer(uuid);

    }

    /**
     * Maps the event to an intent and content text, then posts the notification. Header becomes
     * the notification title. Any exception skips posting; the catch instead reports the uuid and
     * clears the badge.
     */
    private void sendNotification(String messageBody,String Header) {
        try{
            JSONObject noti = new JSONObject(messageBody);
            type = noti.getString("event");
            // The text is reset so that cases which never set it, such as Grade or ReportCards,
            // post with null content text instead of the previous message's text.
            message = null;
            try {
                uuid = noti.getJSONObject("body").getString("uuid");
            }catch (Exception x){
                // Messages without body.uuid still get a placeholder value, so the report calls
                // below always receive a non-null argument.
                uuid = "s";
            }
            Log.e("UUId ",uuid);
            switch (type) {
                case "call_child" :
                    // The event is posted as sticky, so a CallChildrenActivity subscriber that
                    // registers later still receives it.
                    myEventBus.postSticky(new CallChildrenActivity.HelloWorldEvent("Hello EventBus!"));
                    Log.e("SHOW ","SHOW A");
                    otherFeature(noti);
                    break;
                case "Grade":
                    // No content text is set, so only Header shows.
                    intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "exam":
                    JSONObject content = noti.getJSONObject("body");
                    message = content.getString("title");
                    intent = new Intent(MyFirebaseMessagingService.this, ExamInfo.class).
                            putExtra("courseid", content.getString("courseId")).
                            putExtra("id", content.getString("assignmentId"))
                            .putExtra("uuid",uuid);
                    // The TYPE session is wiped before writing, so it holds just this key.
                    // Homework and Assignment below do the same with "homeworkdetail"; both target
                    // ExamInfo with the same extras.
                    typeEORA.deleteSession();
                    typeEORA.createSession("type", "examdetail");
                    break;
                case "homework":
                // Like exam and mail, this case passes uuid as an extra instead of reporting it
                // here.
                case "Assignment":
                    JSONObject contentHomeWork = noti.getJSONObject("body");
                    message = contentHomeWork.getString("title");
                    intent = new Intent(MyFirebaseMessagingService.this, ExamInfo.class).
                            putExtra("courseid", contentHomeWork.getString("courseId")).
                            putExtra("id", contentHomeWork.getString("assignmentId"))
                            .putExtra("uuid",uuid);
                    typeEORA.deleteSession();
                    typeEORA.createSession("type", "homeworkdetail");
                    break;
                case "mail":
                    JSONObject _content = noti.getJSONObject("body");
                    message = _content.getString("title");
                    // NEW_TASK with CLEAR_TASK starts the mail screen in a fresh task, clearing
                    // whatever that task held before.
                    intent = new Intent(MyFirebaseMessagingService.this, MailBoxDetails.class).
                            putExtra("msgId", _content.getString("messageId"))
                            .putExtra("cond", "new")
                            .putExtra("type", "inbox")
                            .putExtra("uuid", uuid)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The IsPush session is reset and then set to push=yes, a flag that stays
                    // stored after this call.
                    SessionManager chakMail = new SessionManager(MyFirebaseMessagingService.this, "IsPush");
                    chakMail.deleteSession();
                    chakMail = new SessionManager(MyFirebaseMessagingService.this, "IsPush");
                    chakMail.createSession("push", "yes");
                    break;
                case "Assessments":
                    // This case and the next four (through VideoLecture) store the target id in
                    // the id field and set no content text.
                    id = noti.getJSONObject("body").getString("assessmentId");
                    intent = new Intent(MyFirebaseMessagingService.this, AssessmentsDetails.class).
                            putExtra("id", id).putExtra("type", "new");
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Discussion":
                    id = noti.getJSONObject("body").getString("discussionId");
                    intent = new Intent(MyFirebaseMessagingService.this, DiscDetails.class)
                            .putExtra("titleDisc",Header)
                            .putExtra("idnoti",id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "CourseMaterial":
                    id = noti.getJSONObject("body").getString("courseMaterialId");
                    intent = new Intent(MyFirebaseMessagingService.this, AttachmentActivity.class).
                            putExtra("kind", "cm")
                            .putExtra("id", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "VideoLecture":
                    id = noti.getJSONObject("body").getString("videoLectureId");
                    intent = new Intent(MyFirebaseMessagingService.this, AttachmentActivity.class).
                            putExtra("kind", "videp")
                            .putExtra("id", id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "chatmessage":
                    // The avatar path is built from school_id then user_id. For example, school 12
                    // and user 34 give thumb_200/34.jpg under folder 12. This case reports nothing
                    // to the server.
                    JSONObject chatmessage = noti.getJSONObject("body");
                    message = chatmessage.getString("title");
                    intent = new Intent(MyFirebaseMessagingService.this, ChatBox.class).
                            putExtra("receiver_id", chatmessage.getString("user_id"))
                            .putExtra("from_img","https://s3.amazonaws.com/example-bucket/"+chatmessage.getString("school_id")+"/profilepic/thumb_200/"+chatmessage.getString("user_id")+".jpg")
                            .putExtra("uName",chatmessage.getString("sender_name"));
                    break;
                case "Attachment":
                case "Add_attachment_comment":
                    JSONObject __content = noti.getJSONObject("body");
                    // The attachment title serves as both the content text and the screen's title
                    // extra.
                    message = __content.getString("attachment_title");
                    intent = new Intent(MyFirebaseMessagingService.this, AttachmentActivity.class).
                            putExtra("title", message)
                            .putExtra("id", __content.getString("attachmentId"))
                            .putExtra("kind","cm");
                    updateTheNotificationOnServer(uuid);
                    break;
                case "ReportCards":
                    id = noti.getJSONObject("body").getString("reportCardId");
                    intent = new Intent(MyFirebaseMessagingService.this, ReportCardDetail.class)
                            .putExtra("repoId",id);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "announcement":
                    JSONObject contentsa = noti.getJSONObject("body");
                    message = contentsa.getString("title");
                    // The announcement id goes in the data extra, and the tyxx extra tells
                    // CustomWebViewActivity what kind of content this is.
                    intent = new Intent(MyFirebaseMessagingService.this, CustomWebViewActivity.class).
                            putExtra("data", contentsa.getString("announcementId"))
                            .putExtra("name", message)
                            .putExtra("tyxx", "annouc")
                            .putExtra("uuid", uuid);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "ticket":
                    JSONObject tickting = noti.getJSONObject("body");
                    message = tickting.getString("title");
                    intent = new Intent(MyFirebaseMessagingService.this, SupportDetails.class).
                            putExtra("supportId", tickting.getString("ticketId"))
                            .putExtra("title", message);
                    updateTheNotificationOnServer(uuid);
                    break;
                // vcr and each case below that calls otherFeature open the notification list with
                // the same handling.
                case "vcr":
                    otherFeature(noti);
                    break;
                case "Behavior added":
                    otherFeature(noti);
                    break;
                case "Frequant Full-Day Absence":
                    otherFeature(noti);
                    break;
                case "Frequant Absence":
                    otherFeature(noti);
                    break;
                case "Homework Comment":
                    otherFeature(noti);
                    break;
                case "Assignment comment":
                    otherFeature(noti);
                    break;
                case "Exam Comment":
                    otherFeature(noti);
                    break;
                case "Submit exam":
                    otherFeature(noti);
                    break;
                case "Smart Classroom Comment":
                    otherFeature(noti);
                    break;
                case "Submit homework":
                    otherFeature(noti);
                    break;
                case "Virtual Meeting":
                    otherFeature(noti);
                    break;
                case "Preparation comment":
                    otherFeature(noti);
                    break;
                case "Add_post_comment":
                    JSONObject Add_post_comment = noti.getJSONObject("body");
                    message = Add_post_comment.getString("title");
                    intent = new Intent(MyFirebaseMessagingService.this, DiscDetails.class).
                            putExtra("idnoti",Add_post_comment.getString("postId"))
                            .putExtra("titleDisc", message);
                    updateTheNotificationOnServer(uuid);
                    break;
                case "Kagan evaluation":
                    otherFeature(noti);
                    break;
                case "certificate":
                    otherFeature(noti);
                    break;
                default:
                    // Unrecognised events still post a notification, opening MainActivity.
                    intent =  new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                    updateTheNotificationOnServer(uuid);
                    break;
            }
            // The fourth argument, message, becomes the content text, and Header becomes the
            // title.
            createNotification(MyFirebaseMessagingService.this,intent, Header,message);
        }catch(Exception e){
            // On failure, the current uuid field is reported anyway.
            updateTheNotificationOnServer(uuid);
            BadgeUtils.clearBadge(MyFirebaseMessagingService.this);
        }
    }

    /**
     * A new ApiRequestsHelper is built on each call and given the uuid.
     */
    private void updateTheNotificationOnServer(String uuid) {
        ApiRequestsHelper helper = new ApiRequestsHelper(this);
        helper.updateNotification(uuid);
    }


    /**
     * The counter is static, so separate NotificationID instances continue one sequence. It
     * restarts at 1 when the process restarts, and incrementAndGet is atomic when called
     * concurrently.
     */
    public static class NotificationID {
        /**
         * One counter for the service, so every notification gets its own id (1, 2, 3...).
         */
        private static final AtomicInteger c = new AtomicInteger(0);

        public int getID() {
            return c.incrementAndGet();
        }
    }


    /**
     * Called when the Firebase registration token changes. The new token is forwarded straight to
     * the server.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }
    /**
     * Queues a job for MyJobService through FirebaseJobDispatcher with the Google Play driver,
     * identified by a fixed tag.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }
    /**
     * Only writes a log line.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Passes the token to ApiRequestsHelper.setRegUserData.
     */
    private void sendRegistrationToServer(String token) {
        Log.e("TOKEN TO SEND BABE ",token);
        ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(MyFirebaseMessagingService.this);
        apiRequestsHelper.setRegUserData(token);
    }

    /**
     * aMessage is shown as the title and title as the body text, the reverse of what the parameter
     * names suggest.
     */
    public void createNotification(Context mContext, Intent intent, String aMessage,String title) {
        // The activity is started from a service context, not an activity, which Android requires
        // NEW_TASK for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification's id is also its request code, so each notification keeps its own
        // PendingIntent and extras even when two open the same screen.
        int notificationId = new NotificationID().getID();
        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
        // request code. Because the code is unique per notification, each notification keeps its
        // own extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new Notification.Builder(mContext);
        mBuilder.setSmallIcon(getNotificationIcon());
        mBuilder.setContentTitle(aMessage);
        // setAutoCancel removes the notification once it is tapped.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentText(title)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later drop notifications that have no channel. Creating the channel again
        // on each call is allowed, but the system keeps the importance, lights and vibration set
        // when it was first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Durations in milliseconds, alternating off and on and starting with a 100 ms wait:
            // on for 200, off for 300, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        assert mNotificationManager != null;
        // Because the id is new each time, notifications stack instead of replacing one another.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    private int getNotificationIcon() {
        // Both API-level branches return the same drawable, notification_ic_small.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_ic_small : R.drawable.notification_ic_small;
    }

    /**
     * Posts a notification that opens MainActivity, using the same text as both title and body.
     */
    private void sendMyNotification(String message) {
        //On click of notification it redirect to this Activity
        Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        createNotification(MyFirebaseMessagingService.this,intent, message, message);
    }
}
