package com.app.classera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.classera.activities.HussanSignInActivity;
import com.app.classera.activities.LoginActivity;
import com.app.classera.activities.MOELoginActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.util.LocaleHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.util.Locale;

/**
 * The launcher. Every logout, rejected token and language change restarts the app here. It applies
 * the saved locale, then opens the login screen of this build when nobody is logged in, the child
 * picker for a parent, or MainActivity for everybody else.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getLanguage falls back to the current locale when nothing was chosen, so only a saved
        // choice that is not in effect yet is applied.
        String language = LocaleHelper.getLanguage(this);
        if (!language.equals(Locale.getDefault().getLanguage())) {
            LocaleHelper.setLocale(this, language);
        }
        super.onCreate(savedInstanceState);

        DBHelper DB = new DBHelper(this);
        Intent next;
        if (DB.getUserLogined().isEmpty()) {
            if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                next = new Intent(this, MOELoginActivity.class);
            } else if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                next = new Intent(this, HussanSignInActivity.class);
            } else {
                next = new Intent(this, LoginActivity.class);
            }
        } else if (new SessionManager(this, "ParentView").isParentView()) {
            next = new Intent(this, ParentActivity.class);
        } else {
            next = new Intent(this, MainActivity.class);
        }
        startActivity(next);
        finish();
    }
}
