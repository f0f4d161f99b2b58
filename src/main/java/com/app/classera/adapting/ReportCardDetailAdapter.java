/*
 * Shows report card rows from the local database in a list, in one of two modes fixed by the
 * constructor flag: course rows with absences and a transcript summary, or student behavior rows
 * with an attachment button. getView inflates a fresh row each time, binds the shared view fields
 * through declare or declare2, then fills them through init or init2, so binding must come before
 * filling for every row. A behavior row's attachment URL is loaded into a hidden WebView, whose
 * download callback either asks for storage permission or passes the URL to downloadAttachment,
 * which queues it with the system DownloadManager.
 */
package com.app.classera.adapting;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ReportCardDetails;
import com.app.classera.database.oop.Transcript;

import java.util.ArrayList;

public class ReportCardDetailAdapter extends BaseAdapter {

    private DBHelper DB;
    private ArrayList<ReportCardDetails> rDetail;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * These view fields are rebound by declare or declare2 on every getView call, so they always
     * point at the most recently built row; click listeners therefore read their data by position,
     * not through these fields.
     */
    private TextView course;
    private TextView nexcusedAbsences;
    private TextView excusedAbsences;
    private TextView excusedAbsencesLabel;
    private TextView nexcusedAbsencesLabel;
    private TextView transTxt;

    private TextView date, valueFieldThree;
    private TextView behavior, fieldThree;
    private TextView action;
    private TextView behaviorDesc;
    private TextView actionDesc;
    private TextView pointtxt;
    private Button attachmentButton;

    private View convertView2;
    private ListView listOfTranscript;
    private ArrayList<Transcript> transData;

    private ArrayList<ReportCardDetails> sBehavior;
    boolean flag;

    public ReportCardDetailAdapter(Context context, boolean flag) {
        this.context = context;
        DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        this.flag = flag;
        // Only the list for the chosen mode is loaded and the other stays null, so every method
        // branches on flag in the same way to avoid touching the missing list.
        if (flag) {
            rDetail = DB.getReportCardsDetail("allreport");
        } else {
            sBehavior = DB.getReportCardsDetail("sb");
        }
    }

    @Override
    public int getCount() {
        return flag ? rDetail.size() : sBehavior.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the data object; callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (flag) {
            // convertView is never reused here: each row gets a newly inflated view, in line with
            // getItemViewType giving every position its own type.
            convertView = layoutInflater.inflate(R.layout.custom_report_detail, parent, false);
            declare(convertView);
            init(position);
            setTheScoreColor(position, convertView);
        } else {
            convertView2 = layoutInflater.inflate(R.layout.custom_student_behavior, parent, false);
            declare2(convertView2);
            init2(position);
            setTheScoreColor(position, convertView2);
            convertView = convertView2;
        }
        return convertView;
    }

