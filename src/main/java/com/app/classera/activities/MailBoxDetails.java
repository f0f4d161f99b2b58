/*
 * Shows one mailbox message and its attachments after fetching them from the server. getMessage
 * clears the previous detail row and every stored attachment, then runs MailBoxDetailAsync. On
 * "DONE" it calls showMessage, which reads the detail row back from the DB, fills the views, lists
 * the attachments through showAttachments and uses senderId to decide whether Reply appears. The
 * DB tables hand the data from the loader to the display code, so the clearing has to happen
 * before the loader starts. The up arrow is routed through onBackPressed so both exits share the
 * push handling.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.MailBox;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.serverside.requests.MailBoxDetailAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Reads one message (extra msgId) and its attachments. MailBoxDetailAsync loads it into the DB as
 * the "detail" row ("inbox"/"sentx" from the inbox details, any other type from the outbox
 * details). A received message can be answered with ReplayMessageActivity; ty "sent"/"sentx" marks
 * one of the user's own sent messages. Opened from a push (IsPush/push = "yes"), Back goes to the
 * mail list through MainActivity (msgBack=backToList).
 */
public class MailBoxDetails extends AppCompatActivity {

    private ImageView senderImg;
    private TextView senderName;
    private TextView date;
    private TextView title;
    private TextView body;
    private LinearLayout attachments;
    private Button reply;

    private DBHelper DB;
    /**
     * Server id of the message. It is passed to the loader, used to remove the home "new" row, and
     * handed to the reply screen.
     */
    private String msgId;
    /**
     * Selects which details MailBoxDetailAsync loads. Any value other than "inbox" also keeps
     * Reply hidden.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_box_details);
        senderImg = (ImageView) findViewById(R.id.mail_sender_img);
        senderName = (TextView) findViewById(R.id.mail_sender_name);
        date = (TextView) findViewById(R.id.mail_date);
        title = (TextView) findViewById(R.id.mail_title);
        body = (TextView) findViewById(R.id.mail_body);
        attachments = (LinearLayout) findViewById(R.id.mail_attachments);
        reply = (Button) findViewById(R.id.mail_reply);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        DB = new DBHelper(this);
        AppController.getInstance().trackScreenView("Mailbox Details Activity");

        msgId = getIntent().getStringExtra("msgId");
        type = getIntent().getStringExtra("type") == null ? "inbox" : getIntent().getStringExtra("type");
        // Runs on every open with the uuid extra, which is null when the starting intent did not
        // carry one.
        new ApiRequestsHelper(this).updateNotification(getIntent().getStringExtra("uuid"));
        getMessage();
    }

    private void getMessage() {
        new Connection(this);
        // When offline, only a toast appears, the views stay empty and nothing stored is cleared.
        if (Connection.isOnline()) {
            // Both deletes must come before the load. showMessage takes the first 'detail' row and
            // showAttachments reads the whole attachments table without a filter, so leftovers
            // from a previously opened message would otherwise appear here.
            DB.deleteMailbox("type='detail'");
            DB.getWritableDatabase().delete("mailbox_attachments", null, null);
            MailBoxDetailAsync detailAsync = new MailBoxDetailAsync(this, msgId, type);
            detailAsync.asyncDone(new MailBoxDetailAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String s) {
                    // There are three outcomes. "DONE" shows the stored message; "logout" wipes
                    // all data and restarts at SplashScreen in a new task; anything else only
                    // shows a toast.
                    if (s.equals("DONE")) {
                        showMessage();
                    } else if (s.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(MailBoxDetails.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(MailBoxDetails.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        new ShowToastMessage(MailBoxDetails.this, "ERROR");
                        ShowToastMessage.showToast();
                    }
                }
            });
            // The serial executor runs this task one at a time, after any other AsyncTask already
            // queued on it.
            detailAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void showMessage() {
        ArrayList<MailBox> detail = DB.getMessagesByType("WHERE type='detail'");
        // With no detail row, the screen stays blank and no error is shown.
        if (detail.isEmpty()) {
            return;
        }
        final MailBox message = detail.get(0);
        setTitle(message.getTitle());
        senderName.setText(message.getFullname());
        title.setText(message.getTitle());
        body.setText(Html.fromHtml(message.getBody()));
        date.setText(new DateHelper(message.getCreated(), this).DateFormated());
        // A sender photo of "multi" shows a fixed drawable; any other value is treated as a url
        // and loaded as an oval image.
        if (message.getSenderphtoto().equalsIgnoreCase("multi")) {
            senderImg.setImageResource(R.drawable.icon_m_ids);
        } else {
            // The ImageLoad constructor stores the url and target, and the static call after it
            // does the loading, so the two must stay in this order.
            new ImageLoad(this, message.getSenderphtoto(), senderImg);
            ImageLoad.loadImageByUrlOval();
        }
        showAttachments();

        // A message read from the home "new" list is no longer new.
        if ("new".equals(getIntent().getStringExtra("cond"))) {
            // sqlEscapeString quotes msgId, so an id such as 12 is compared as the string literal
            // '12'.
            DB.deleteMailbox("type='new' AND messageid=" + DatabaseUtils.sqlEscapeString(msgId));
        }

        final String senderId = senderId();
        String ty = getIntent().getStringExtra("ty");
        // Example: with type "inbox", ty null and senderId "42", ownMessage is false and Reply is
        // shown. With type "sentx" or ty "sent", Reply stays hidden whatever the sender.
        boolean ownMessage = "sent".equals(ty) || "sentx".equals(ty) || !type.equals("inbox");
        if (!ownMessage && !senderId.isEmpty()) {
            reply.setVisibility(View.VISIBLE);
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply screen receives the sender as recipient (recId), plus the name,
                    // photo and title to prefill.
                    startActivity(new Intent(MailBoxDetails.this, ReplayMessageActivity.class)
                            .putExtra("msgId", msgId)
                            .putExtra("toname", message.getFullname())
                            .putExtra("toimgurl", message.getSenderphtoto())
                            .putExtra("title", message.getTitle())
                            .putExtra("recId", senderId));
                }
            });
        }
    }

    /**
     * The sender of the "detail" row. The MailBox model has no getter for it, so it is read from
     * the row directly.
     */
    private String senderId() {
        // Stays "" when there is no detail row or its sender_id is null, and that keeps Reply
        // hidden.
        String id = "";
        Cursor c = DB.getReadableDatabase().rawQuery("SELECT sender_id FROM mailbox WHERE type='detail'", null);
        if (c.moveToFirst() && c.getString(0) != null) {
            id = c.getString(0);
        }
        c.close();
        return id;
    }

