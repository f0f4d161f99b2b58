package com.app.classera.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A parent calls a child to the school gate (and cancels); a driver sees the students he drives. */
@RunWith(RobolectricTestRunner.class)
public class CallChildJobsTest {

    @Test
    public void parentCallsAChildToTheGateAndCancels() throws Exception {
        final CallChildrenActivity calls = openCallChildren(home("parent", "parent123"));
        final ListView children = calls.findViewById(R.id.parent_child_list);
        ScreenSteps.waitForRow(children, "Sara");
        int yousef = ScreenSteps.row(children, "Yousef");

        call(children, yousef);
        assertEquals(View.VISIBLE, calls.findViewById(R.id.sec_laout).getVisibility());
        String label = ((TextView) calls.findViewById(R.id.cancl_call_label)).getText().toString();
        assertTrue(label, label.startsWith(calls.getString(R.string.calling) + "... Yousef"));
        waitForCall(calls, "21", "open");

        calls.findViewById(R.id.cancl_call_btn).performClick();
        assertEquals(View.VISIBLE, calls.findViewById(R.id.main_laout).getVisibility());
        waitForCall(calls, "21", "cancelled");
    }

    /** Calling a child again while the first call is still open (the parent left the screen) is refused. */
    @Test
    public void aSecondCallWhileOneIsOpenIsRefused() throws Exception {
        MainActivity home = home("parent", "parent123");
        CallChildrenActivity calls = openCallChildren(home);
        ListView children = calls.findViewById(R.id.parent_child_list);
        call(children, ScreenSteps.waitForRow(children, "Sara"));
        waitForCall(calls, "20", "open");
        // The parent leaves the screen while the call is open, and opens it again from the drawer.
        calls.finish();

        final CallChildrenActivity again = openCallChildren(home);
        children = again.findViewById(R.id.parent_child_list);
        call(children, ScreenSteps.waitForRow(children, "Sara"));
        String name = "";
        for (com.app.classera.database.oop.Childs child : new com.app.classera.database.DBHelper(again).getChilds()) {
            if (child.getId().equals("20")) {
                name = child.getName();
            }
        }
        final String refused = again.getString(R.string.erro_call_child, name);
        AppRunner.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        again.findViewById(R.id.cancl_call_btn).performClick();
        waitForCall(again, "20", "cancelled");
    }

    /** A call whose replies (the call's and its one retry's) come later than the app waits: the parent is told and sees the children again. */
    @Test
    public void aCallThatGetsNoAnswerSaysSo() throws Exception {
        final CallChildrenActivity calls = openCallChildren(home("parent", "parent123"));
        ListView children = calls.findViewById(R.id.parent_child_list);
        int sara = ScreenSteps.waitForRow(children, "Sara");
        holdNextCallReply();
        call(children, sara);
        final long sent = System.currentTimeMillis();
        AppRunner.waitFor("the call on its way", () -> System.currentTimeMillis() - sent > 1200);
        holdNextCallReply();
        final String told = calls.getString(R.string.erro_call_child, new com.app.classera.database.DBHelper(calls).getChilds().get(sara).getName());
        AppRunner.waitFor("the parent told", () -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, calls.findViewById(R.id.main_laout).getVisibility());
        assertEquals(View.INVISIBLE, calls.findViewById(R.id.sec_laout).getVisibility());
        // The held replies are answered by then; the server goes back to its seed for the tests after this one.
        AppRunner.waitFor("the held replies", () -> System.currentTimeMillis() - sent > 9000);
        ContentSteps.resetServer();
    }

    /** The server holds its next reply to a call 5.2 s, longer than the app waits for it. */
    private static void holdNextCallReply() throws Exception {
        AppRunner.fetch("https://api.edu-portal.example/stub/delay?path=/Users/parent_call_child&ms=5200", null, null);
    }

    @Test
    public void driverSeesTheStudentsHeDrives() throws Exception {
        CallChildrenActivity students = openCallChildren(home("driver", "driver123"));
        ListView list = students.findViewById(R.id.parent_child_list);
        ScreenSteps.waitForRow(list, "Sara");
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Signs in (a parent first picks Sara): the drawer host. */
    private static MainActivity home(String user, String password) throws Exception {
        android.app.Activity first = AppRunner.signIn(user, password);
        if (first instanceof ParentActivity) {
            ListView kids = first.findViewById(R.id.parent_list);
            int sara = ScreenSteps.waitForRow(kids, "Sara");
            ScreenSteps.rowView(kids, sara).performClick();
            first = AppRunner.followTo(MainActivity.class);
        }
        return (MainActivity) first;
    }

    /** Opens "call a child" from the user's own drawer. */
    private static CallChildrenActivity openCallChildren(MainActivity home) throws Exception {
        AppRunner.pickDrawerEntry(home, R.id.call_child);
        return AppRunner.followTo(CallChildrenActivity.class);
    }

    /**
     * Taps a child's row. The call shows the child's photo pulsing without end; Robolectric plays view animations
     * without moving its clock on, so an endless pulse would never let the looper go idle: it is checked and stopped.
     */
    private static void call(ListView list, int position) {
        View row = ScreenSteps.rowView(list, position);
        list.performItemClick(row, position, position);
        View photo = list.getRootView().findViewById(R.id.call_u_img);
        assertTrue("the photo pulses", photo.getAnimation() != null);
        photo.getAnimation().setAnimationListener(null);
        photo.clearAnimation();
    }

    /** Waits until the server's latest call for the child has the given status. */
    private static void waitForCall(final CallChildrenActivity a, final String child, final String status) throws Exception {
        AppRunner.waitFor("a " + status + " call for " + child, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                org.json.JSONArray calls = new org.json.JSONArray(ScreenSteps.server(a, "/users/get_calls_requests?", "&user_id=" + child));
                return calls.length() > 0 && calls.getJSONObject(0).getString("status").equals(status);
            }
        });
    }
}
