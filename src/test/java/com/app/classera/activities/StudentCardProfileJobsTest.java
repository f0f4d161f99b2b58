/*
 * Opens two user screens directly with a plain intent after signing in. For the card screen, the
 * test waits for the card and then expects a bitmap in the image view with the no-card view gone.
 * For the public profile screen, the test reads the url its web view was asked to load. Each test
 * starts from the seeded server state, so the numeric ids in the expected urls are the seed's. The
 * parent case also calls the web view client by hand to see where a tapped link is sent.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.app.classera.AppRunner;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's card and public profile: nothing in this build starts StudentCard or UserPublicProfileActivity, so they are opened directly. */
@RunWith(RobolectricTestRunner.class)
public class StudentCardProfileJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        // Resets the server's data first, so each test sees the seed's accounts and ids rather
        // than what an earlier test left behind.
        ContentSteps.resetServer();
    }

    @Test
    public void studentCardDownloadsTheCardPictureAndShowsIt() throws Exception {
        AppRunner.signIn("student", "student123");
        final StudentCard card = AppRunner.start(StudentCard.class, new Intent(RuntimeEnvironment.getApplication(), StudentCard.class));
        assertEquals("My Card", card.getTitle().toString());
        // The card is waited for rather than checked at once, since the picture arrives later. The
        // bitmap and the hidden no-card view are asserted only once the shadow layout is visible.
        AppRunner.waitFor("the card", () -> card.findViewById(R.id.sahdow_layout).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) card.findViewById(R.id.student_card_img)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, card.findViewById(R.id.no_card).getVisibility());
    }

    @Test
    public void publicProfileShowsTheSignedInStudentsPage() throws Exception {
        AppRunner.signIn("student", "student123");
        UserPublicProfileActivity profile = AppRunner.start(UserPublicProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPublicProfileActivity.class));
        // The last loaded url records what the screen asked its web view to load, so no page has
        // to be fetched.
        String url = Shadows.shadowOf(ContentSteps.webView(profile.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("https://profiles.example/PublicProfiles/index/20", url);
        // When a url has loaded, the txtcon view must stay gone.
        assertEquals(View.GONE, profile.findViewById(R.id.txtcon).getVisibility());
    }

    @Test
    public void parentsProfileOpensTheChildsPageWhenALinkIsTapped() throws Exception {
        // With a parent viewing Sara, the first page loaded ends in 30, not the 20 the student's
        // own profile loads in the test above.
        ContentSteps.parentViewing("Sara");
        UserPublicProfileActivity profile = AppRunner.start(UserPublicProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPublicProfileActivity.class));
        WebView web = ContentSteps.webView(profile.getWindow().getDecorView());
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals("https://profiles.example/PublicProfiles/index/30", url);

        // A fresh WebView is handed to the client as the target, so whatever the client loads for
        // the link can be read on it apart from the page's own web view.
        WebView tapped = new WebView(profile);
        // Calling shouldOverrideUrlLoading directly stands in for a user tapping a link on the
        // page.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(tapped, "https://profiles.example/PublicProfiles/skills/30");
        // A tapped skills link for 30 ends with the tapped view loading the index page for 20.
        assertEquals("https://profiles.example/PublicProfiles/index/20", Shadows.shadowOf(tapped).getLastLoadedUrl());
    }
}
