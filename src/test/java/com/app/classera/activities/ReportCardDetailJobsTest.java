/*
 * Robolectric tests for report cards opened from the drawer's Report cards list. Before each test,
 * the server is reset to its seed data. openCard picks the drawer entry, taps the row with the
 * given title and returns the screen that opens. Static cards are checked for their header,
 * footer, picture and hidden download button. The PDF card is checked to ask for storage
 * permission first and then queue one authenticated download of the signed-in student's file.
 */
package com.app.classera.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.View;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report cards as the rows of the drawer's Report cards list open them: static (title, repoId) and as a PDF (rid, sid). */
@RunWith(RobolectricTestRunner.class)
public class ReportCardDetailJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        // Resets the server to its seed data so each test sees the same report cards.
        ContentSteps.resetServer();
    }

    /** Picks Report cards in the drawer and taps the card's row: the screen that row opens. */
    private static Activity openCard(Activity home, String title) throws Exception {
        AppRunner.pickDrawerEntry((MainActivity) home, R.id.reportcards);
        // Finds the tappable view by its title in the window, instead of by a row position.
        ContentSteps.tappable(home.getWindow().getDecorView(), title).performClick();
        return AppRunner.follow();
    }

    @Test
    public void staticReportCardShowsItsHeaderFooterAndPicture() throws Exception {
        final ReportCardDetailStatic card = (ReportCardDetailStatic) openCard(AppRunner.signIn("student", "student123"), "Certificate of merit");
        assertEquals("Certificate of merit", card.getTitle().toString());
        // The header arrives after the screen opens, so the test polls for it instead of reading
        // it at once.
        AppRunner.waitFor("the header", () -> "Green Valley School".equals(text(card, R.id.header_repo)));
        assertEquals("Principal", text(card, R.id.fotter_repo));
        assertEquals(View.VISIBLE, card.findViewById(R.id.repo_img).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.repo_download).getVisibility());
    }

    @Test
    public void parentSeesTheChosenChildsStaticReportCard() throws Exception {
        // A parent sees the same static card after choosing the child through
        // ContentSteps.parentViewing.
        final ReportCardDetailStatic card = (ReportCardDetailStatic) openCard(ContentSteps.parentViewing("Sara"), "Certificate of merit");
        AppRunner.waitFor("the header", () -> "Green Valley School".equals(text(card, R.id.header_repo)));
    }

    @Test
    public void pdfReportCardAsksForStorageThenDownloadsTheSignedInStudentsPdf() throws Exception {
        ReportCardWV pdf = (ReportCardWV) openCard(AppRunner.signIn("student", "student123"), "Mid-term report");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(pdf).getLastRequestedPermission().requestedPermissions[0]);
        // Until permission is answered, the screen stays open and no download is queued.
        assertFalse("waits for the answer", pdf.isFinishing());

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted to the application, and the result is then delivered to the
        // screen by calling the callback directly with request code 1.
        pdf.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(pdf.isFinishing());
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is queued after the grant, and the screen finishes.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        assertTrue(request.getDestination().toString().endsWith("report-school.pdf"));
        List<Pair<String, String>> headers = request.getRequestHeaders();
        assertEquals("Authtoken", headers.get(0).first);
        // The download carries the session's auth token, read from the "Auth" session, as its
        // first header, Authtoken.
        assertEquals(new SessionManager(app, "Auth").getSessionByKey("auth"), headers.get(0).second);
        // Fetching the request's URI checks that the file served belongs to this student and this
        // card.
        String file = ContentSteps.fetch(pdf, request.getUri().toString());
        assertEquals("%PDF-1.4 report card Mid-term report of Sara Nasser", file);
    }
}
