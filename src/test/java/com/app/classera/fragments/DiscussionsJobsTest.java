package com.app.classera.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.DiscDetails;
import com.app.classera.util.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Discussions: the boards of the student's courses, a board's posts, a post's details. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentOpensABoardAndAPost() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        DiscussionFragment boards = DrawerSteps.open(home, R.id.discboards, DiscussionFragment.class);
        ListView list = boards.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Why does ice float?");
        assertFalse(AppRunner.visibleTexts(list).toString().contains("Your favourite ancient city"));
        // The board of her courses is listed once, though the screen loads on create and on resume.
        AppRunner.waitForReplies();
        assertEquals(1, list.getAdapter().getCount());
        DrawerSteps.clearStarted();
        DrawerSteps.tapRow(list, "Why does ice float?");
        Intent board = DrawerSteps.nextScreen();
        assertEquals("1", board.getStringExtra("discid"));
        assertEquals("Why does ice float?", board.getStringExtra("title"));

        DiscussionPosts posts = AppRunner.start(DiscussionPosts.class, board);
        ListView postList = posts.findViewById(R.id.list_all_posts);
        DrawerSteps.waitForTexts(postList, "Density");
        // The posts open on a tap once the user's rights have come (their reply can come after the posts').
        AppRunner.waitFor("the posts to open on a tap", () -> postList.getOnItemClickListener() != null);
        DrawerSteps.tapRow(postList, "Density");
        Intent post = DrawerSteps.nextScreen();
        assertEquals(DiscDetails.class.getName(), post.getComponent().getClassName());
        assertEquals(0, post.getIntExtra("pos", -1));
    }

    /** More boards than a page (r=20): a swipe to the end adds the next page's, each board once; a swipe past the last changes nothing. */
    @Test
    public void swipingToTheEndAddsTheNextPageOfBoards() throws Exception {
        ListView list = everyBoardListed(DrawerSteps.signIn("rana", "student123"));
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
    }

    /** A second swipe to the end while the next page loads asks for no other page; the boards come once each, in order. */
    @Test
    public void aSecondSwipeWhileTheNextPageLoadsAsksForNoOtherPage() throws Exception {
        MainActivity home = DrawerSteps.signIn("rana", "student123");
        final ListView list = DrawerSteps.open(home, R.id.discboards, DiscussionFragment.class).getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Board 31");
        AppRunner.waitForReplies();
        final List<String> pages = new CopyOnWriteArrayList<>();
        AppRunner.requestQueue(AppController.getInstance()).addRequestFinishedListener(request -> {
            if (request.getUrl().contains("get_student_discussions")) pages.add(request.getUrl().replaceAll(".*&p=(\\d+).*", "$1"));
        });
        AppRunner.swipeAgainWhileTheNextPageLoads(list, "/Discussions/get_student_discussions");
        assertEquals(Arrays.asList("2"), pages);
        assertEquals(allBoards(), boardsListed(list));
    }

    /** Back on the list from a board of the second page, the paging starts again: a swipe to the end lists every board. */
    @Test
    public void backFromABoardASwipeToTheEndListsEveryBoardAgain() throws Exception {
        MainActivity home = DrawerSteps.signIn("rana", "student123");
        ListView list = everyBoardListed(home);
        list.setSelection(DrawerSteps.row(list, "Board 02"));
        DrawerSteps.clearStarted();
        DrawerSteps.tapRow(list, "Board 02");
        assertEquals("Board 02", DrawerSteps.nextScreen().getStringExtra("title"));
        AppRunner.comeBackTo(home);
        AppRunner.waitForReplies();
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
    }

    /** After a pull-to-refresh, the paging starts again too. */
    @Test
    public void afterAPullToRefreshASwipeToTheEndListsEveryBoardAgain() throws Exception {
        MainActivity home = DrawerSteps.signIn("rana", "student123");
        ListView list = everyBoardListed(home);
        DrawerSteps.pullDown((SwipeRefreshLayout) DrawerSteps.content(home).getView().findViewById(R.id.swipe_refresh_layout));
        AppRunner.waitForReplies();
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
    }

    /** A school with discussions on and no boards: the screen shows its empty notice. */
    @Test
    public void studentWithNoBoardsSeesTheEmptyNotice() throws Exception {
        MainActivity home = DrawerSteps.signIn("nour", "student123");
        DiscussionFragment boards = DrawerSteps.open(home, R.id.discboards, DiscussionFragment.class);
        DrawerSteps.waitForTexts(boards.getView(), "No data");
    }

    /** A search matching more than a page (r=30): a swipe to the end adds the rest, each board once; a swipe past the last changes nothing; a board of the second page opens. */
    @Test
    public void searchingBoardsPagesThroughEveryMatch() throws Exception {
        ListView list = searchBoards("Board");
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
        assertEquals("the results stay at their end", 30, list.getLastVisiblePosition());
        DrawerSteps.clearStarted();
        DrawerSteps.tapRow(list, "Board 01");
        assertEquals("8", DrawerSteps.nextScreen().getStringExtra("discid"));
    }

    /** A search matching a few boards lists her boards of this semester only (not last semester's "Board 38", "Board 39"), and still after a swipe to the end. */
    @Test
    public void searchingBoardsListsOnlyThisSemestersBoards() throws Exception {
        ListView list = searchBoards("Board 3");
        AppRunner.swipeToTheEnd(list);
        assertEquals(Arrays.asList("Board 31", "Board 30"), boardsListed(list));
        DrawerSteps.clearStarted();
        DrawerSteps.tapRow(list, "Board 30");
        assertEquals("1706", DrawerSteps.nextScreen().getStringExtra("discid"));
    }

    /** Rana opens her boards, searches them from the menu for the text and gets the results' list, once every reply has come. */
    private static ListView searchBoards(String text) throws Exception {
        MainActivity home = DrawerSteps.signIn("rana", "student123");
        DrawerSteps.waitForTexts(DrawerSteps.open(home, R.id.discboards, DiscussionFragment.class).getView(), "Board 31");
        DrawerSteps.clearStarted();
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search_disc));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editTextDialogUserInput)).setText(text);
        search.findViewById(android.R.id.button1).performClick();
        ListView list = AppRunner.follow().findViewById(R.id.list_all_item);
        AppRunner.waitForReplies();
        return list;
    }

    /** Opens the boards (rana's 31, 20 a page) and swipes to the end: every board is listed. */
    private static ListView everyBoardListed(MainActivity home) throws Exception {
        DiscussionFragment boards = DrawerSteps.open(home, R.id.discboards, DiscussionFragment.class);
        ListView list = boards.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Board 31");
        AppRunner.waitForReplies();
        AppRunner.swipeToTheEnd(list);
        assertEquals(allBoards(), boardsListed(list));
        return list;
    }

    /** Rana's boards, newest first. */
    private static List<String> allBoards() {
        List<String> all = new ArrayList<>();
        for (int i = 31; i >= 1; i--) {
            all.add(String.format("Board %02d", i));
        }
        return all;
    }

    /** The board titles the list holds, in its order. */
    private static List<String> boardsListed(ListView list) {
        List<String> titles = new ArrayList<>();
        Matcher board = Pattern.compile("Board \\d\\d").matcher(UserSteps.rows(list).toString());
        while (board.find()) {
            titles.add(board.group());
        }
        return titles;
    }
}
