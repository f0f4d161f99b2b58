package com.app.classera.serverside;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.activities.LoginActivity;
import com.app.classera.activities.ReportCardDetail;
import com.app.classera.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under every content request (Networking.postToUrl / getParams and the Parser), seen through a report
 * card opened by its id: a rejected token signs the user out, a parent's requests name the child, and an error reply
 * is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aRejectedTokenWipesTheDataAndReturnsToSignIn() throws Exception {
        AppRunner.signIn("student", "student123");
        // The session ends on the server (signed out elsewhere); the app still holds the old token.
        JobSteps.api(app, "/users/logout/?device_id=another-phone&");

        openReportCard("1");
        assertTrue(AppRunner.followTo(SplashScreen.class) != null);
        assertTrue(AppRunner.follow() instanceof LoginActivity);
        assertTrue(new DBHelper(app).getUserLogined().isEmpty());
        assertEquals("Please provide a valid OAuth token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inParentViewTheRequestIsForThePickedChild() throws Exception {
        JobSteps.parentHomeFor("Yousef");
        final ReportCardDetail report = openReportCard("3");
        AppRunner.waitFor("Yousef's report card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView lectures = report.findViewById(R.id.list_detail_reportcard);
                return "Mid-term report".equals(String.valueOf(report.getTitle())) && lectures.getAdapter() != null
                        && AppRunner.visibleTexts(lectures.getAdapter().getView(0, null, lectures)).toString().contains("History");
            }
        });
    }

    @Test
    public void anErrorReplyIsReported() throws Exception {
        AppRunner.signIn("student", "student123");
        openReportCard("99");
        AppRunner.waitFor("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ERROR".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Opened directly: nothing in this build starts ReportCardDetail. Its only starters are HomeAdapter's report-card
     * rows (HomeFragment, which nothing shows) and adapters built only with other keys (DiscsListAdapter "disc",
     * AllListAdapterSearch exam/homework keys); the report-card list opens ReportCardWV and ReportCardDetailStatic.
     */
    private ReportCardDetail openReportCard(String id) {
        return AppRunner.start(ReportCardDetail.class, new Intent(app, ReportCardDetail.class).putExtra("repoId", id));
    }
}
