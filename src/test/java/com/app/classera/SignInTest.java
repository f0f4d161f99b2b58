/*
 * Runs the app from its launcher through AppRunner, which starts each activity the app opens and
 * waits on the main looper and pending server replies. The tests cover a student reaching home, a
 * parent reaching the child picker, login field errors, and logout followed by a fresh start.
 */
package com.app.classera;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.classera.activities.LoginActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.fragments.NewHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signing in and out through the real login screen, request chain, parser and store, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void studentReachesHomeWithNameInDrawerHeader() throws Exception {
        // signIn already waits for the drawer header, so the name can be checked right away.
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        assertTrue(((TextView) home.findViewById(R.id.userfirstname_header)).getText().toString().contains("Sara"));
        // The home fragment is placed after the screen opens, so it has to be polled.
        AppRunner.waitFor("the home screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NewHomeFragment;
            }
        });
    }

    @Test
    public void parentReachesTheChildPickerWithBothChildren() throws Exception {
        // A parent account lands on a different activity than a student, so no cast to
        // MainActivity is made.
        final Activity picker = AppRunner.signIn("parent", "parent123");
        assertTrue(picker instanceof ParentActivity);
        AppRunner.waitFor("both children", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The children's rows arrive from the server after the picker opens; joining all
                // visible texts into one string lets one check cover both names.
                String texts = AppRunner.visibleTexts(picker.getWindow().getDecorView()).toString();
                return texts.contains("Sara") && texts.contains("Yousef");
            }
        });
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldIsFlagged() throws Exception {
        AppRunner.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        final LoginActivity login = (LoginActivity) AppRunner.follow();
        final EditText user = login.findViewById(R.id.username_login);
        final EditText password = login.findViewById(R.id.userpassword_login);

        // An empty form is rejected on the device, so the error is set before any request and can
        // be asserted without waiting.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.rf), user.getError().toString());

        user.setText("student");
        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password error comes from the server reply and is only set once that reply is
        // delivered.
        AppRunner.waitFor("the server's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return password.getError() != null && password.getError().toString().contains("password");
            }
        });
    }

    @Test
    public void logoutReturnsToLoginAndALaterStartOpensIt() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // pickDrawerEntry fails if the student's drawer does not show the logout entry.
        AppRunner.pickDrawerEntry(home, R.id.logout);
        AppRunner.waitFor("the logout dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // followTo skips any activities started before the splash.
        assertTrue(AppRunner.followTo(SplashScreen.class) != null);
        assertTrue(AppRunner.follow() instanceof LoginActivity);

        // Starting again from the launcher must land on login, so a later start keeps no signed-in
        // user.
        AppRunner.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppRunner.follow() instanceof LoginActivity);
    }
}
