/*
 * Shows one behaviour record and lets the user download its attachment. onCreate reads a
 * serialized BehaviorModle list and an index from the intent, fills the views from that entry, and
 * shows the download button only when the attachment URL holds a real value. Image links open in
 * an outside app through ACTION_VIEW. Other links load in an off-screen WebView whose download
 * listener picks a file name and queues the file with DownloadManager. On Android M and later the
 * storage permission comes first, and onRequestPermissionsResult completes the download using the
 * pos and ext fields left by the listener.
 */
package com.app.classera.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.oop.BehaviorModle;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.util.List;
import java.util.Random;

public class BehaviorDetail extends AppCompatActivity {
    @Bind(R.id.course_value)
    TextView courseValue;
    @Bind(R.id.behavior_value)
    TextView behaviorValue;
    @Bind(R.id.details_value)
    TextView detailsValue;
    @Bind(R.id.points_value)
    TextView pointsValue;
    @Bind(R.id.action_value)
    TextView actionValue;
    @Bind(R.id.register_value)
    TextView registerValue;
    @Bind(R.id.date_value)
    TextView dateValue;
    @Bind(R.id.download_btn)
    Button downloadBtn;
/**
 * The whole list arrives through the intent, but only the entry at pos is shown.
 */
List<BehaviorModle>behaviorModle;
    private SessionManager mainURLAndAccessToken;
    private String language;
    private String lang;
int pos;
    /**
     * Holds the file extension, with its dot, from the last download start so that
     * onRequestPermissionsResult can build the same kind of name after the permission dialog.
     */
    String ext = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behavior);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        new DeviceLanguage();
        this.language = DeviceLanguage.getDeviceLanguage();
        // Any language but English selects the Arabic course title first.
        if (this.language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }



        // Any exception in this block, such as a missing 'arary' extra, is swallowed, and the
        // views not yet filled keep their layout text.
        try {

            behaviorModle = (List<BehaviorModle>) getIntent().getSerializableExtra("arary");
            // Defaults to the first entry when the extra is missing.
            pos=getIntent().getIntExtra("pos",0);
            setTitle(behaviorModle.get(pos).getBehavior_group_title());




            // The placeholders '-' and 'null' and an empty string all mean there is no attachment,
            // so the button stays as the layout sets it.
            if(!behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("-") && !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("null") && !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase(null) && !behaviorModle.get(pos).getAttachment_url().equalsIgnoreCase("")){
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final WebView ww = new WebView(BehaviorDetail.this);
                        // This is a substring match: any URL containing one of these image
                        // extensions anywhere is opened by an outside app instead of being
                        // downloaded.
                        if(behaviorModle.get(pos).getAttachment_url().contains(".jpg")||behaviorModle.get(pos).getAttachment_url().contains(".jpeg")||behaviorModle.get(pos).getAttachment_url().contains(".gif")||behaviorModle.get(pos).getAttachment_url().contains(".png")){
                            String url = behaviorModle.get(pos).getAttachment_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }else{
                            ww.loadUrl(behaviorModle.get(pos).getAttachment_url());
                        }
                        ww.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadStart(String url, String userAgent,
                                                        String contentDisposition, String mimetype, long contentLength) {

                                // nextInt(50) yields 0 to 49, so the suffix is 1 to 50. With a
                                // file guessed as 'report.pdf', ext becomes '.pdf'; a name with no
                                // dot gives an empty ext.
                                Random r = new Random();
                                int suffix = r.nextInt(50) + 1;
                                ext = URLUtil.guessFileName(url, contentDisposition, mimetype);
                                ext = ext.lastIndexOf('.') >= 0 ? ext.substring(ext.lastIndexOf('.')) : "";
                                // The name pattern differs by path: 'behavior-7.pdf' here,
                                // '7-behavior.pdf' below, and 'behavior 7.pdf' after a granted
                                // permission.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermission(behaviorModle.get(pos).getAttachment_url(),"behavior-"+suffix+ext);
                                } else {
                                    downloadAttachment(behaviorModle.get(pos).getAttachment_url(), suffix + "-behavior"+ext);

                                    new ShowToastMessage(BehaviorDetail.this, getResources().getString(R.string.downstart));
                                    ShowToastMessage.showToast();

                                }
                            }
                        });
                    }
                });
            }


            try {
                // The preferred title is the one in the device language; '-' there switches to the
                // other language, and the text 'null' is shown as '-'. Any exception, such as a
                // null title, also shows '-'.
                if(lang.equalsIgnoreCase("eng")){
                    if(behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("-")){
                        courseValue.setText(behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("null") ? "-" : behaviorModle.get(pos).getCourse_title_ara());
                    }else {
                        courseValue.setText(behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("null") ? "-" : behaviorModle.get(pos).getCourse_title());
                    }
                }else{
                    if(behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("-")){
                        courseValue.setText(behaviorModle.get(pos).getCourse_title().equalsIgnoreCase("null") ? "-" : behaviorModle.get(pos).getCourse_title());
                    }else{
                        courseValue.setText(behaviorModle.get(pos).getCourse_title_ara().equalsIgnoreCase("null") ? "-" : behaviorModle.get(pos).getCourse_title_ara());

                    }

                }
            } catch (Exception e) {courseValue.setText("-");}
                behaviorValue.setText(behaviorModle.get(pos).getBehavior_title());
                detailsValue.setText(behaviorModle.get(pos).getDetails());
                pointsValue.setText(behaviorModle.get(pos).getAction_point());
                actionValue.setText(behaviorModle.get(pos).getAction_title());
                registerValue.setText(behaviorModle.get(pos).getTeacher_first_name() + " " + behaviorModle.get(pos).getTeacher_family_name());
                dateValue.setText(behaviorModle.get(pos).getDate());

        }catch (Exception e){}
            }

    public void requestPermission(String link,String file) {

        // Request code 1 must match the check in onRequestPermissionsResult.
        if (!isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(BehaviorDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            new ShowToastMessage(this, getResources().getString(R.string.downstart));
            ShowToastMessage.showToast();
            downloadAttachment(link,file);
        }
    }     @Override
          public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

              try {
                  // An empty grantResults array, as when the request is cancelled, throws on index
                  // 0 and lands in the catch with the same prompt.
                  if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {


                      // A fresh random suffix is drawn here, while ext comes from the field set by
                      // the download listener.
                      Random r = new Random();
                      int suffix = r.nextInt(50) + 1;
                      new ShowToastMessage(this, getResources().getString(R.string.downstart));
                      ShowToastMessage.showToast();
                      downloadAttachment(behaviorModle.get(pos).getAttachment_url(), "behavior " + suffix + ext);

                  } else {

                      new ShowToastMessage(this, "Please Approve Permission");
                      ShowToastMessage.showToast();
                  }
              } catch (Exception e) {
                  new ShowToastMessage(this, "Please Approve Permission");
                  ShowToastMessage.showToast();

              }
          }

    /**
     * checkSelfPermission needs API 23; it is reached only from requestPermission, which runs only
     * on M and later.
     */
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }


    public void downloadAttachment(String url, String filename) {
        // The file lands in the public Downloads folder under the given name, and a notification
        // stays after completion.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled;
        switch (id) {
            // The toolbar up arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