    /**
     * The attachments Parser stored for this message (DBHelper has no reader for that table). A tap
     * opens the download url.
     */
    private void showAttachments() {
        // Cleared first so that a second call does not append the list again.
        attachments.removeAllViews();
        Cursor c = DB.getReadableDatabase().rawQuery("SELECT download_url, original_filename FROM mailbox_attachments", null);
        // The header is added only when at least one attachment row exists.
        if (c.getCount() > 0) {
            TextView header = new TextView(this);
            header.setText(getString(R.string.attachs));
            attachments.addView(header);
        }
        while (c.moveToNext()) {
            final String url = c.getString(0);
            TextView file = new TextView(this);
            file.setText(c.getString(1));
            file.setTextColor(getResources().getColor(R.color.linkcolor));
            file.setPadding(0, 12, 0, 12);
            file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure to open the link, such as no app able to view it, ends in a
                    // toast instead of a crash.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new ShowToastMessage(MailBoxDetails.this, "ERROR");
                        ShowToastMessage.showToast();
                    }
                }
            });
            attachments.addView(file);
        }
        c.close();
    }

    @Override
    public void onBackPressed() {
        SessionManager isPush = new SessionManager(this, "IsPush");
        // Only the push path differs. The flag is deleted first so it cannot redirect a later
        // Back, and the new task clears whatever was beneath this screen.
        if (isPush.getSessionByKey("push").equals("yes")) {
            isPush.deleteSession();
            startActivity(new Intent(this, MainActivity.class).putExtra("msgBack", "backToList")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so the push case is handled the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
