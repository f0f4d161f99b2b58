/*
 * Drives the login screen's two ways in besides the password form: the account-picker button,
 * whose picked account is fed back as an activity result, and browsable links that the package
 * manager resolves to the login screen while a session exists. Each test starts from the seeded
 * server state restored in the @Before method. loginScreen launches the splash and follows it to
 * the login screen, tapGoogle turns a simulated touch into exactly one picker request, and
 * openLink checks where a link resolves before starting that screen. Outcomes are read from
 * toasts, the home header's first name, or from no further activity being started.
 */
package com.app.classera.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Entry beside the password sign-in: Google sign-in (the account picked on the device's account screen) and
 * re-entry through a link while signed in. The MOE and Al-Hussan login screens belong to other builds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        // Restores the seeded server data so every test sees the same users and accounts, whatever
        // an earlier test changed.
        ContentSteps.resetServer();
    }

    private static LoginActivity loginScreen() throws Exception {
        // The splash is started with a plain launcher intent, and its single next start is
        // followed; the cast fails if that start is anything but LoginActivity.
        AppRunner.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        return (LoginActivity) AppRunner.follow();
    }

    /** Taps the Google button as a finger does and returns the one account-picker request it made. */
    private static ShadowActivity.IntentForResult tapGoogle(LoginActivity login) {
        // The button is looked up on the login screen itself, so a layout without it fails here
        // with a null view.
        View button = login.findViewById(R.id.sign_in_button);
        ShadowActivity shadow = Shadows.shadowOf(login);
        // Each call removes one queued for-result start, so when the loop ends the queue is empty
        // and the next read can only be the tap's.
        while (shadow.getNextStartedActivityForResult() != null) {
            // earlier starts (the login screen's own) are not the tap's
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the point (5, 5), the up stamped 50 ms later, go through the view's
        // own touch handling as a finger's tap does, rather than calling its click listener
        // directly.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // A second queued start here means the tap opened the picker twice, which fails the test.
        assertNull("one tap opens the account picker once", shadow.getNextStartedActivityForResult());
        // The picker is the device's own screen: the host shows it, and the test hands back what the user picks.
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start seen by the application and the for-result start recorded on the activity must
        // target the same component, so both record one and the same picker.
        assertEquals(picker.intent.getComponent(), shown.getComponent());
        return picker;
    }

    @Test
    public void googleSignInWithThePickedAccountOpensThatUsersHome() throws Exception {
        LoginActivity login = loginScreen();
        ShadowActivity.IntentForResult picker = tapGoogle(login);

        // RESULT_OK with the account name under AccountManager's key is the shape of a picker's
        // reply; the login screen then asks the server and moves on to the home screen.
        Shadows.shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "sara@school.example"));
        // Skips ahead to MainActivity, failing if the login screen goes anywhere else first.
        MainActivity home = AppRunner.followTo(MainActivity.class);
        // The header is filled asynchronously from the signed-in user's data, so it is read only
        // after this wait.
        AppRunner.waitForHeader(home);
        assertTrue(((TextView) home.findViewById(R.id.userfirstname_header)).getText().toString().contains("Sara"));
    }

    @Test
    public void googleSignInCancelledOrUnknownAccountStaysOnLoginWithAMessage() throws Exception {
        LoginActivity login = loginScreen();
        // A cancelled pick carries no data intent at all, and the login screen must answer it with
        // the toast from its string resources.
        Shadows.shadowOf(login).receiveResult(tapGoogle(login).intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.ta), ShadowToast.getTextOfLatestToast());

        // This account passes the picker but is unknown to the server, so the refusal only shows
        // once the server has replied.
        Shadows.shadowOf(login).receiveResult(tapGoogle(login).intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "nobody@school.example"));
        AppRunner.waitFor("the server's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest toast is compared with the server's own wording, polled until it
                // appears or the wait gives up.
                return "No user has this Google account".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // tapGoogle already drained the picker starts from this application queue, so any intent
        // left here would be a move away from the login screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Hands a link to the app as the host does: the package manager resolves it, here to the login screen. */
    private static Activity openLink(String link) throws Exception {
        // The browsable category makes the intent look like one a browser sends for a tapped link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY only resolves to activities whose filter also declares the DEFAULT
        // category, as the host requires for implicit starts.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(link + " reaches no screen of the app", target);
        // The link must land on the login screen; a filter added to any other activity for this
        // link fails here.
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        // The intent is made explicit for the resolved activity but keeps its action, category and
        // data, so the login screen still reads the link.
        return AppRunner.start(LoginActivity.class, view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    @Test
    public void linkWhileSignedInReopensTheStudentsHome() throws Exception {
        // Signing in first means the login screen sees a live session when the link arrives.
        AppRunner.signIn("student", "student123");
        openLink("https://api.service.example/student/home");
        // With a student session, the login screen forwards the link to MainActivity; the cast
        // fails on any other destination.
        MainActivity home = (MainActivity) AppRunner.follow();
        AppRunner.waitForHeader(home);
        assertTrue(((TextView) home.findViewById(R.id.userfirstname_header)).getText().toString().contains("Sara"));
    }

    @Test
    public void parentLinkOpensTheChildPickerAndALinkNamingNeitherShowsTheForm() throws Exception {
        AppRunner.signIn("parent", "parent123");
        // A parent's link resolves the same way but must lead to the child picker rather than the
        // home screen.
        openLink("https://api.service.example/parent/home");
        assertTrue(AppRunner.follow() instanceof ParentActivity);

        // A link naming neither home, opened while still signed in as the parent, must show the
        // login form instead of forwarding.
        Activity form = openLink("https://api.service.example/users/login");
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_login).getVisibility());
        // Nothing was started after the form showed, so the login screen stayed in front.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
