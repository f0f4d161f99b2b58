/*
 * Drives the chat screens end to end under Robolectric. Each test signs in a seed user, opens the
 * chat from the drawer or from a push, and acts on swipe buttons, search fields, spinners and
 * dialogs. It then checks both the screen and the chat or api host over HTTP, sending the token
 * stored in the session preferences at sign-in. The row helpers read a RecyclerView or ListView by
 * binding fresh holders or views from its adapter, so rows that are off screen count too; only
 * tick works on laid-out children. groupUrls is static and is cleared on each addToGroup call.
 */
package com.app.classera.classera_chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddUserToGroup;
import com.app.classera.pushnoti.MyFirebaseMessagingService;
import com.app.classera.serverside.api.Links;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat jobs, signed in as the seed users, against the server replacement and its chat socket. Each test
 * changes other users than the rest read: Huda is blocked, Yousef unblocked, disabled and enabled
 * again, disabled for two hours that pass, Mona goes online, Rana's students (her own school) are disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private static ChatUsersList openChat(final MainActivity home) throws Exception {
        // The fragment in the content frame is noted before the drawer tap, so the first wait only
        // passes for a new ChatUsersList instance; a chat fragment left by an earlier opening
        // would otherwise satisfy it at once. The second wait needs at least one row in the groups
        // list, which is taken as the sign that the lists have loaded before callers read them.
        final Object before = home.getSupportFragmentManager().findFragmentById(R.id.content);
        AppRunner.pickDrawerEntry(home, R.id.chat_nav);
        AppRunner.waitFor("the chat screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object now = home.getSupportFragmentManager().findFragmentById(R.id.content);
                return now instanceof ChatUsersList && now != before;
            }
        });
        final ChatUsersList chat = (ChatUsersList) home.getSupportFragmentManager().findFragmentById(R.id.content);
        AppRunner.waitFor("the contacts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list(chat, R.id.users_chat_group)).isEmpty();
            }
        });
        return chat;
    }

    private static RecyclerView list(ChatUsersList chat, int id) {
        // Assumes the fragment already has its view; getView is null before the view is created,
        // and this line would then throw NullPointerException.
        return (RecyclerView) chat.getView().findViewById(id);
    }

    /** The texts of each row of a recycler view, as bound by its adapter. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders(list)) {
            // The holder's texts are rendered with List.toString, so a row reads as a bracketed,
            // comma-separated list of its texts, which the tests then match by substring.
            out.add(AppRunner.visibleTexts(holder.itemView).toString());
        }
        return out;
    }

    private static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list instead of an exception, so waits on rows simply keep
        // failing until the adapter is set.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position instead of reading laid-out
            // children, so rows outside the visible area are included; these holders are never
            // attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder);
        }
        return out;
    }

    private static int rowOf(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // The first row that contains the text wins, matched by substring, so a short text can
            // hit a longer name; the AssertionError lists all the rows to show what was there
            // instead.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Swipes the row and taps its underlay button with that label, as SwipeUtil reports it. */
    private static void swipeAndTap(RecyclerView list, int row, String button) throws Exception {
        // The ItemTouchHelper is expected to be the list's first item decoration; its private
        // mCallback field is read to reach the SwipeUtil that builds the underlay buttons.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        SwipeUtil swipe = (SwipeUtil) callback.get(list.getItemDecorationAt(0));
        List<SwipeUtil.UnderlayButton> buttons = new ArrayList<>();
        // The buttons are built for a freshly bound holder of that row, not for a swiped view;
        // instantiateUnderlayButton fills the list passed in.
        swipe.instantiateUnderlayButton(holders(list).get(row), buttons);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < buttons.size(); i++) {
            // Each button is drawn into its own 200-pixel slot of the 400 by 100 canvas, spanning
            // x from i*200 to i*200+200, and is later clicked at the centre of that slot. For
            // example, the second button covers 200 to 400 and is clicked at 300,50.
            buttons.get(i).onDraw(canvas, new RectF(i * 200, 0, i * 200 + 200, 100), row);
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < buttons.size(); i++) {
            // ArrayList.add returns true, so only the label comparison decides which button is
            // clicked; the labels gathered along the way serve the error message.
            if (labels.add(labelOf(buttons.get(i))) && labelOf(buttons.get(i)).equals(button)) {
                // The click must be accepted, with onClick returning true, for the swipe action to
                // count.
                assertTrue(buttons.get(i).onClick(i * 200 + 100, 50));
                return;
            }
        }
        throw new AssertionError(button + " not among " + labels);
    }

    private static String labelOf(SwipeUtil.UnderlayButton button) throws Exception {
        // The label is kept in a private field named text on UnderlayButton, so it is read by
        // reflection.
        Field text = SwipeUtil.UnderlayButton.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(button);
    }

    /** A request to the server replacement with the signed-in user's token: a full URL, or a path on the api host. */
    private static String server(Context context, String urlOrPath, String form) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        // A full URL is used as it stands; otherwise the path is wrapped between the url and acc
        // values of the URLANDACCESS session, so /ChatsUsers/get_block_users/? becomes url + that
        // path + acc.
        String url = urlOrPath.startsWith("http") ? urlOrPath : urls.getSessionByKey("url") + urlOrPath + urls.getSessionByKey("acc");
        // Sends the token stored under auth in the Auth session, so the request runs as whoever
        // signed in last.
        return AppRunner.fetch(url, new SessionManager(context, "Auth").getSessionByKey("auth"), form);
    }

    /** The chat status and thread of other users as user me sees them, from the chat host. */
    private static String chatState(Context context, String me, String others) throws Exception {
        // The caller's id fills both path segments; others, a comma-separated id list such as
        // 81,82, goes into the form as users_id, and null sends no form at all.
        return server(context, Links.CHAT_SERVER_URL + "api/list-users/" + me + "/" + me, others == null ? null : "users_id=" + others);
    }

    private static void waitForServer(final String what, final Context context, final String path, final String form,
                                      final boolean present, final String text) throws Exception {
        AppRunner.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With present true this waits for the reply to contain the text, with false for
                // the text to disappear; the request is made again on each check, so changes on
                // the server after the wait starts are seen.
                return server(context, path, form).contains(text) == present;
            }
        });
    }

    private static ChatSettings openSettings(ChatUsersList chat) throws Exception {
        // The settings screen is reached through the menu item with id action_search; followTo
        // then returns the ChatSettings that tap started.
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        return AppRunner.followTo(ChatSettings.class);
    }

    @Test
    public void studentSeesUnreadContactOnTopTheOthersAndHerGroups() throws Exception {
        ChatUsersList chat = openChat((MainActivity) AppRunner.signIn("student", "student123"));
        List<String> unread = rows(list(chat, R.id.users_list_unread));
        // The unread row carries the contact's name, the status with the role, and an unread count
        // of 1.
        assertTrue(unread.toString(), unread.contains("[Teacher, Omar Khalil, Online | Teacher, 1]"));
        String all = rows(list(chat, R.id.users_list)).toString();
        assertTrue(all, all.contains("Khaled Nasser") && all.contains("Guardian") && all.contains("Mona Saleh"));
        // Khaled is online on the chat server, and his row says so.
        assertTrue(all, all.contains("Khaled Nasser, Online | Guardian"));
        // Unread contacts (Omar; Sami unless blocked by now) are on top only, and Sara is not offered herself.
        assertFalse(all, all.contains("Omar Khalil") || all.contains("Sami Fares") || all.contains("Sara"));
        // The groups come from a separate list, and here only the seeded group name is checked.
        assertTrue(rows(list(chat, R.id.users_chat_group)).toString().contains("Science team"));
    }

    @Test
    public void searchingANameLeavesOnlyTheMatchesInTheAllList() throws Exception {
        ChatUsersList chat = openChat((MainActivity) AppRunner.signIn("student", "student123"));
        EditText search = (EditText) chat.getView().findViewById(R.id.sections_or_students_search);
        search.setText("mona");
        // Setting the text alone doesn't filter anything; the IME_ACTION_SEARCH editor action is
        // what triggers the filter. The All list is read right afterwards without any wait, so the
        // filtering has to happen synchronously.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> all = rows(list(chat, R.id.users_list));
        assertEquals(1, all.size());
        assertTrue(all.get(0), all.get(0).contains("Mona Saleh") && all.get(0).contains("Teacher"));
        // A second search shows its own matches only.
        search.setText("khaled");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one match is expected again, so the second search must start from the full
        // contact list rather than from the previous single result.
        all = rows(list(chat, R.id.users_list));
        assertEquals(all.toString(), 1, all.size());
        assertTrue(all.get(0), all.get(0).contains("Khaled Nasser") && all.get(0).contains("Guardian"));
    }

    @Test
    public void openingAContactShowsTheThreadAndSendsAMessageThroughTheSocket() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        ChatUsersList chat = openChat(home);
        RecyclerView all = list(chat, R.id.users_list);
        // Clicks item_row inside a freshly bound holder, which runs the click listener the adapter
        // attached for that position.
        holders(all).get(rowOf(all, "Amal Haddad")).itemView.findViewById(R.id.item_row).performClick();
        final ChatBox box = AppRunner.followTo(ChatBox.class);
        assertEquals("Amal Haddad", box.getTitle().toString());
        // For a one-to-one chat the receiver id is a dashed pair of two user ids, 10-20 here, the
        // same value the host later reports as thread_id.
        assertEquals("10-20", box.getIntent().getStringExtra("receiver_id"));
        final RecyclerView messages = (RecyclerView) box.findViewById(R.id.chat_messages);
        AppRunner.waitFor("the thread's history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two rows: the thread's seeded history, in order.
                return rows(messages).size() == 2;
            }
        });
        assertTrue(rows(messages).get(0).contains("Good morning, Ms Haddad."));
        assertTrue(rows(messages).get(1).contains("Good morning, Sara."));

        ((EditText) box.findViewById(R.id.chat_input)).setText("May I leave early today?");
        box.findViewById(R.id.chat_send).performClick();
        // Checked without any wait, so the sent message must be appended to the local list at
        // once, before any reply from the socket.
        assertTrue(rows(messages).get(2).contains("May I leave early today?"));
        // Amal now has one unread message from Sara in their thread.
        AppRunner.waitFor("the message on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String state = chatState(box, "10", "20");
                // Both the thread id and the unread count of 1 must appear in the same reply for
                // user 10 about user 20.
                return state.contains("\"thread_id\":\"10-20\"") && state.contains("\"unread\":1");
            }
        });
    }

    @Test
    public void openingAGroupShowsItUnderItsName() throws Exception {
        ChatUsersList chat = openChat((MainActivity) AppRunner.signIn("student", "student123"));
        RecyclerView groups = list(chat, R.id.users_chat_group);
        holders(groups).get(rowOf(groups, "Science team")).itemView.findViewById(R.id.item_row).performClick();
        ChatBox box = AppRunner.followTo(ChatBox.class);
        assertEquals("Science team", box.getTitle().toString());
        // For a group, receiver_id holds the group id and creator_id holds its creator, both
        // passed as extras on the intent.
        assertEquals("950", box.getIntent().getStringExtra("receiver_id"));
        assertEquals("11", box.getIntent().getStringExtra("creator_id"));
    }

    @Test
    public void aChatOpenedFromAPushWithTheSendersIdFindsTheirThread() throws Exception {
        Context app = AppRunner.signIn("student", "student123").getApplicationContext();
        // The push's message extra is a JSON string whose body names the sender as user_id 10;
        // startCommand runs the messaging service on that intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.deliver(app, new Intent()
                .putExtra("from", "fcm").putExtra("title", "Amal Haddad").putExtra("message", "{\"event\":\"chatmessage\",\"body\":"
                        + "{\"title\":\"Good morning\",\"user_id\":\"10\",\"school_id\":\"1\",\"sender_name\":\"Amal Haddad\"}}")))
                .create().startCommand(0, 1);
        // The service must have posted a notification. The first one's content intent is unwrapped
        // through the shadow PendingIntent and used to start ChatBox with the saved intent.
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        ChatBox box = AppRunner.start(ChatBox.class, Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Amal Haddad", box.getIntent().getStringExtra("uName"));
        final RecyclerView messages = (RecyclerView) box.findViewById(R.id.chat_messages);
        AppRunner.waitFor("the thread's history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(messages).toString().contains("Good morning, Sara.");
            }
        });
        // The push services stay quiet about the sender whose chat is open.
        assertEquals("10", new SessionManager(box, "CH").getSessionByKey("from"));
    }

    @Test
    public void blockingAContactBySwipeDropsThemAndTheServerKeepsTheBlock() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        final ChatUsersList chat = openChat(home);
        // The button label comes from R.string.bu rather than a literal, so the test follows the
        // app's own wording.
        swipeAndTap(list(chat, R.id.users_list), rowOf(list(chat, R.id.users_list), "Huda Karim"), home.getString(R.string.bu));
        // The block is checked in three places in turn: the live list, the host's block list, and
        // a freshly opened chat screen.
        waitForRowToLeave(list(chat, R.id.users_list), "Huda Karim");
        // The host's block list is read through the api host, and finding the first name in it is
        // enough.
        waitForServer("the block on the server", home, "/ChatsUsers/get_block_users/?", null, true, "Huda");
        String all = listsOfReopenedChat(home);
        assertTrue(all, all.contains("Khaled Nasser") && !all.contains("Huda Karim"));
    }

    private static void waitForRowToLeave(final RecyclerView list, final String name) throws Exception {
        AppRunner.waitFor(name + " to leave the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list).toString().contains(name);
            }
        });
    }

    /** The swipe's own reload of the lists races its block request; a chat screen opened afterwards shows what the server keeps. */
    private static String listsOfReopenedChat(MainActivity home) throws Exception {
        ChatUsersList chat = openChat(home);
        // The unread list and the All list are joined into one string, so a single contains check
        // covers both.
        return rows(list(chat, R.id.users_list_unread)).toString() + rows(list(chat, R.id.users_list));
    }

    @Test
    public void blockingAnUnreadContactBySwipeDropsThemFromTheTopList() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        final ChatUsersList chat = openChat(home);
        RecyclerView unread = list(chat, R.id.users_list_unread);
        // Relies on the unread list also having an ItemTouchHelper with a SwipeUtil as its first
        // decoration.
        swipeAndTap(unread, rowOf(unread, "Sami Fares"), home.getString(R.string.bu));
        waitForRowToLeave(unread, "Sami Fares");
        waitForServer("the block on the server", home, "/ChatsUsers/get_block_users/?", null, true, "Sami");
        String lists = listsOfReopenedChat(home);
        assertTrue(lists, lists.contains("Omar Khalil") && !lists.contains("Sami Fares"));
    }

    /** The group requests that the app has queued since addToGroup: each carries the user's tokens. */
    private static final List<String> groupUrls = new ArrayList<>();

    /** Swipes the contact's row of the All list and taps "add to group": the group screen it opens. */
    private static AddUserToGroup addToGroup(MainActivity home, String contact) throws Exception {
        // Cleared here so that the later checks only see the group requests queued since this
        // call.
        groupUrls.clear();
        // The listener keeps only queued requests whose URL hits list-groups, create-group or
        // add-participants; callers then require more than one such URL, each over https.
        AppRunner.requestQueue(AppController.getInstance()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().matches(".*/api/(list-groups|create-group|add-participants).*")) groupUrls.add(request.getUrl());
        });
        ChatUsersList chat = openChat(home);
        // The add-to-group label comes from R.string.add_to_group.
        swipeAndTap(list(chat, R.id.users_list), rowOf(list(chat, R.id.users_list), contact), home.getString(R.string.add_to_group));
        return AppRunner.followTo(AddUserToGroup.class);
    }

    @Test
    public void addingAContactToANewGroupCreatesItWithThem() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        final AddUserToGroup add = addToGroup(home, "Mona Saleh");
        // The group screen receives the contact's user id as the id extra, 12 for this contact.
        assertEquals("12", add.getIntent().getStringExtra("id"));
        ((EditText) add.findViewById(R.id.create_new_group_edit)).setText("Art club");
        add.findViewById(R.id.save_group).performClick();
        AppRunner.waitFor("the saved group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Saved means the screen is finishing and the latest toast shows the saved string.
                return add.isFinishing() && home.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String groups = server(home, Links.CHAT_SERVER_URL + "api/list-groups/12", null);
        // The new group must be listed for the added contact, user 12, with creator_id 20.
        assertTrue(groups, groups.contains("\"name\":\"Art club\",\"creator_id\":\"20\""));
        // More than one matching group request must have been queued, and every one of them over
        // https.
        assertTrue(groupUrls.toString(), groupUrls.size() > 1 && groupUrls.stream().allMatch(url -> url.startsWith("https://")));
    }

    /** With no new name the contact joins the group picked from the user's own groups. */
    @Test
    public void withoutANameTheContactJoinsAGroupPickedFromTheUsersGroups() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("teacher", "teacher123");
        final AddUserToGroup add = addToGroup(home, "Huda Karim");
        final Spinner groups = (Spinner) add.findViewById(R.id.choose_group);
        // The spinner is filled from the teacher's groups as they arrive, so the wait is for an
        // adapter with at least one item.
        AppRunner.waitFor("the teacher's groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Items are matched by their string form; the loop doesn't stop at a match, so if
            // several matched, the last one would stay selected.
            if ("Science team".equals(String.valueOf(groups.getAdapter().getItem(i)))) {
                groups.setSelection(i);
            }
        }
        // Idling the main looper lets the spinner's selection reach its listener before save is
        // clicked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        add.findViewById(R.id.save_group).performClick();
        AppRunner.waitFor("the group to be saved", add::isFinishing);
        // The group list for user 60 must now include the picked group.
        String joined = server(home, Links.CHAT_SERVER_URL + "api/list-groups/60", null);
        assertTrue(joined, joined.contains("\"name\":\"Science team\""));
        assertTrue(groupUrls.toString(), groupUrls.size() > 1 && groupUrls.stream().allMatch(url -> url.startsWith("https://")));
    }

    @Test
    public void teacherSeesHerStatusAndBlockedCountAndGoesOnline() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("teacher2", "teacher123");
        final ChatSettings settings = openSettings(openChat(home));
        // In ChatSettings this id is the chat online switch, while in UserSettings the same id
        // holds the notification switch.
        final Switch online = (Switch) settings.findViewById(R.id.online_offline_switch);
        AppRunner.waitFor("the offline status and the count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the switch off and a blocked count of 0, so the server's values
                // are on screen before anything is clicked.
                return !online.isChecked() && ((TextView) settings.findViewById(R.id.cound_blocked_users)).getText().toString().equals("0");
            }
        });
        assertEquals(settings.getString(R.string.offline_status), ((TextView) settings.findViewById(R.id.online_txt)).getText().toString());
        // block_std_layout, the entry to disabling students' chat, is visible for this teacher.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.block_std_layout).getVisibility());

        online.performClick();
        AppRunner.waitFor("the online status on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reads user 12's own state with no others; the reply must show online.
                return chatState(settings, "12", null).contains("\"status\":\"online\"");
            }
        });
    }

    @Test
    public void unblockingFromTheBlockedListLiftsTheBlock() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        ChatSettings settings = openSettings(openChat(home));
        // For a student the disable-students entry is hidden, the reverse of the teacher case.
        assertEquals(View.GONE, settings.findViewById(R.id.block_std_layout).getVisibility());
        settings.findViewById(R.id.block_users_layout).performClick();
        ChatBlockUsers blocked = AppRunner.followTo(ChatBlockUsers.class);
        final RecyclerView rows = (RecyclerView) blocked.findViewById(R.id.messages);
        AppRunner.waitFor("the blocked users", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(rows).toString().contains("Yousef Nasser");
            }
        });
        // The unblock label comes from R.string.ubu.
        swipeAndTap(rows, rowOf(rows, "Yousef Nasser"), home.getString(R.string.ubu));
        AppRunner.waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(rows).toString().contains("Yousef Nasser");
            }
        });
        // present false: waits until the host's block list no longer contains the name.
        waitForServer("the block lifted", home, "/ChatsUsers/get_block_users/?", null, false, "Yousef");
    }

    /** On a short screen the list of students shows one row at a time: Yousef has to be scrolled to. */
    @Test
    @Config(qualifiers = "h280dp")
    public void teacherDisablesAStudentsChatForAnHourThenEnablesItAgain() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("teacher", "teacher123");
        ChatSettings settings = openSettings(openChat(home));
        settings.findViewById(R.id.block_std_layout).performClick();
        final DisableChatForStudents disable = AppRunner.followTo(DisableChatForStudents.class);
        final ListView students = (ListView) disable.findViewById(R.id.list_of_users_to_disable);
        AppRunner.waitFor("the students", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two students in the adapter, and the first name already among the laid-out rows.
                return students.getAdapter() != null && students.getAdapter().getCount() == 2
                        && AppRunner.visibleTexts(students).toString().contains("Sara Nasser");
            }
        });
        // At 280dp the second student is not laid out yet, so tick could not find that row without
        // the scroll below.
        assertFalse(AppRunner.visibleTexts(students).toString().contains("Yousef Nasser"));
        // setSelection(1) scrolls to the second student so that tick can find its laid-out row.
        students.setSelection(1);
        tick(students, "Yousef Nasser");
        disable.onOptionsItemSelected(new RoboMenuItem(R.id.disable_click));
        // The disable menu item opens a period dialog, and its positive button accepts whichever
        // period is preselected.
        AlertDialog period = (AlertDialog) ShadowDialog.getLatestDialog();
        period.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return disable.isFinishing();
            }
        });
        // Read once the screen has closed; user 21 must now have the status disable.
        String state = chatState(home, "21", null);
        assertTrue(state, state.contains("\"status\":\"disable\""));

        settings.findViewById(R.id.block_std_layout).performClick();
        DisableChatForStudents again = AppRunner.followTo(DisableChatForStudents.class);
        final ListView enabled = (ListView) again.findViewById(R.id.list_of_users_to_disable);
        AppRunner.waitFor("Yousef moved out of the students to disable", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On reopening, only one student is left to disable, because the disabled one is
                // now filtered out of this list.
                return enabled.getAdapter() != null && enabled.getAdapter().getCount() == 1;
            }
        });
        // show_disabled reveals the second list, the students whose chat is already off.
        again.findViewById(R.id.show_disabled).performClick();
        ListView disabled = (ListView) again.findViewById(R.id.list_of_users_to_disable_2);
        assertEquals(1, disabled.getAdapter().getCount());
        // getView with no convert view builds the row from scratch; clicking it asks for
        // confirmation to enable the student again.
        View yousefRow = disabled.getAdapter().getView(0, null, disabled);
        assertTrue(AppRunner.visibleTexts(yousefRow).toString().contains("Yousef Nasser"));
        yousefRow.performClick();
        AppRunner.waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a new AlertDialog that is not the period dialog kept above, so the
                // earlier dialog cannot be mistaken for the confirmation.
                return ShadowDialog.getLatestDialog() != period && ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor("the chat enabled again", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Enabling is seen as status online for user 21.
                return chatState(home, "21", null).contains("\"status\":\"online\"");
            }
        });
    }

    /**
     * Rana teaches three students in each of two sections, listed mixed (and Laila, whose chat is already off, in a
     * third): each section she picks, or name she searches, on the same screen lists just its own students, also with
     * some disabled or after the disabled ones were shown; a tick or untick there takes just the tapped student, whose
     * tick shows in every list. She disables all of them, and the screen opens again, now with nobody to disable and all
     * seven in the disabled list.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void teacherFiltersEachSectionDisablesAllItsStudentsAndOpensTheScreenAgain() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("teacher3", "teacher123");
        ChatSettings settings = openSettings(openChat(home));
        List<String> sectionA = Arrays.asList("Ali Bakr", "Noor Amin", "Zaid Omari");
        List<String> sectionB = Arrays.asList("Hala Daoud", "Tariq Saad", "Reem Tawil");
        // Six students to disable at the start: two sections of three, with the student whose chat
        // is already off left out.
        DisableChatForStudents disable = openStudentsToDisable(settings, 6);
        assertEquals(sectionA, pickSection(disable, "Grade 6 A"));
        assertEquals(sectionB, pickSection(disable, "Grade 6 B"));
        // Tariq is second in his section, Hala in the full list.
        tick(students(disable), "Tariq Saad");
        disableTicked(disable);
        // Each later round reopens the screen for one student fewer (6, 5, 4, 3, then 0), while
        // the disabled ids grow to 2, 3, 4 and then all 7.
        assertEquals(Arrays.asList("84", "87"), disabledStudents(home));

        // Tariq is now out of the list, amid the rest.
        disable = openStudentsToDisable(settings, 5);
        assertEquals(sectionA, pickSection(disable, "Grade 6 A"));
        tick(students(disable), "Noor Amin");
        tick(students(disable), "Zaid Omari");
        // Back in their section, in a search and in the full list, both show ticked; Noor unticked there stays enabled.
        pickSection(disable, "Grade 6 B");
        pickSection(disable, "Grade 6 A");
        assertEquals(Arrays.asList("Noor Amin", "Zaid Omari"), ticked(students(disable)));
        search(disable, "noor");
        assertEquals(Arrays.asList("Noor Amin"), ticked(students(disable)));
        // A second tick on the same student turns the box off, leaving only one student ticked.
        tick(students(disable), "Noor Amin");
        // Showing the disabled list and hiding it again must not change the ticks.
        disable.findViewById(R.id.show_disabled).performClick();
        disable.findViewById(R.id.show_disabled).performClick();
        assertEquals(Arrays.asList("Zaid Omari"), ticked(students(disable)));
        disableTicked(disable);
        assertEquals(Arrays.asList("84", "85", "87"), disabledStudents(home));

        disable = openStudentsToDisable(settings, 4);
        // Each search lists only its own match among the four students still enabled.
        assertEquals(Arrays.asList("Ali Bakr"), search(disable, "ali"));
        assertEquals(Arrays.asList("Reem Tawil"), search(disable, "reem"));
        tick(students(disable), "Reem Tawil");
        disableTicked(disable);
        assertEquals(Arrays.asList("84", "85", "86", "87"), disabledStudents(home));

        disable = openStudentsToDisable(settings, 3);
        // Toggling show_disabled twice before the section picks checks that the sections still
        // filter after the disabled list has been shown.
        disable.findViewById(R.id.show_disabled).performClick();
        disable.findViewById(R.id.show_disabled).performClick();
        assertEquals(Arrays.asList("Ali Bakr", "Noor Amin"), pickSection(disable, "Grade 6 A"));
        tick(students(disable), "Ali Bakr");
        tick(students(disable), "Noor Amin");
        assertEquals(Arrays.asList("Hala Daoud"), pickSection(disable, "Grade 6 B"));
        tick(students(disable), "Hala Daoud");
        disableTicked(disable);
        // Every id from 81 to 87 now reports disable.
        assertEquals(Arrays.asList("81", "82", "83", "84", "85", "86", "87"), disabledStudents(home));

        // Nobody is left to disable, and the disabled list must hold all seven, including the
        // student disabled from the start.
        DisableChatForStudents again = openStudentsToDisable(settings, 0);
        again.findViewById(R.id.show_disabled).performClick();
        List<String> disabled = names((ListView) again.findViewById(R.id.list_of_users_to_disable_2));
        assertEquals(disabled.toString(), 7, disabled.size());
        assertTrue(disabled.toString(), disabled.containsAll(sectionA) && disabled.containsAll(sectionB) && disabled.contains("Laila Jaber"));
    }

    private static ListView students(DisableChatForStudents disable) {
        return (ListView) disable.findViewById(R.id.list_of_users_to_disable);
    }

    /** Disables the ticked students for the preselected hour and waits for the screen to close on the host's reply. */
    private static void disableTicked(DisableChatForStudents disable) throws Exception {
        disable.onOptionsItemSelected(new RoboMenuItem(R.id.disable_click));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor("the screen to close", disable::isFinishing);
    }

    /** The ids of Rana's students (81-87) whose chat the chat host has disabled. */
    private static List<String> disabledStudents(Context context) throws Exception {
        // Asks as user 80 about ids 81 through 87, and keeps the ids whose status is disable in
        // the order the host returns them; callers compare against id-ordered lists.
        org.json.JSONArray users = new org.json.JSONObject(chatState(context, "80", "81,82,83,84,85,86,87")).getJSONArray("users");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            if ("disable".equals(users.getJSONObject(i).getString("status"))) {
                out.add(users.getJSONObject(i).getString("user_id"));
            }
        }
        return out;
    }

    /** Searches the screen's students for this text (the keyboard's search key): the names its list then shows. */
    private static List<String> search(DisableChatForStudents disable, String text) {
        EditText name = (EditText) disable.findViewById(R.id.search_name_txt);
        name.setText(text);
        // As in the chat search, the list only filters on the IME_ACTION_SEARCH editor action, and
        // it is read straight afterwards.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return names(students(disable));
    }

    /** Opens the disable screen from the chat settings and waits until it lists this many students to disable. */
    private static DisableChatForStudents openStudentsToDisable(ChatSettings settings, final int count) throws Exception {
        settings.findViewById(R.id.block_std_layout).performClick();
        DisableChatForStudents disable = AppRunner.followTo(DisableChatForStudents.class);
        final ListView students = (ListView) disable.findViewById(R.id.list_of_users_to_disable);
        // The list first holds every student, then loses those the chat host reports as disabled.
        AppRunner.waitFor(count + " students to disable", () -> students.getAdapter() != null && students.getAdapter().getCount() == count);
        return disable;
    }

    /**
     * Picks the section in the screen's spinner: the names its list of students then shows. The spinner tells its
     * listener once, after the next layout, as on a device (Robolectric's default would also tell it at once).
     */
    private static List<String> pickSection(DisableChatForStudents disable, String section) throws Exception {
        Spinner sections = (Spinner) disable.findViewById(R.id.sections_spinner);
        // The property is set only around setSelection and cleared in finally, so later spinners
        // in the run keep Robolectric's default behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                if (section.equals(String.valueOf(sections.getAdapter().getItem(i)))) {
                    sections.setSelection(i);
                }
            }
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // Idling the main looper runs the pending layout, which delivers the selection to the
        // listener before the list is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return names((ListView) disable.findViewById(R.id.list_of_users_to_disable));
    }

    /** The names on the rows of a list of students, as its adapter shows them. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The texts on each row are joined with spaces into one string, which is compared with
            // full names.
            out.add(String.join(" ", AppRunner.visibleTexts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** The names on the rows of a list of students whose check box shows them chosen. */
    private static List<String> ticked(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Reads the check box on a freshly built row, so the tick it shows must come from the
            // adapter's own state, not from a view.
            if (((android.widget.CheckBox) row.findViewById(R.id.user_by_role_select)).isChecked()) {
                out.add(String.join(" ", AppRunner.visibleTexts(row)));
            }
        }
        return out;
    }

    /**
     * A student whose chat the teacher disabled for two hours (as the disable screen sends it) sees no contacts but the
     * notice; the chat is open again once the hours are over.
     */
    @Test
    public void aStudentsChatDisabledForTwoHoursShowsTheNoticeUntilTheyAreOver() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student2", "student123");
        // A teacher token is obtained by logging in on the api host directly, so the disable
        // request runs as the teacher while the student stays signed in.
        String teacher = new org.json.JSONObject(AppRunner.fetch(new SessionManager(home, "URLANDACCESS").getSessionByKey("url")
                + "/users/users_login?", null, "username=teacher&password=teacher123")).getString("auth_token");
        // period=120 gives the two hours in minutes, for users_id 21.
        String disabled = AppRunner.fetch("https://socket.edu-portal.example/api/update-status/?source=me", teacher,
                "users_id=21&status=disable&period=120");
        assertTrue(disabled, disabled.contains("\"status\":\"disable\""));
        AppRunner.pickDrawerEntry(home, R.id.chat_nav);
        AppRunner.waitFor("the notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.u_cant_send_d).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        View chat = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(View.GONE, chat.findViewById(R.id.users_list).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.users_list_unread).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.users_chat_group).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.sections_or_students_search).getVisibility());
        // Moves the server clock 121 minutes ahead, one past the 120-minute period, so the disable
        // has run out; the finally puts it back to 0 so later tests see the normal clock.
        serverClockAhead(121);
        try {
            String all = rows(list(openChat(home), R.id.users_list)).toString();
            assertTrue(all, all.contains("Khaled Nasser"));
        } finally {
            serverClockAhead(0);
        }
    }

    /** Taps the laid-out row of a list of students that shows this name, once it shows, and sees its tick turn on or off. */
    private static void tick(final ListView list, final String name) throws Exception {
        final View[] row = new View[1];
        AppRunner.waitFor(name + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only laid-out children are scanned here, unlike in rows and names, because
                // performItemClick needs a real child view and its position.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppRunner.visibleTexts(list.getChildAt(i)).toString().contains(name)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        // The position is taken from the child view, so it stays right after the list has been
        // scrolled.
        int position = list.getPositionForView(row[0]);
        android.widget.CheckBox box = (android.widget.CheckBox) row[0].findViewById(R.id.user_by_role_select);
        // The expected state is the opposite of the box before the click, so one call ticks a
        // student and the next call unticks it.
        boolean ticked = !box.isChecked();
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        assertEquals(name + " ticked", ticked, box.isChecked());
    }

    /** Runs the server's clock this many minutes ahead (0: back to the machine's). */
    private static void serverClockAhead(int minutes) throws Exception {
        // A request to the clock path carrying the offset in minutes, with no token and no form.
        AppRunner.fetch("https://api.edu-portal.example/stub/clock?minutes=" + minutes, null, null);
    }

    @Test
    public void teacherSeesNotificationsOnInTheSettingsAndTurnsThemOff() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("teacher2", "teacher123");
        // The user_sting drawer entry is expected to put UserSettings into the content frame.
        AppRunner.pickDrawerEntry(home, R.id.user_sting);
        AppRunner.waitFor("the settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserSettings;
            }
        });
        View settings = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        final Switch notifications = (Switch) settings.findViewById(R.id.online_offline_switch);
        // The switch only turns on once the server's notification option has been applied to the
        // screen.
        AppRunner.waitFor("the switch on, as the server has it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.isChecked();
            }
        });
        // A teacher's tab bar.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tabstd).getVisibility());

        notifications.performClick();
        // The host's notification option must now contain "false", in quotes, as a string.
        waitForServer("notifications off", home, "/NotificationsTemplates/get_notification_option/?", null, true, "\"false\"");
    }

    /**
     * A student whose school denies her the messages and support claims keeps the courses and library tabs
     * on the settings' bar.
     */
    @Test
    public void studentDeniedTheMessagesAndSupportKeepsTheCoursesAndLibraryTabsInTheSettings() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("salma", "student123");
        // Settings are opened here through the setting_check view instead of the drawer.
        home.findViewById(R.id.setting_check).performClick();
        AppRunner.waitFor("the settings", () -> home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserSettings);
        // waitForReplies lets the outstanding requests finish before the tab visibilities are
        // read.
        AppRunner.waitForReplies();
        View settings = home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.courses_nw_check).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.dl_check).getVisibility());
    }
}
