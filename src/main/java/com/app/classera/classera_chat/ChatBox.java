/*
 * Works out from its extras which thread and which other user the screen is about, then shows that
 * thread's messages through a socket connection. onCreate runs a block check when the other user
 * is known. It then connects at once or first asks the chat server for the thread with that user.
 * Socket callbacks switch to the UI thread, where they rebuild or extend the messages list that
 * MessageAdapter draws. Sent text is added locally, and the server's copy of it is skipped.
 * onDestroy sets destroyed and closes the socket, so a thread lookup that answers late opens
 * nothing.
 */
package com.app.classera.classera_chat;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.api.Links;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One conversation. receiver_id is the thread id when opened from the user and group lists, and
 * the sender's user id when opened from a push or the notification list (then ids/names/images are
 * absent, and the thread is looked up with list-users). from_img and uName are the other side's
 * picture and name; creator_id marks a group, whose creator may add members (add-participants).
 * The messages travel over the chat socket (Links.SOCKET_SERVER): "join" the thread, receive
 * "messages" (the history) and "message" (new ones), and emit "message" to send. While the screen
 * is open, session CH/from holds the other user's id (the thread for a group) so the push services
 * don't notify about this conversation.
 */
public class ChatBox extends AppCompatActivity {

    /**
     * Menu item id for adding group members; the item is only added for the group's creator.
     */
    private static final int ADD_MEMBERS = Menu.FIRST + 1;

    private RecyclerView messagesList;
    private EditText input;
    private Button send;

    private MessageAdapter adapter;
    /**
     * Shared by the socket handlers, sendMessage and MessageAdapter. It is changed only on the UI
     * thread.
     */
    private final ArrayList<Message> messages = new ArrayList<>();

    /**
     * The raw extra. threadId is known from the start or only after findThread. otherUserId is set
     * only for one-to-one chats and drives the block check and session CH.
     */
    private String receiverId;
    private String threadId;
    private String otherUserId;
    private String creatorId;
    /**
     * Parallel lists from the extras: ids[i] is the user with name names[i] and picture images[i].
     * They are null when the screen is opened from a push or from the notification list.
     */
    private ArrayList<String> ids, names, images;
    /**
     * Id this device chats as: the father's id in parent view, otherwise the logged-in user's id.
     */
    private String uID;
    private String lang;
    private SessionManager mainURLAndAccessToken, auth, sId;
    private Socket socket;
    /**
     * Set in onDestroy and checked before a late thread lookup connects.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_box);
        messagesList = (RecyclerView) findViewById(R.id.chat_messages);
        input = (EditText) findViewById(R.id.chat_input);
        send = (Button) findViewById(R.id.chat_send);

        receiverId = getIntent().getStringExtra("receiver_id");
        creatorId = getIntent().getStringExtra("creator_id");
        ids = getIntent().getStringArrayListExtra("ids");
        names = getIntent().getStringArrayListExtra("names");
        images = getIntent().getStringArrayListExtra("images");
        setTitle(getIntent().getStringExtra("uName"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        if (new SessionManager(this, "ParentView").isParentView()) {
            uID = new SessionManager(this, "Father").getSessionByKey("fId");
        } else {
            uID = new DBHelper(this).getUserLogined().get(0).getUserid();
        }
        AppController.getInstance().trackScreenView("Chat Box");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short history at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        messagesList.setAdapter(adapter);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Group: the extra is the thread id and otherUserId stays null, so no block check is made.
        if (creatorId != null) {
            threadId = receiverId;
        } else if (ids == null) {
            otherUserId = receiverId;
        } else {
            threadId = receiverId;
            // Otherwise the other user is found through the title. names [A, B] with uName B and
            // ids [7, 9] gives 9. A name that isn't found leaves otherUserId null and skips the
            // block check.
            int at = names == null ? -1 : names.indexOf(getIntent().getStringExtra("uName"));
            otherUserId = at >= 0 && at < ids.size() ? ids.get(at) : null;
        }
        if (otherUserId != null) {
            checkBlocked();
        }
        // Without a thread id the socket waits for findThread, which connects on success.
        if (threadId != null) {
            connect();
        } else {
            findThread();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager chatHandle = new SessionManager(this, "CH");
        // Written in onResume and deleted in onPause, so the value exists only while this
        // conversation is in the foreground. For a group otherUserId is null, so the thread id
        // from receiverId is stored.
        chatHandle.createSession("from", otherUserId != null ? otherUserId : receiverId == null ? "" : receiverId);
    }

    @Override
    protected void onPause() {
        new SessionManager(this, "CH").deleteSession();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (socket != null) {
            // off() removes every listener, so no callback reaches this finished activity.
            socket.disconnect();
            socket.off();
        }
        super.onDestroy();
    }

    /**
     * Source name sent in the socket query and in the list-users header. It is a fixed value for
     * one CustomParam.school setting; otherwise it is the session's zone_socket_source, or "me"
     * when that is empty.
     */
    private String socketSource() {
        if (CustomParam.school == CustomParam.SCHOOL.MOE) {
            return "fg";
        }
        String source = mainURLAndAccessToken.getSessionByKey("zone_socket_source");
        return source.isEmpty() ? "me" : source;
    }

