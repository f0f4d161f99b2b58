package com.app.classera.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search screens, reached as the user does: a screen's search menu, its dialog, the results screen it opens
 * (against the server replacement's data); a result row opens its item.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** The texts of each row of a list, as its adapter shows them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(AppRunner.visibleTexts(list.getAdapter().getView(i, null, list)).toString());
        }
        return out;
    }

    private static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder);
        }
        return out;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders(list)) {
            out.add(AppRunner.visibleTexts(holder.itemView).toString());
        }
        return out;
    }

    private static List<String> waitForRows(final ListView list, final String text) throws Exception {
        AppRunner.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).toString().contains(text);
            }
        });
        return rows(list);
    }

    private static List<String> waitForRows(final RecyclerView list, final String text) throws Exception {
        AppRunner.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).toString().contains(text);
            }
        });
        return rows(list);
    }

    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** The next intent this app started, whatever it opens. */
    private static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        AppRunner.waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void forgetStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static void waitForText(final Activity screen, final String text) throws Exception {
        AppRunner.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(screen.getWindow().getDecorView()).toString().contains(text);
            }
        });
    }

    /** Picks a drawer entry as the user does and waits until its screen shows the text. */
    private static void open(MainActivity home, int item, String text) throws Exception {
        AppRunner.pickDrawerEntry(home, item);
        waitForText(home, text);
    }

    /**
     * Waits until each course tab the exams or homeworks screen has made shows its list (or its no-data text):
     * the tabs ask for their course's list when made, and the screen is left only once those lists have come.
     */
    private static void waitForCourseTabs(final MainActivity home) throws Exception {
        AppRunner.waitFor("the course tabs' lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v4.app.Fragment screen = home.getSupportFragmentManager().findFragmentById(R.id.content);
                for (android.support.v4.app.Fragment tab : screen.getChildFragmentManager().getFragments()) {
                    String key = tab.getArguments() == null ? "" : tab.getArguments().getString("whicharraymustget", "");
                    if (key.contains("bycourse") && tab.getView() != null
                            && ((ListView) tab.getView().findViewById(R.id.listt)).getAdapter() == null
                            && tab.getView().findViewById(R.id.nodatat).getVisibility() != android.view.View.VISIBLE) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Opens the library from the home bar and its search dialog. */
    private static Dialog librarySearch(final MainActivity home) throws Exception {
        AppRunner.waitFor("the home bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.dl_check) != null;
            }
        });
        home.findViewById(R.id.dl_check).performClick();
        waitForText(home, "Times tables song");
        return dialog(home, R.id.action_search_digi);
    }

    /** Picks the screen's search menu item and gives the search dialog it opens. */
    private static Dialog dialog(Activity screen, int menuItem) {
        forgetStarted();
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(menuItem));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's search button and follows to the results screen it opens. */
    private static Activity submit(Dialog dialog) throws Exception {
        dialog.findViewById(android.R.id.button1).performClick();
        return AppRunner.follow();
    }

    /** Types the text into the screen's search dialog and follows to the results. */
    private static Activity search(Activity screen, int menuItem, String text) throws Exception {
        Dialog d = dialog(screen, menuItem);
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(text);
        return submit(d);
    }

    @Test
    public void examsAndHomeworksAreFoundByTitleAndAResultOpensTheExam() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        open(home, R.id.exames, "Water cycle test");
        Activity exams = search(home, R.id.action_search_asso, "check");
        ListView list = (ListView) exams.findViewById(R.id.list_items);
        List<String> found = waitForRows(list, "Grammar check");
        assertEquals(found.toString(), 1, found.size());
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = nextIntent();
        assertEquals("com.app.classera.solve_exam.ExamInfo", open.getComponent().getClassName());
        assertEquals("20", open.getStringExtra("id"));
        assertEquals("3", open.getStringExtra("courseid"));

        // The homeworks of one course: its tab, then the same search (once the exams' course tab has its list).
        waitForCourseTabs(home);
        open(home, R.id.assignments, "Fraction worksheet");
        ((ViewPager) home.findViewById(R.id.course_pager)).setCurrentItem(1);
        Activity homeworks = search(home, R.id.action_search_asso, "work");
        found = waitForRows((ListView) homeworks.findViewById(R.id.list_items), "Fraction worksheet");
        assertEquals(found.toString(), 1, found.size());
    }

    /** Two words are searched as one text: course 3 has "Quick words" too, Lina's Biology "Cell model" too. */
    @Test
    public void examsOfACourseAreFoundByTwoWords() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        open(home, R.id.exames, "Water cycle test");
        ((ViewPager) home.findViewById(R.id.course_pager)).setCurrentItem(3);
        Activity exams = search(home, R.id.action_search_asso, "word skills");
        List<String> found = waitForRows((ListView) exams.findViewById(R.id.list_items), "Word skills");
        assertEquals(found.toString(), 1, found.size());
    }

    /** A search that matches no exam leaves the results screen open with no row. */
    @Test
    public void anExamSearchMatchingNothingListsNoRow() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        open(home, R.id.exames, "Water cycle test");
        Activity exams = search(home, R.id.action_search_asso, "zebra");
        AppRunner.waitForReplies();
        ListView list = (ListView) exams.findViewById(R.id.list_items);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(exams.isFinishing());
    }

    @Test
    public void allHomeworksAreFoundByTwoWords() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("lina", "student123");
        open(home, R.id.assignments, "Cell membrane worksheet");
        Activity homeworks = search(home, R.id.action_search_asso, "cell membrane");
        List<String> found = waitForRows((ListView) homeworks.findViewById(R.id.list_items), "Cell membrane worksheet");
        assertEquals(found.toString(), 1, found.size());
    }

    /** Two words are searched as one text (Lina's Biology has "Cell diagram" and "Plant cells up close" too). */
    @Test
    public void courseMaterialAndVideosAreFoundByTwoWordsAndAResultOpensIt() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("lina", "student123");
        open(home, R.id.coursematerials, "Cell diagram");
        Activity material = search(home, R.id.action_search_cm_vl, "cell division");
        RecyclerView grid = (RecyclerView) material.findViewById(R.id.recycler_view_list);
        List<String> found = waitForRows(grid, "Cell division notes");
        assertEquals(found.toString(), 1, found.size());
        holders(grid).get(0).itemView.performClick();
        Intent open = nextIntent();
        assertEquals("com.app.classera.activities.AttachmentActivity", open.getComponent().getClassName());
        assertEquals("9", open.getStringExtra("id"));
        assertEquals("cm", open.getStringExtra("kind"));

        open(home, R.id.videolectures, "Plant cells up close");
        Activity videos = search(home, R.id.action_search_vl, "plant growth");
        found = waitForRows((RecyclerView) videos.findViewById(R.id.recycler_view_list), "Plant growth time-lapse");
        assertEquals(found.toString(), 1, found.size());
    }

    /** Every field of the library's search dialog counts: teacher (two words), subject and grade. */
    @Test
    public void theDigitalLibraryIsSearchedByTeacherSubjectAndGrade() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        Dialog d = librarySearch(home);
        ((EditText) d.findViewById(R.id.teacher_digi)).setText("Omar Khalil");
        ((EditText) d.findViewById(R.id.subject_digi)).setText("Science");
        ((EditText) d.findViewById(R.id.grade_digi)).setText("Grade 7");
        Activity library = submit(d);
        List<String> found = waitForRows((RecyclerView) library.findViewById(R.id.recycler_view_list), "Solar system poster");
        assertEquals(found.toString(), 1, found.size());
    }

    /**
     * The library search asks for 5 rows a page: scrolled to its end, it shows the next page under the first (page 1 is not
     * asked again, and paging goes on after the first reply). Six "Tide table" items are added for this case
     * only (any library row in the seed would be in every library list) and the server's data is put back after it.
     */
    @Test
    public void aDigitalLibrarySearchPagesOnToItsNextPage() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        try {
            SessionManager urls = new SessionManager(home, "URLANDACCESS");
            String token = new SessionManager(home, "Auth").getSessionByKey("auth");
            for (int i = 1; i <= 6; i++) {
                AppRunner.fetch(urls.getSessionByKey("url") + "/Attachments/upload_attachment/?" + urls.getSessionByKey("acc"), token,
                        "kind=lib&title=Tide+table+" + i + "&type=Bphoto&content_type=image%2Fpng&attachment_filename=tide" + i
                                + ".png&subject_id=2&level_title=Grade+7&views=0&rank=0&created=2020-01-0" + (7 - i) + "+10%3A00%3A00");
            }
            Dialog d = librarySearch(home);
            ((EditText) d.findViewById(R.id.title_digi)).setText("Tide");
            Activity library = submit(d);
            RecyclerView grid = (RecyclerView) library.findViewById(R.id.recycler_view_list);
            waitForRows(grid, "Tide table 5");
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            List<String> found = waitForRows(grid, "Tide table 6");
            assertEquals(found.toString(), 6, found.size());
            assertEquals(0, indexOf(found, "Tide table 1"));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
            assertTrue("first row shown: " + first, first > 0);
        } finally {
            AppRunner.fetch("https://api.edu-portal.example/stub/reset", null, null);
        }
    }

    /**
     * Opened directly: nothing in this build starts VLCSearchActivity or CMSearchActivity (the course material and
     * video lists open CMVLSearchActivity and VLSearchActivity); each gets the extras those lists' search dialog gives.
     * Two words are searched as one text there too (Lina's Biology has "Cell diagram" too).
     */
    @Test
    public void theOtherMaterialSearchScreensSearchTwoWordsAsOneText() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("lina", "student123");
        for (Class<? extends Activity> screen : Arrays.asList(VLCSearchActivity.class, CMSearchActivity.class)) {
            Activity material = AppRunner.start(screen, new Intent(home, screen)
                    .putExtra("key", "showallcm").putExtra("text", "cell division").putExtra("pub", ""));
            List<String> found = waitForRows((RecyclerView) material.findViewById(R.id.recycler_view_list), "Cell division notes");
            assertEquals(screen.getSimpleName() + found, 1, found.size());
        }
    }

    /** Adds 31 attachments of the kind to Sara's Mathematics, "{title} 01" the newest; the caller puts the server's data back. */
    private static void addThirtyOne(Activity home, String kind, String title) throws Exception {
        SessionManager urls = new SessionManager(home, "URLANDACCESS");
        String token = new SessionManager(home, "Auth").getSessionByKey("auth");
        for (int i = 1; i <= 31; i++) {
            AppRunner.fetch(urls.getSessionByKey("url") + "/Attachments/upload_attachment/?" + urls.getSessionByKey("acc"), token,
                    String.format("kind=%s&title=%s+%02d&type=Material&course_id=1&attachment_filename=tide%d.pdf"
                            + "&created=2020-01-01+10%%3A%02d%%3A00", kind, title.replace(' ', '+'), i, i, 59 - i));
        }
    }

    /** Scrolled to the end of its first page (30 rows), the grid shows the next page under it and stays where it was scrolled. */
    private static void assertTheNextPageComesWhereScrolled(RecyclerView grid, String title) throws Exception {
        waitForRows(grid, title + " 30");
        grid.scrollToPosition(29);
        List<String> found = waitForRows(grid, title + " 31");
        assertEquals(found.toString(), 31, found.size());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue("first row shown: " + first, first > 0);
    }

    /** Sara's search on the screen, opened directly with the key, over 31 added attachments of the kind: the next page comes where scrolled. */
    private static void openedDirectlyPagesWhereScrolled(Class<? extends Activity> screen, String key, String kind, String title) throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        try {
            addThirtyOne(home, kind, title);
            Activity results = AppRunner.start(screen, new Intent(home, screen)
                    .putExtra("key", key).putExtra("text", "tide").putExtra("pub", ""));
            assertTheNextPageComesWhereScrolled((RecyclerView) results.findViewById(R.id.recycler_view_list), title);
        } finally {
            AppRunner.fetch("https://api.edu-portal.example/stub/reset", null, null);
        }
    }

    /**
     * Opened directly, as above. Scrolled to the end of its first page (30 rows), the course material search shows the
     * next page under it and the grid stays where the user scrolled to. 31 "Tide notes" are added to Sara's Mathematics
     * for this case only and the server's data is put back after it.
     */
    @Test
    public void aCourseMaterialSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        openedDirectlyPagesWhereScrolled(CMSearchActivity.class, "showallcm", "cm", "Tide notes");
    }

    /** The same in the screen's video mode, over 31 "Tide clips" (videos). */
    @Test
    public void aVideoSearchOnTheCourseMaterialScreenPagesOn() throws Exception {
        openedDirectlyPagesWhereScrolled(CMSearchActivity.class, "showallvideos", "video", "Tide clips");
    }

    /** The same on VLCSearchActivity, opened directly with the extras the course material list's search gives. */
    @Test
    public void theOtherCourseMaterialSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        openedDirectlyPagesWhereScrolled(VLCSearchActivity.class, "showallcm", "cm", "Tide notes");
    }

    /** Searched from the course material screen: scrolled to the end of its first page, the next comes where it was scrolled. */
    @Test
    public void theCourseMaterialScreensSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        try {
            open(home, R.id.coursematerials, "Fractions summary");
            addThirtyOne(home, "cm", "Tide notes");
            Activity material = search(home, R.id.action_search_cm_vl, "tide");
            assertEquals(CMVLSearchActivity.class, material.getClass());
            assertTheNextPageComesWhereScrolled((RecyclerView) material.findViewById(R.id.recycler_view_list), "Tide notes");
        } finally {
            AppRunner.fetch("https://api.edu-portal.example/stub/reset", null, null);
        }
    }

    /** Searched from the video lectures screen: scrolled to the end of its first page, the next comes where it was scrolled. */
    @Test
    public void theVideoScreensSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        try {
            open(home, R.id.videolectures, "Adding fractions");
            addThirtyOne(home, "video", "Tide clips");
            Activity videos = search(home, R.id.action_search_vl, "tide");
            assertEquals(VLSearchActivity.class, videos.getClass());
            assertTheNextPageComesWhereScrolled((RecyclerView) videos.findViewById(R.id.recycler_view_list), "Tide clips");
        } finally {
            AppRunner.fetch("https://api.edu-portal.example/stub/reset", null, null);
        }
    }

    /** Scrolled to the end of its first page (30 rows), an exam search shows the next page under it, where it was scrolled. */
    @Test
    public void anExamSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        try {
            open(home, R.id.exames, "Water cycle test");
            SessionManager urls = new SessionManager(home, "URLANDACCESS");
            String token = new SessionManager(home, "Auth").getSessionByKey("auth");
            for (int i = 1; i <= 31; i++) {
                AppRunner.fetch(urls.getSessionByKey("url") + "/Assignments/teacher_create_assignment/?" + urls.getSessionByKey("acc"), token,
                        String.format("type=Exam&title=Tide+quiz+%02d&course_id=1&created=2020-01-01+10%%3A%02d%%3A00", i, 59 - i));
            }
            Activity exams = search(home, R.id.action_search_asso, "tide");
            ListView list = (ListView) exams.findViewById(R.id.list_items);
            waitForRows(list, "Tide quiz 30");
            AppRunner.swipeToTheEnd(list);
            List<String> found = waitForRows(list, "Tide quiz 31");
            assertEquals(found.toString(), 31, found.size());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue("first row shown: " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0);
        } finally {
            AppRunner.fetch("https://api.edu-portal.example/stub/reset", null, null);
        }
    }

    @Test
    public void discussionsAreFoundByTwoWordsAndAResultOpensItsPosts() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student2", "student123");
        open(home, R.id.discboards, "Lab report questions");
        Activity discussions = search(home, R.id.action_search_disc, "lab safety");
        ListView list = (ListView) discussions.findViewById(R.id.list_all_item);
        List<String> found = waitForRows(list, "Lab safety rules");
        assertEquals(found.toString(), 1, found.size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextIntent();
        assertEquals("com.app.classera.fragments.DiscussionPosts", open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("discid"));
    }

    @Test
    public void postsOfADiscussionAreFoundByTitleAndAResultOpensThatPost() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        open(home, R.id.discboards, "Why does ice float?");
        ListView boards = (ListView) home.findViewById(R.id.list_all_item);
        forgetStarted();
        boards.performItemClick(boards.getChildAt(0), 0, 0);
        Activity board = AppRunner.follow();
        waitForText(board, "Density");
        Activity posts = search(board, R.id.action_search, "dens");
        ListView list = (ListView) posts.findViewById(R.id.list_all_item);
        List<String> found = waitForRows(list, "Density");
        assertEquals(found.toString(), 1, found.size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = AppRunner.follow();
        waitForText(details, "Ice is less dense than water.");
    }

    /** Scrolled to the end of its results, the post search asks for the next page and the list stays where it was. */
    @Test
    public void aPostSearchStaysWhereItWasScrolledWhenItsNextPageComes() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student2", "student123");
        open(home, R.id.discboards, "Lab report questions");
        ListView boards = (ListView) home.findViewById(R.id.list_all_item);
        int row = indexOf(rows(boards), "Lab report questions");
        forgetStarted();
        boards.performItemClick(boards.getChildAt(row), row, 0);
        Activity board = AppRunner.follow();
        waitForText(board, "Lab question 01");
        Activity posts = search(board, R.id.action_search, "question");
        ListView list = (ListView) posts.findViewById(R.id.list_all_item);
        assertEquals(20, waitForRows(list, "Lab question 20").size());
        AppRunner.swipeToTheEnd(list);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(20, list.getAdapter().getCount());
        assertTrue("first row shown: " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void inboxAndSentMessagesAreFoundBySubject() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        open(home, R.id.mailboxes, "Quiz on Thursday");
        Activity inbox = search(home, R.id.action_search, "trip");
        List<String> found = waitForRows((ListView) inbox.findViewById(R.id.list_all_item), "School trip");
        assertEquals(found.toString(), 1, found.size());

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        Activity sent = search(home, R.id.action_search, "homework");
        found = waitForRows((ListView) sent.findViewById(R.id.list_all_item), "Question about homework");
        assertEquals(found.toString(), 1, found.size());
    }
}
