package com.app.classera.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search screens as the student Sara, started with the extras their search dialogs pass, against the server
 * replacement's data; a result row opens its item.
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

    private static Intent search(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void examsAndHomeworksAreFoundByTitleAndAResultOpensTheExam() throws Exception {
        AppRunner.signIn("student", "student123");
        EXAndAssigSearchResult exams = AppRunner.start(EXAndAssigSearchResult.class, search(EXAndAssigSearchResult.class)
                .putExtra("text", "check").putExtra("pub", "").putExtra("due", "").putExtra("key", "showallexam"));
        ListView list = (ListView) exams.findViewById(R.id.list_items);
        List<String> found = waitForRows(list, "Grammar check");
        assertEquals(found.toString(), 1, found.size());
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = nextIntent();
        assertEquals("com.app.classera.solve_exam.ExamInfo", open.getComponent().getClassName());
        assertEquals("20", open.getStringExtra("id"));
        assertEquals("3", open.getStringExtra("courseid"));

        EXAndAssigSearchResult homeworks = AppRunner.start(EXAndAssigSearchResult.class, search(EXAndAssigSearchResult.class)
                .putExtra("text", "work").putExtra("pub", "").putExtra("due", "").putExtra("cid", "1").putExtra("key", "homeworkssbycourse"));
        found = waitForRows((ListView) homeworks.findViewById(R.id.list_items), "Fraction worksheet");
        assertEquals(found.toString(), 1, found.size());
    }

    @Test
    public void courseMaterialAndVideosAreFoundByTitleAndAResultOpensIt() throws Exception {
        AppRunner.signIn("student", "student123");
        CMVLSearchActivity material = AppRunner.start(CMVLSearchActivity.class, search(CMVLSearchActivity.class)
                .putExtra("text", "fractions").putExtra("pub", "").putExtra("key", "showallcm"));
        RecyclerView grid = (RecyclerView) material.findViewById(R.id.recycler_view_list);
        List<String> found = waitForRows(grid, "Fractions summary");
        assertEquals(found.toString(), 1, found.size());
        holders(grid).get(0).itemView.performClick();
        Intent open = nextIntent();
        assertEquals("com.app.classera.activities.AttachmentActivity", open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
        assertEquals("cm", open.getStringExtra("kind"));

        VLSearchActivity videos = AppRunner.start(VLSearchActivity.class, search(VLSearchActivity.class)
                .putExtra("text", "water").putExtra("pub", "").putExtra("cid", "2").putExtra("key", "videobycourse"));
        found = waitForRows((RecyclerView) videos.findViewById(R.id.recycler_view_list), "The water cycle explained");
        assertEquals(found.toString(), 1, found.size());
    }

    @Test
    public void theDigitalLibraryIsSearchedByTitleAndType() throws Exception {
        AppRunner.signIn("student", "student123");
        DIGISearchActivity library = AppRunner.start(DIGISearchActivity.class, search(DIGISearchActivity.class)
                .putExtra("title", "").putExtra("teacher", "").putExtra("school", "").putExtra("course", "")
                .putExtra("attach_tag", "").putExtra("level", "").putExtra("type", "Bmp3"));
        List<String> found = waitForRows((RecyclerView) library.findViewById(R.id.recycler_view_list), "Times tables song");
        assertEquals(found.toString(), 1, found.size());
    }

    @Test
    public void discussionsAreFoundByTitleAndAResultOpensItsPosts() throws Exception {
        AppRunner.signIn("student", "student123");
        DiscSerarch discussions = AppRunner.start(DiscSerarch.class, search(DiscSerarch.class).putExtra("text", "ice"));
        ListView list = (ListView) discussions.findViewById(R.id.list_all_item);
        List<String> found = waitForRows(list, "Why does ice float?");
        assertEquals(found.toString(), 1, found.size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextIntent();
        assertEquals("com.app.classera.fragments.DiscussionPosts", open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("discid"));
    }

    @Test
    public void postsOfADiscussionAreFoundByTitleAndAResultOpensThatPost() throws Exception {
        AppRunner.signIn("student", "student123");
        PostsSerarch posts = AppRunner.start(PostsSerarch.class, search(PostsSerarch.class).putExtra("text", "dens").putExtra("post_id", "1"));
        ListView list = (ListView) posts.findViewById(R.id.list_all_item);
        List<String> found = waitForRows(list, "Density");
        assertEquals(found.toString(), 1, found.size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        final Activity details = AppRunner.follow();
        AppRunner.waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(details.getWindow().getDecorView()).toString().contains("Ice is less dense than water.");
            }
        });
    }

    @Test
    public void inboxAndSentMessagesAreFoundBySubject() throws Exception {
        AppRunner.signIn("student", "student123");
        InboxSearchActivity inbox = AppRunner.start(InboxSearchActivity.class, search(InboxSearchActivity.class)
                .putExtra("subject", "trip").putExtra("sender", "").putExtra("key", "mailbox"));
        List<String> found = waitForRows((ListView) inbox.findViewById(R.id.list_all_item), "School trip");
        assertEquals(found.toString(), 1, found.size());

        InboxSearchActivity sent = AppRunner.start(InboxSearchActivity.class, search(InboxSearchActivity.class)
                .putExtra("subject", "homework").putExtra("date", "").putExtra("key", "sent"));
        found = waitForRows((ListView) sent.findViewById(R.id.list_all_item), "Question about homework");
        assertEquals(found.toString(), 1, found.size());
    }
}
