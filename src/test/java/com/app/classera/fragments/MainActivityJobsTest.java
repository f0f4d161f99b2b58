/*
 * Checks MainActivity, the drawer host, for each account role. Each test signs in and then checks
 * the first fragment in the content area and which drawer items are absent (null) or hidden (not
 * visible), waiting wherever the menu or header changes after loading. Later tests use the header:
 * its name and school texts, the profile a tap opens, the score and the notification badge. The
 * school line opens SchoolList, either to search offline or to switch schools. switchTo walks
 * through a whole switch and returns the MainActivity it reopens, which the next step must use.
 */
package com.app.classera.fragments;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.TopUsersListActivity;
import com.app.classera.pushnoti.NotificationListActivity;
import com.app.classera.util.NotiJob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer host: which menu each role gets, its entries, the first screen, the header, school switch, badge, push and bus registration. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentGetsTheStudentDrawerAndHomeFirst() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        // The first screen is read from the content area right after sign-in.
        assertTrue(DrawerSteps.content(home) instanceof NewHomeFragment);
        // Each of these entries must exist and be visible; an absent one would come back null and
        // throw on isVisible.
        for (int item : new int[]{R.id.home, R.id.grades, R.id.discboards, R.id.chat_nav, R.id.eport, R.id.brwose_content}) {
            assertTrue(DrawerSteps.drawerItem(home, item).isVisible());
        }
        // Absent items come back null; the child picker and parent mailbox appear in the parent
        // menu, as the parent test shows.
        assertNull(DrawerSteps.drawerItem(home, R.id.child));
        assertNull(DrawerSteps.drawerItem(home, R.id.parentmailboxes));
    }

    @Test
    public void adminStartsOnTheDashboardWithTheSchoolListDrawer() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        // Dashboard is the admin's first screen.
        assertTrue(DrawerSteps.content(home) instanceof Dashboard);
        assertNotNull(DrawerSteps.drawerItem(home, R.id.mailboxes));
        assertNull(DrawerSteps.drawerItem(home, R.id.grades));
    }

    @Test
    public void teacherStartsOnTheCoursesWithAttendanceInTheDrawer() throws Exception {
        MainActivity home = DrawerSteps.signIn("teacher", "teacher123");
        assertTrue(DrawerSteps.content(home) instanceof TeacherCourses);
        assertTrue(DrawerSteps.drawerItem(home, R.id.attandance).isVisible());
        assertTrue(DrawerSteps.drawerItem(home, R.id.c_e_a).isVisible());
    }

    @Test
    public void staffStartsOnTheCardWithoutAMailbox() throws Exception {
        MainActivity home = DrawerSteps.signIn("staff", "staff123");
        // UsersCard is the first screen for staff, and the staff menu has no mailbox entry at all.
        assertTrue(DrawerSteps.content(home) instanceof UsersCard);
        assertNull(DrawerSteps.drawerItem(home, R.id.mailboxes));
        assertTrue(DrawerSteps.drawerItem(home, R.id.sp).isVisible());
        // users.view_profile is denied to staff (whose publicprofiles denies only portfolios): the header opens no profile.
        final View header = home.findViewById(R.id.header_id);
        AppRunner.waitFor("the header without its tap", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !header.hasOnClickListeners();
            }
        });
    }

    @Test
    public void driverGetsTheDriverDrawer() throws Exception {
        MainActivity home = DrawerSteps.signIn("driver", "driver123");
        assertTrue(DrawerSteps.content(home) instanceof UsersCard);
        assertTrue(DrawerSteps.drawerItem(home, R.id.map_nav).isVisible());
        // Announcements are missing from the driver's menu altogether, not merely hidden.
        assertNull(DrawerSteps.drawerItem(home, R.id.annouce_nav));
        // users.view_profile is denied to drivers too, whose privileges say nothing of publicprofiles.
        final View header = home.findViewById(R.id.header_id);
        AppRunner.waitFor("the header without its tap", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !header.hasOnClickListeners();
            }
        });
    }

    /** Parent view: the parent menu, the father in the header with the child's first name; a denied module is hidden. */
    @Test
    public void parentGetsTheParentDrawerAndHeaderWithADeniedEntryHidden() throws Exception {
        final MainActivity home = DrawerSteps.parentWith("Yousef");
        // The parent menu has the child entry and the parent's own mailbox.
        assertTrue(DrawerSteps.drawerItem(home, R.id.child).isVisible());
        assertTrue(DrawerSteps.drawerItem(home, R.id.parentmailboxes).isVisible());
        assertEquals("Khaled Nasser", ((TextView) home.findViewById(R.id.userfirstname_header)).getText().toString());
        // The child's first name is shown in parentheses in its own header field.
        assertEquals("(Yousef)", ((TextView) home.findViewById(R.id.userfirstnamechild_header)).getText().toString());
        // The portfolio item stays in the menu but becomes invisible, and the test waits for that
        // state.
        AppRunner.waitFor("the portfolio entry hidden (publicprofiles.myeportfolios denied)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DrawerSteps.drawerItem(home, R.id.eport).isVisible();
            }
        });
    }

    /**
     * The school's settings: no chat gives the menu without chat; no portfolio uploads hides the portfolio; no
     * discussions (the home notifications say so) gives the menu without discussions.
     */
    @Test
    public void schoolWithoutChatPortfoliosOrDiscussionsGetsTheirEntriesRemoved() throws Exception {
        final MainActivity home = DrawerSteps.signIn("lina", "student123");
        AppRunner.waitFor("the menu without chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Chat must be removed (null) while the portfolio entry stays but is hidden, so
                // the two are checked differently.
                return DrawerSteps.drawerItem(home, R.id.chat_nav) == null
                        && !DrawerSteps.drawerItem(home, R.id.eport).isVisible();
            }
        });
        assertTrue(DrawerSteps.drawerItem(home, R.id.grades).isVisible());
        // Discussions are removed too, not hidden.
        assertNull(DrawerSteps.drawerItem(home, R.id.discboards));
    }

    @Test
    public void headerShowsTheProfileAndOpensIt() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        TextView school = home.findViewById(R.id.userlastname_header);
        DrawerSteps.waitForTexts(home.findViewById(R.id.header_id_l), "Sara Nasser", "1250");
        // The school line holds both the grade and the school's name.
        assertTrue(school.getText().toString().contains("Grade 7"));
        assertTrue(school.getText().toString().contains("Green Valley School"));
        home.findViewById(R.id.header_id).performClick();
        ProfileFragment profile = DrawerSteps.screen(home, ProfileFragment.class);
        // Her last activity as the school's data has it (yesterday evening), and her education, skills and interests.
        // The seed's days are the server's, in its zone (Asia/Amman).
        java.text.SimpleDateFormat serverDay = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Formatting in the server's zone keeps the expected day right when the test machine runs
        // in another zone.
        serverDay.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Amman"));
        // 86400000 ms is 24 hours, so this formats the day before now, which is the day of the
        // seeded last activity.
        String yesterday = serverDay.format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        DrawerSteps.waitForTexts(profile.getView(), yesterday + " 18:30:00", "Green Valley School", "Drawing", "Astronomy");
        // The score in the nav bar opens the top users list.
        home.findViewById(R.id.user_score_nav_bar).performClick();
        assertEquals(TopUsersListActivity.class.getName(), DrawerSteps.nextIntent().getComponent().getClassName());
    }

    @Test
    public void searchingTheSchoolListOfflineFindsNothingAndKeepsTheScreen() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        final TextView school = home.findViewById(R.id.userlastname_header);
        // Waits until the school line is enabled and has a listener, so the tap below opens
        // SchoolList.
        AppRunner.waitFor("the school line enabled", () -> school.isEnabled() && school.hasOnClickListeners());
        // A null active network makes the app see no connection before the search runs.
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        school.performClick();
        SchoolList list = DrawerSteps.screen(home, SchoolList.class);
        EditText box = list.getView().findViewById(R.id.search_schools);
        box.setText("Riverside");
        // Runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Offline the search lists nothing, and the next line checks the content area still shows
        // SchoolList.
        assertEquals(0, ((ListView) list.getView().findViewById(R.id.list_of_schools)).getAdapter().getCount());
        assertTrue(DrawerSteps.content(home) instanceof SchoolList);
    }

    @Test
    public void oneBackPressOnTheSchoolListGoesBackOneScreen() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        final TextView school = home.findViewById(R.id.userlastname_header);
        AppRunner.waitFor("the school line enabled", () -> school.isEnabled() && school.hasOnClickListeners());
        school.performClick();
        DrawerSteps.screen(home, SchoolList.class);
        // Down and up are sent as separate events with the main looper idled after each, so the
        // app handles one whole back press. UsersCard, the screen before the list, must then show,
        // not a screen further back.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UsersCard.class, DrawerSteps.content(home).getClass());
    }

    /** Taps the header's school line, picks the school on the list and returns the drawer host it reopens in. */
    private static MainActivity switchTo(MainActivity home, String name) throws Exception {
        final TextView school = home.findViewById(R.id.userlastname_header);
        AppRunner.waitFor("the school line enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return school.isEnabled() && school.hasOnClickListeners();
            }
        });
        school.performClick();
        SchoolList list = DrawerSteps.screen(home, SchoolList.class);
        final ListView schools = list.getView().findViewById(R.id.list_of_schools);
        DrawerSteps.waitForTexts(schools, name);
        // row is the named school's adapter position; performItemClick needs a view for it, so the
        // adapter builds one.
        int row = DrawerSteps.row(schools, name);
        schools.performItemClick(schools.getAdapter().getView(row, null, schools), row, row);
        // Picking a school reopens the drawer host; followTo returns that new MainActivity, which
        // later steps must use instead of home.
        MainActivity again = AppRunner.followTo(MainActivity.class);
        // The header names the chosen school once the new activity has loaded.
        DrawerSteps.waitForTexts(again.findViewById(R.id.header_id_l), name);
        return again;
    }

    /** Riverside Academy has no chat and no portfolios, and denies its admins Announcements and Support: so each time. */
    @Test
    public void adminSwitchesToTheirOtherSchool() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        // Five round trips check on each pass that the menu is rebuilt for the school just chosen,
        // not kept from the last one.
        for (int i = 0; i < 5; i++) {
            final MainActivity switched = switchTo(home, "Riverside Academy");
            AppRunner.waitFor("Riverside Academy's menu: no chat, portfolios, announcements or support", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return DrawerSteps.drawerItem(switched, R.id.chat_nav) == null && !DrawerSteps.drawerItem(switched, R.id.eport).isVisible()
                            && !DrawerSteps.drawerItem(switched, R.id.annouce_nav).isVisible()
                            && !DrawerSteps.drawerItem(switched, R.id.support_nav).isVisible();
                }
            });
            // The activity returned here becomes home, so the next pass switches from the activity
            // now shown.
            home = switchTo(switched, "Green Valley School");
        }
    }

    @Test
    public void notificationBadgeShowsTheUnseenCountAndOpensTheList() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        TextView badge = home.findViewById(R.id.noti_count_head);
        // 3 is this account's unseen count.
        DrawerSteps.waitForTexts(badge, "3");
        badge.performClick();
        // Tapping the badge starts NotificationListActivity.
        assertEquals(NotificationListActivity.class.getName(), DrawerSteps.nextIntent().getComponent().getClassName());
    }
}
