package com.app.classera.activities;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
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

/** Report cards as the report-card rows open them: dynamic (repoId), static (title, repoId) and as a PDF (rid, sid). */
@RunWith(RobolectricTestRunner.class)
public class ReportCardDetailJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void dynamicReportCardListsTheCoursesWithGradesAndTheBehaviour() throws Exception {
        AppRunner.signIn("student", "student123");
        final ReportCardDetail card = AppRunner.start(ReportCardDetail.class, to(ReportCardDetail.class).putExtra("repoId", "1"));
        AppRunner.waitFor("the report's title", () -> "Mid-term report".equals(card.getTitle().toString()));
        ListView report = card.findViewById(R.id.list_detail_reportcard);
        ContentSteps.waitForText(report, "Mathematics");
        ContentSteps.waitForText(report, "Final: 91/100");
        assertEquals(2, report.getAdapter().getCount());
        assertTrue(ContentSteps.row(report, 1).contains("Science"));
        assertTrue(ContentSteps.row(report, 1).contains("Final: 84/100"));
        ContentSteps.waitForText(card.findViewById(R.id.list_behavior), "Helped a classmate");
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_view_behavior).getVisibility());
    }

    @Test
    public void staticReportCardShowsItsHeaderFooterAndPicture() throws Exception {
        AppRunner.signIn("student", "student123");
        final ReportCardDetailStatic card = AppRunner.start(ReportCardDetailStatic.class,
                to(ReportCardDetailStatic.class).putExtra("title", "Certificate of merit").putExtra("repoId", "2"));
        assertEquals("Certificate of merit", card.getTitle().toString());
        AppRunner.waitFor("the header", () -> "Green Valley School".equals(text(card, R.id.header_repo)));
        assertEquals("Principal", text(card, R.id.fotter_repo));
        assertEquals(View.VISIBLE, card.findViewById(R.id.repo_img).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.repo_download).getVisibility());
    }

    @Test
    public void parentSeesTheChosenChildsStaticReportCard() throws Exception {
        ContentSteps.parentViewing("Sara");
        final ReportCardDetailStatic card = AppRunner.start(ReportCardDetailStatic.class,
                to(ReportCardDetailStatic.class).putExtra("title", "Certificate of merit").putExtra("repoId", "2"));
        AppRunner.waitFor("the header", () -> "Green Valley School".equals(text(card, R.id.header_repo)));
    }

    @Test
    public void pdfReportCardAsksForStorageThenDownloadsTheSignedInStudentsPdf() throws Exception {
        AppRunner.signIn("student", "student123");
        Application app = RuntimeEnvironment.getApplication();
        ReportCardWV pdf = AppRunner.start(ReportCardWV.class, to(ReportCardWV.class).putExtra("rid", "1").putExtra("sid", "1"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(pdf).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("waits for the answer", pdf.isFinishing());

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pdf.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(pdf.isFinishing());
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        assertTrue(request.getDestination().toString().endsWith("report-school.pdf"));
        List<Pair<String, String>> headers = request.getRequestHeaders();
        assertEquals("Authtoken", headers.get(0).first);
        assertEquals(new SessionManager(app, "Auth").getSessionByKey("auth"), headers.get(0).second);
        String file = ContentSteps.fetch(pdf, request.getUri().toString());
        assertEquals("%PDF-1.4 report card Mid-term report of Sara Nasser", file);
    }
}
