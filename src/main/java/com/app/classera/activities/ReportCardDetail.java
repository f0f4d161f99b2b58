/*
 * Shows the details of one report card, with report rows in one list and student behavior rows in
 * another. onCreate binds the views, sets up the action bar, lists and local database in declare,
 * and reads the report id from the Intent. Then, when online, it clears stored details and runs
 * ReportDetailAsync. The task's result string decides what follows. A result containing DONE sets
 * the title from the rest of the text and fills the lists from the database in init. "logout"
 * wipes local data and restarts at SplashScreen, and anything else shows an error toast.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.ReportCardDetailAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ReportCardDetails;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ReportDetailAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

public class ReportCardDetail extends AppCompatActivity {

    @Bind(R.id.list_detail_reportcard)
    ListView reportList;
    @Bind(R.id.list_behavior)
    ListView BehaviorList;
    private SessionManager auth;
    private String language;
    private String lang;
    private SessionManager cooke;
    @Bind(R.id.card_view_behavior)
    CardView beCard;
    private DBHelper DB;
    @Bind(R.id.card_view)
    CardView reportCard;
    @Bind(R.id.sbr)
    TextView stdBehavoir;
    /**
     * Report card id from the "repoId" extra, or "0" if reading it throws.
     */
    private String reportCardId;
    private ArrayList<ReportCardDetails> rDetail;
    private ArrayList<ReportCardDetails> rBehaviorDetail;
    private ArrayList<User> userArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card_detail);
        ButterKnife.bind(this);
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("Report Cards Details Activity");
        getReportId();
        getReportDetail();
    }

    /**
     * deleteReportDetails runs before the task starts, and init reads the details back from the
     * database only after the task reports DONE.
     */
    private void getReportDetail(){
        new Connection(this);
        if (Connection.isOnline()) {
            DB.deleteReportDetails("");
            ReportDetailAsync reportDetailAsync = new ReportDetailAsync(this, userArrayList.get(0).getUserid(), reportCardId, "X");
            reportDetailAsync.asyncDone(new ReportDetailAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    // The DONE marker is stripped from the result for the title, so "Term 1DONE"
                    // gives the title "Term 1".
                    if (result.contains("DONE")) {
                        setTitle(result.replace("DONE", ""));
                        init();
                    }else if(result.equals("logout")){
                        // CLEAR_TASK together with NEW_TASK starts SplashScreen in a fresh task
                        // and removes the activities already on the stack.
                        DB.deleteAllData();
                        startActivity(new Intent(ReportCardDetail.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        new ShowToastMessage(ReportCardDetail.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        Toast.makeText(ReportCardDetail.this, "ERROR", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // SERIAL_EXECUTOR runs this task one at a time with other tasks on the same executor.
            reportDetailAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            new ShowToastMessage(this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * The report list's adapter is built with true and the behavior list's with false. The rows
     * are read from the database under "allreport" and "sb". With no behavior rows, the behavior
     * card and label become INVISIBLE and still take their space. The report card is hidden only
     * when behavior rows exist and report rows are empty.
     */
    private void init() {
        reportList.setAdapter(new ReportCardDetailAdapter(this, true));
        BehaviorList.setAdapter(new ReportCardDetailAdapter(this,false));
        rDetail = DB.getReportCardsDetail("allreport");
        rBehaviorDetail = DB.getReportCardsDetail("sb");
        if(rBehaviorDetail.isEmpty()){
            beCard.setVisibility(View.INVISIBLE);
            stdBehavoir.setVisibility(View.INVISIBLE);
        }else{
            if(rDetail.isEmpty())
                reportCard.setVisibility(View.INVISIBLE);
        }
    }

    private void getReportId() {
        try {
            reportCardId = getIntent().getStringExtra("repoId");
        } catch (Exception e) {
            reportCardId = "0";
        }
    }

    /**
     * ListInsideScroll.allowScrolling is applied to both lists before any data arrives. The
     * language code is "eng" for English and "ara" otherwise.
     */
    private void declare() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        ListInsideScroll.allowScrolling(reportList);
        ListInsideScroll.allowScrolling(BehaviorList);
        DB = new DBHelper(this);
        userArrayList = DB.getUserLogined();
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