    /**
     * A 1-to-1 chat checks whether the other user blocked this one (DID_USER_BLOCKED_ME); a blocked
     * user cannot send.
     */
    private void checkBlocked() {
        new Connection(this);
        // Offline, the check is skipped silently and sending stays enabled.
        if (!Connection.isOnline()) {
            return;
        }
        StringRequest blockedRequest = new StringRequest(Request.Method.POST,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                        + "/ChatsUsers/check_blocked/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean blocked = false;
                        try {
                            JSONObject object = new JSONObject(response);
                            // Counts as blocked either {"blocked": true} or a status of "blocked"
                            // in any case. A body that isn't JSON counts as blocked only when,
                            // trimmed, it is the word true.
                            blocked = object.optBoolean("blocked", false) || object.optString("status").equalsIgnoreCase("blocked");
                        } catch (Exception e) {
                            blocked = response.trim().equalsIgnoreCase("true");
                        }
                        if (blocked) {
                            // Both views are disabled, which stops sending from this screen;
                            // nothing enables them again.
                            input.setEnabled(false);
                            send.setEnabled(false);
                            new ShowToastMessage(ChatBox.this, getString(R.string.uhavebeenblockedtodothisaction));
                            ShowToastMessage.showToast();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed check leaves sending enabled.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_block_id", otherUserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        AppController.getInstance().addToRequestQueue(blockedRequest);
    }

    /**
     * Auth, language and school-token headers for both API requests here. Each call builds a new
     * map, so findThread can add source without affecting the others.
     */
    private Map<String, String> headers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authtoken", auth.getSessionByKey("auth"));
        params.put("Cllang", lang);
        params.put("School-Token", sId.getSessionByKey("schoolId"));
        return params;
    }

    /**
     * Opened with a user id: my thread with that user comes from list-users, then the socket joins it.
     */
    private void findThread() {
        new Connection(this);
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        // The current user's id fills both path segments. users_id[0] names the other user, and
        // the thread id of the first returned user is taken.
        StringRequest threadRequest = new StringRequest(Request.Method.POST,
                Links.CHAT_SERVER_URL + "api/list-users/" + uID + "/" + uID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty users array or a missing key lands in the catch. Nothing
                            // connects, and sendMessage then reports no connection because
                            // threadId is null.
                            threadId = new JSONObject(response).getJSONArray("users").getJSONObject(0).getString("thread_id");
                            // The reply can arrive after onDestroy. Connecting then would create a
                            // socket that nothing disconnects.
                            if (!destroyed) {
                                connect();
                            }
                        } catch (Exception e) {
                            Log.e("ChatBox", "thread", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_id[0]", otherUserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = headers();
                params.put("source", socketSource());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(threadRequest);
    }

    private void connect() {
        try {
            IO.Options options = new IO.Options();
            // The server gets source and user_id as query parameters of the socket handshake.
            options.query = "source=" + socketSource() + "&user_id=" + uID;
            socket = IO.socket(Links.SOCKET_SERVER, options);
        } catch (Exception e) {
            Log.e("ChatBox", "socket", e);
            return;
        }
        // join is emitted on every connect event, so a reconnect joins the same thread again.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject join = new JSONObject();
                    join.put("thread_id", threadId);
                    join.put("user_id", uID);
                    socket.emit("join", join);
                } catch (Exception e) {
                }
            }
        });
        socket.on("messages", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Socket callbacks arrive off the main thread, so list and adapter changes are
                // moved onto it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // args[0] may be a parsed array or its text, and both are read. The
                            // history replaces the whole list.
                            JSONArray history = args[0] instanceof JSONArray ? (JSONArray) args[0]
                                    : new JSONArray(String.valueOf(args[0]));
                            messages.clear();
                            for (int i = 0; i < history.length(); i++) {
                                messages.add(toMessage(history.getJSONObject(i)));
                            }
                            showMessages();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject item = args[0] instanceof JSONObject ? (JSONObject) args[0]
                                    : new JSONObject(String.valueOf(args[0]));
                            // Our own messages are already on screen.
                            if (!uID.equals(item.optString("user_id"))) {
                                messages.add(toMessage(item));
                                showMessages();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        socket.connect();
    }

    private Message toMessage(JSONObject item) {
        // A message is mine when its user_id equals uID. The text comes from "message", falling
        // back to "body". Name and picture are looked up only for other senders.
        String sender = item.optString("user_id");
        boolean mine = sender.equals(uID);
        return new Message.Builder(mine ? Message.TYPE_ME : Message.TYPE_OTHER)
                .message(item.optString("message", item.optString("body")))
                .mDate(item.optString("created"))
                .Mmessager(mine ? "" : senderName(sender))
                .fromImg(mine ? "" : senderImage(sender))
                .setMessageId(item.optString("id"))
                .build();
    }

    private String senderName(String userId) {
        // ids.indexOf finds the sender's position. A sender not in the lists gets uName in a
        // one-to-one chat and "" in a group, which hides the name label.
        if (ids != null && names != null && ids.indexOf(userId) >= 0 && ids.indexOf(userId) < names.size()) {
            return names.get(ids.indexOf(userId));
        }
        return creatorId == null ? getIntent().getStringExtra("uName") : "";
    }

    private String senderImage(String userId) {
        if (ids != null && images != null && ids.indexOf(userId) >= 0 && ids.indexOf(userId) < images.size()) {
            return images.get(ids.indexOf(userId));
        }
        // Falls back to the other side's picture from the extras, in groups as well.
        return getIntent().getStringExtra("from_img");
    }

    private void sendMessage() {
        String text = input.getText().toString().trim();
        // Input that is empty after trimming is ignored and left in the field.
        if (text.isEmpty()) {
            return;
        }
        new Connection(this);
        // If the connection, the socket or the thread is missing, the typed text stays in the
        // field so the user can retry.
        if (!Connection.isOnline() || socket == null || threadId == null) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("thread_id", threadId);
            message.put("user_id", uID);
            message.put("message", text);
            // The "message" handler skips the server's copy of this message because it carries
            // uID, so the local copy added below is the only one shown.
            socket.emit("message", message);
        } catch (Exception e) {
        }
        // The local copy has an empty date and no message id.
        messages.add(new Message.Builder(Message.TYPE_ME).message(text).mDate("").build());
        showMessages();
        input.setText("");
    }

