/*
 * Signs a student in, opens the settings fragment from the drawer and picks Arabic on its language
 * spinner, then follows the restart through SplashScreen to a fresh MainActivity. It checks the
 * stored language and a string resolved from resources, then picks English from the new activity's
 * spinner and checks both again.
 */
package com.app.classera.serverside;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.util.LocaleHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The language chosen in the settings screen: the app starts again in that language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    @After
    public void englishAgain() {
        // Locale.setDefault is JVM-wide, so resetting it after each test keeps Arabic from leaking
        // into later tests in the same run.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void choosingArabicRestartsTheAppInArabicAndEnglishBringsItBack() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        Spinner language = languageSpinner(home);
        // Before any choice the spinner shows its prompt; the test then uses position 2 for Arabic
        // and position 1 for English.
        assertEquals("Choose language", language.getSelectedItem());

        language.setSelection(2);
        AppRunner.followTo(SplashScreen.class);
        MainActivity arabic = AppRunner.followTo(MainActivity.class);
        assertEquals("ar", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        assertEquals("الإشعارات", arabic.getString(R.string.noti_acyt));

        // The spinner is looked up again because the earlier one belongs to the activity that the
        // restart replaced.
        language = languageSpinner(arabic);
        assertEquals("العربية", language.getSelectedItem());
        language.setSelection(1);
        AppRunner.followTo(SplashScreen.class);
        MainActivity english = AppRunner.followTo(MainActivity.class);
        assertEquals("en", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        assertEquals("Notifications", english.getString(R.string.noti_acyt));
    }

    /** Opens the settings screen from the drawer and waits until its spinner listens to choices. */
    private static Spinner languageSpinner(final MainActivity home) throws Exception {
        AppRunner.pickDrawerEntry(home, R.id.user_sting);
        // A selection made before the fragment attaches its listener would not be heard, so no
        // restart would follow.
        AppRunner.waitFor("the settings screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
                return shown instanceof UserSettings && shown.getView() != null
                        && ((Spinner) shown.getView().findViewById(R.id.change_lang_sp)).getOnItemSelectedListener() != null;
            }
        });
        // This repeats the lookup the wait performed, because the callable cannot hand back its
        // result.
        return home.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.change_lang_sp);
    }
}