    /**
     * Only even positions get the div color; odd rows keep the layout's own background, and no
     * reset is needed because rows are never recycled. Position 4 is tinted, position 5 is not.
     */
    private void setTheScoreColor(int position, View convertView) {
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.div));
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row, but never fewer than 1, since a list view rejects a view type
        // count of zero; an empty list therefore returns 1.
        return flag ? (rDetail.isEmpty()) ? 1 : rDetail.size() :
                (sBehavior.isEmpty()) ? 1 : sBehavior.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void init2(final int position) {
        date.setText(sBehavior.get(position).getDate());
        behavior.setText(sBehavior.get(position).getBehavior());
        // The literal text "null" from storage is shown as an empty action.
        action.setText((sBehavior.get(position).getAction().equals("null")) ? "" : sBehavior.get(position).getAction());
        behaviorDesc.setText(Html.fromHtml(sBehavior.get(position).getDetails()));
        actionDesc.setText(Html.fromHtml(sBehavior.get(position).getActionDetails()));
        pointtxt.setText(sBehavior.get(position).getPoints());
        // An empty attachment hides the button but keeps its space (INVISIBLE, not GONE); the
        // click listener below is still attached.
        if (sBehavior.get(position).getAttachment().equalsIgnoreCase("") || sBehavior.get(position).getAttachment().isEmpty()) {
            attachmentButton.setVisibility(View.INVISIBLE);
        }
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The WebView is never added to the screen; it only loads the URL so that a
                // response treated as a download reaches the listener below.
                WebView webView = new WebView(context);
                webView.loadUrl(sBehavior.get(position).getAttachment());
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                        // On API 23 and above, this screen asks for storage permission instead of
                        // downloading while it is not granted. Otherwise it downloads straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The cast requires the adapter's context to be an Activity; the
                            // answer arrives in that Activity under request code 1, and nothing
                            // here starts the download afterwards.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            // Uses the stored attachment URL rather than the url argument passed
                            // to this callback.
                            downloadAttachment(sBehavior.get(position).getAttachment());
                        }
                    }
                });
            }
        });
    }

    //-> Download attachment
    public void downloadAttachment(String url) {
        // Every download is saved under the same file name, Report Attachment, in the public
        // Downloads folder, with a notification that stays visible once complete; the transfer
        // runs in the system download service, not in this adapter.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Report Attachment");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    private void declare2(View convertView) {
        date = (TextView) convertView.findViewById(R.id.dvalue);
        behavior = (TextView) convertView.findViewById(R.id.bvalue);
        action = (TextView) convertView.findViewById(R.id.avalue);
        behaviorDesc = (TextView) convertView.findViewById(R.id.bdesvalue);
        actionDesc = (TextView) convertView.findViewById(R.id.avaluedesc);
        pointtxt = (TextView) convertView.findViewById(R.id.pontsvalue);
        attachmentButton = (Button) convertView.findViewById(R.id.btn_attach);
    }

    private void init(int position) {
        // Built up line by line as HTML; an empty transcript list leaves transTxt with whatever
        // text its layout gives it.
        String transcriptHtml = "";
        ReportCardDetails detail = rDetail.get(position);
        course.setText(detail.getCourse());
        // "dontshow" is a marker value: it hides both the label and the value instead of printing
        // it, and the same rule applies to excused absences below.
        if (detail.getNexcusedAbsences().equalsIgnoreCase("dontshow")) {
            nexcusedAbsencesLabel.setVisibility(View.GONE);
            nexcusedAbsences.setVisibility(View.GONE);
        } else {
            nexcusedAbsences.setText(detail.getNexcusedAbsences());
        }

        if (detail.getExcusedAbsences().equalsIgnoreCase("dontshow")) {
            excusedAbsences.setVisibility(View.GONE);
            excusedAbsencesLabel.setVisibility(View.GONE);
        } else {
            excusedAbsences.setText(detail.getExcusedAbsences());
        }
        // Transcript rows are read from the database by this course's id on every getView call.
        transData = DB.getTranctData(detail.getId());

        Log.d("SDSS", transData.size() + "");

        if (!transData.isEmpty()) {
            for (int i = 0; i < transData.size(); i++) {
                // Example: entries Quiz 8/10 and Exam 40/50 build "-<strong>Quiz: </strong>8/10<br
                // />-<strong>Exam: </strong>40/50<br />", shown as two lines with bold titles;
                // because the text is set on each pass, the full list is shown after the last one.
                transcriptHtml += "-<strong>" + transData.get(i).getTitle() + ": </strong>" + transData.get(i).getGrade() + "/" + transData.get(i).getPoint() + "<br />";
                transTxt.setText(Html.fromHtml(transcriptHtml));
            }

        }
    }

    private void declare(View convertView) {
        course = (TextView) convertView.findViewById(R.id.coursevalue);
        nexcusedAbsencesLabel = (TextView) convertView.findViewById(R.id.textView7);
        excusedAbsencesLabel = (TextView) convertView.findViewById(R.id.textView8);
        nexcusedAbsences = (TextView) convertView.findViewById(R.id.uavalue);
        excusedAbsences = (TextView) convertView.findViewById(R.id.eavalue);
        fieldThree = (TextView) convertView.findViewById(R.id.filedthree);
        valueFieldThree = (TextView) convertView.findViewById(R.id.mtevalue);
        transTxt = (TextView) convertView.findViewById(R.id.tranct_txt);

    }
}
