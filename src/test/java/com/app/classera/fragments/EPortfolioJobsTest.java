/*
 * Checks the e-portfolio screen that the drawer entry R.id.eport opens, reading the rows of its
 * list_of_portfolio list after signing in. The second test first creates a post through the
 * server's save_post call, so that the id it gets back can be matched against the edit intent. It
 * then deletes that post through the row's delete action and the confirm dialog, and checks both
 * the list on screen and a fresh get_portfolios reply.
 */
package com.app.classera.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddPortfolio;
import com.app.classera.util.SessionManager;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E-portfolio: the user's posts, opening one, adding, editing and deleting through the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class EPortfolioJobsTest {

    @Before
    public void seedData() throws Exception {
        // Runs before each test. The first test's count of exactly one row assumes the post added
        // by the second test is not present.
        UserSteps.resetServer();
    }

    /** The list shows the student's posts with their views; opening a post and adding one are PortfolioJobsTest's. */
    @Test
    public void studentListsHerPostsWithTheirViews() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        EPortfolio screen = DrawerSteps.open(home, R.id.eport, EPortfolio.class);
        ListView list = screen.getView().findViewById(R.id.list_of_portfolio);
        DrawerSteps.waitForTexts(list, "My volcano model", "14");
        // Exactly one post is expected, so a second row, or the same post listed twice, fails
        // here.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void swipeMenuEditsAndDeletesAPost() throws Exception {
        final MainActivity home = DrawerSteps.signIn("student", "student123");
        SessionManager urls = new SessionManager(home, "URLANDACCESS");
        String saved = DrawerSteps.server(home, urls.getSessionByKey("url") + "/PublicProfiles/save_post?" + urls.getSessionByKey("acc"),
                "title=Field+trip+diary&brief=Our+visit&details=The+museum&type_id=1&sharing_status=1");
        // The save reply is JSON carrying the new post's id under post_id. The edit intent checked
        // below must carry this same id.
        String id = new JSONObject(saved).getString("post_id");

        EPortfolio screen = DrawerSteps.open(home, R.id.eport, EPortfolio.class);
        final ListView list = screen.getView().findViewById(R.id.list_of_portfolio);
        View row = DrawerSteps.shownRow(list, "Field trip diary");
        // Cleared just before the tap, so the intent read next is the one the edit action starts
        // and not one left over from signing in.
        DrawerSteps.clearStarted();
        DrawerSteps.withText(row, home.getString(R.string.edt)).performClick();
        Intent edit = DrawerSteps.nextScreen();
        assertEquals(AddPortfolio.class.getName(), edit.getComponent().getClassName());
        assertEquals("yes", edit.getStringExtra("edit"));
        assertEquals(id, edit.getStringExtra("id"));

        // The row is looked up in the list again here instead of reusing the earlier row view.
        DrawerSteps.withText(DrawerSteps.shownRow(list, "Field trip diary"), home.getString(R.string.delete)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled because the list does not change at once. The other post must still be shown, so
        // an emptied list does not pass.
        AppRunner.waitFor("the post gone from the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = AppRunner.visibleTexts(list).toString();
                return !shown.contains("Field trip diary") && shown.contains("My volcano model");
            }
        });
        // The server's own list is read too, so the deletion is checked beyond what the screen
        // shows.
        String held = DrawerSteps.api(home, "/PublicProfiles/get_portfolios?");
        assertFalse(held.contains("Field trip diary"));
        assertTrue(held.contains("My volcano model"));
    }
}