    private void showMessages() {
        // The whole list is redrawn and scrolled to its last message.
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            messagesList.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the group's creator may add members.
        if (creatorId != null && creatorId.equals(uID) && ids != null && names != null) {
            // ids and names must be present too, because chooseMembers lists names and maps the
            // picks back to ids.
            menu.add(Menu.NONE, ADD_MEMBERS, Menu.NONE, getString(R.string.add_to_group));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == ADD_MEMBERS) {
            chooseMembers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void chooseMembers() {
        // One flag per name. which is the row index, so checked[i] stands for names[i] and ids[i].
        final boolean[] checked = new boolean[names.size()];
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.add_to_group))
                .setMultiChoiceItems(names.toArray(new String[names.size()]), checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> participants = new ArrayList<>();
                        // The loop stops at the end of ids as well as checked. With nothing
                        // checked, no request is sent.
                        for (int i = 0; i < checked.length && i < ids.size(); i++) {
                            if (checked[i]) {
                                participants.add(ids.get(i));
                            }
                        }
                        if (!participants.isEmpty()) {
                            addParticipants(participants);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void addParticipants(final ArrayList<String> participants) {
        new Connection(this);
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        StringRequest addRequest = new StringRequest(Request.Method.POST,
                Links.ADD_MORE_USRS_TO_GROUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any response body counts as saved.
                        new ShowToastMessage(ChatBox.this, getString(R.string.saved));
                        ShowToastMessage.showToast();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the blocked-action message.
                new ShowToastMessage(ChatBox.this, getString(R.string.uhavebeenblockedtodothisaction));
                ShowToastMessage.showToast();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each chosen id is its own indexed form field: ids [7, 9] give participants[0]=7
                // and participants[1]=9.
                for (int i = 0; i < participants.size(); i++) {
                    params.put("participants[" + i + "]", participants.get(i));
                }
                params.put("creator_id", uID);
                params.put("thread_id", threadId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        AppController.getInstance().addToRequestQueue(addRequest);
    }

    /**
     * My messages on the right in the primary colour, the others' on the left with the sender's
     * name (groups).
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            LinearLayout row;
            LinearLayout bubble;
            TextView sender;
            TextView text;
            TextView time;

            Holder(View view) {
                super(view);
                row = (LinearLayout) view.findViewById(R.id.chat_row);
                bubble = (LinearLayout) view.findViewById(R.id.chat_bubble);
                sender = (TextView) view.findViewById(R.id.chat_sender);
                text = (TextView) view.findViewById(R.id.chat_text);
                time = (TextView) view.findViewById(R.id.chat_time);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Message message = messages.get(position);
            boolean mine = message.getType() == Message.TYPE_ME;
            // Rows are recycled, so every property is set for both kinds of message.
            holder.row.setGravity(mine ? Gravity.END : Gravity.START);
            holder.bubble.setBackgroundColor(mine ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#EEEEEE"));
            holder.text.setTextColor(mine ? Color.WHITE : Color.BLACK);
            holder.time.setTextColor(mine ? Color.WHITE : Color.GRAY);
            holder.text.setText(message.getMessage());
            // A null date is shown as empty text.
            holder.time.setText(message.getmDate() == null ? "" : message.getmDate());
            String sender = message.getMessager();
            // The name label is hidden for my messages and whenever the name is null or empty.
            holder.sender.setVisibility(mine || sender == null || sender.isEmpty() ? View.GONE : View.VISIBLE);
            holder.sender.setText(sender);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
