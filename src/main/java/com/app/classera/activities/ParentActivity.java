/*
 * Lists the parent's children so one can be chosen, always working from whatever the DB holds.
 * getChildren requests the list for the father id kept in the "Father" session, then showChildren
 * builds a ParentAdapter in "parent" mode and switches between the list and the empty-list text.
 * When offline or on a server error, the children stored earlier are shown instead. A rejected
 * token wipes the DB and restarts from SplashScreen.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.ParentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ChildListAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

/**
 * The parent's child picker. The children are fetched into the DB (ChildListAsync) and listed by
 * ParentAdapter, whose row tap switches the app to that child and opens MainActivity. Started with
 * extra back="exit" from the drawer, Back leaves the app as MainActivity's Back does.
 */
public class ParentActivity extends AppCompatActivity {

    private ListView childList;
    private TextView noChild;
    private DBHelper DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        childList = (ListView) findViewById(R.id.parent_list);
        noChild = (TextView) findViewById(R.id.no_child_parent);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }
        setTitle(getString(R.string.choose_child));
        DB = new DBHelper(this);
        AppController.getInstance().trackScreenView("Parent Activity");
        getChildren();
    }

    private void getChildren() {
        new Connection(this);
        // When offline, the toast is followed by showChildren so that stored children can still be
        // picked.
        if (Connection.isOnline()) {
            ChildListAsync childListAsync = new ChildListAsync(this, new SessionManager(this, "Father").getSessionByKey("fId"));
            childListAsync.asyncDone(new ChildListAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    // Any result other than "DONE" or "logout" becomes the toast text itself, and
                    // the stored list is still displayed.
                    if (result.equals("DONE")) {
                        showChildren();
                    } else if (result.equals("logout")) {
                        // Wiping the data before the restart means SplashScreen finds no logged-in
                        // user and opens a login screen.
                        DB.deleteAllData();
                        startActivity(new Intent(ParentActivity.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        new ShowToastMessage(ParentActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        new ShowToastMessage(ParentActivity.this, result);
                        ShowToastMessage.showToast();
                        showChildren();
                    }
                }
            });
            childListAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
            showChildren();
        }
    }

    private void showChildren() {
        // The adapter receives only the context and the mode, and its count decides whether the
        // list or the no-children text is visible.
        ParentAdapter adapter = new ParentAdapter(this, "parent");
        childList.setAdapter(adapter);
        noChild.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // finish runs first and the launcher's home screen is then brought up, so the app is left
        // instead of returning to the screen below.
        if ("exit".equals(getIntent().getStringExtra("back"))) {
            finish();
            startActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            super.onBackPressed();
        }
    }
}
