/*
 * Shows one support ticket fetched from the server, with its status, type, module, school, author,
 * body, attachments and comments, and lets the user open or download any attachment. onCreate
 * binds the views, then declare fills the session stores, language code and empty lists that
 * getTicketDetails needs, so that order must hold. getTicketDetails runs again on every onResume,
 * and its parseRes replaces every list before refilling the views. An attachment tap opens a
 * dialog whose choice goes to downloadMethod, which stores the link and name in pendingLink and
 * pendingFileName, then either hands an image to a viewer app or loads the link in an off-screen
 * WebView. When that WebView starts a download, the stored pair goes to downloadAttachment,
 * directly on older Android or through the storage permission check on newer versions.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.SupportCommentsAdapter;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportDetails extends AppCompatActivity {

    @Bind(R.id.support_type)
    TextView supportType;

    @Bind(R.id.dash1)
    TextView dash1;

    @Bind(R.id.bug_type)
    TextView bugType;

    @Bind(R.id.dash2)
    TextView dash2;

    @Bind(R.id.module_bug)
    TextView moduleBug;

    @Bind(R.id.dash3)
    TextView dash3;

    @Bind(R.id.schools_bug)
    TextView schoolsBug;

    @Bind(R.id.dash4)
    TextView dash4;

    @Bind(R.id.priority_txt)
    TextView priorityTxt;

    @Bind(R.id.comment_abs)
    TextView commentAbs;

    @Bind(R.id.user_image_support)
    CircleImageView userImageSupport;

    @Bind(R.id.user_name_support)
    TextView userNameSupport;
    @Bind(R.id.date_support)
    TextView dateSupport;

    @Bind(R.id.support_body)
    TextView supportBody;

    MyLinkedMap<Integer, List<String>> map1;
    MyLinkedMap<Integer, List<String>> map2;


    /**
     * Parallel lists for the ticket's own attachments: index i holds the link in attachments and
     * the display name in fileNames, and the attachmentCount dialog reads both at the same index.
     */
    ArrayList<String> attachments;
    ArrayList<String> fileNames;


    @Bind(R.id.comments_count)
    TextView commentsCount;

    @Bind(R.id.list_of_t_q)
    ExpandableHeightListView listOfTQ;

    @Bind(R.id.attach_count)
    TextView attachmentCount;

    @Bind(R.id.add_comment_layout)
    LinearLayout addCommentLayout;

    /**
     * Parallel per-comment lists: index s in each holds comment s's author, avatar, body and date,
     * the same index the list adapter uses as row position.
     */
    ArrayList<String> cUserNames;
    ArrayList<String> cUserImages;
    ArrayList<String> cbodys;
    ArrayList<String> cDates;
    ArrayList<String> commentAttachmentNames;
    ArrayList<String> commentAttachmentLinks;


    /**
     * Per-comment attachment file names and links, kept at the same index as the
     * comment. A comment with an empty attachment array gets a null entry.
     */
    private ArrayList<List<String>> attachmentNamesByComment;
    private ArrayList<List<String>> attachmentLinksByComment;

    /**
     * Comment ids, filled in the same order as the lists above.
     */
    ArrayList<String> ids;

    String cID;


    /**
     * One entry per comment: its attachment count as a decimal string, such as "2", or the text
     * "no" when it has none.
     */
    ArrayList<String> countAttachmentsForComments;

    private SessionManager cooke;
    private SessionManager mainURLAndAccessToken;

    private int noOfPages = 1;


    private boolean loadingMore = false;

    private SessionManager auth;
    /**
     * Either "eng" or "ara", set in declare; it picks the localized JSON fields in parseRes and is
     * sent as the Cllang header.
     */
    private String lang;

    private SessionManager sId;

    private String language;

    private SessionManager otherUsers;
    private String roleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the ids up in the
        // inflated views.
        setContentView(R.layout.fragment_support_details);
        ButterKnife.bind(this);
        // This store is created before declare and getTicketDetails, because the request URL is
        // built from its "url" and "acc" keys.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        // Installs a new process-wide java.net cookie manager as the default, replacing any
        // earlier default each time this activity is created.
        CookieHandler.setDefault(new CookieManager());
        // declare must run before getTicketDetails, since it sets auth, sId and lang, which the
        // request headers and parseRes read.
        declare();

        AppController.getInstance().trackScreenView("Support Details ");


        getTicketDetails();


        // The handlers installed here read the data lists only when tapped, so they use whatever
        // the latest response put there.
        listener();

    }

    /**
     * The attachment lists of the comment last tapped, held in fields so the dialog's item handler
     * can read them after the tap handler returns.
     */
    List<String> listOfAttahment;
    List<String> listOfLinks;


    //Requsted Permission

    public void requestPermission(String link, String fileName) {
        /////////////////////////////////////// Permession for New Version //////////////////////////////////////////////////
        if (!isStoragePermissionGranted())
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        else {
            // Reached only when storage permission is already granted. Otherwise the request above
            // asks the user, and onRequestPermissionsResult carries on with the pending link and
            // name.
            new ShowToastMessage(SupportDetails.this, getResources().getString(R.string.downstart)).
                    showToast();
            downloadAttachment(link, fileName);
        }

    }

    /**
     * Resumes a download that waited for the storage prompt, using pendingLink and pendingFileName stored by
     * downloadMethod. If the prompt is cancelled, grantResults can be empty and indexing it
     * throws. The catch turns that into the same message as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {///try and catch problem when user dont's give permission

            // A download resumes only on a grant for request code 1, the code requestPermission
            // uses. Any other code shows the same message as a denial.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&

                    requestCode == 1) {

                new ShowToastMessage(SupportDetails.this, getResources().getString(R.string.downstart)).
                        showToast();
                // The callback carries no link, so it uses the pair downloadMethod stored before
                // the prompt.
                downloadAttachment(pendingLink, pendingFileName);
            } else {
                new ShowToastMessage(SupportDetails.this, "Please Approve Permission").
                        showToast();
            }
        } catch (Exception e) {
            new ShowToastMessage(SupportDetails.this, "Please Approve Permission").
                    showToast();
        }
    }

    /**
     * checkSelfPermission is an API 23 Activity method. The only caller, requestPermission, is
     * reached from downloadMethod's listener only when the SDK is at least M.
     */
    @TargetApi(23)
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Queues the file with the system DownloadManager under the public Downloads directory, named
     * filename, with a notification that stays after completion. The id enqueue returns is not
     * kept, so this method cannot track or cancel the download.
     */
    public void downloadAttachment(String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);

    }

    private void listener() {
        addCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ticket id under the key "tId", together with the same title. When the
                // user comes back, onResume fetches the ticket again, so a newly added comment
                // shows up.
                startActivity(new Intent(SupportDetails.this, AddCommentSupport.class).
                        putExtra("tId", getIntent().getStringExtra("supportId")).
                        putExtra("title", getIntent().getStringExtra("title")));
            }
        });

        listOfTQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A row tap does not open anything itself. It only installs a click listener on
                // the attachment count view stored in that row's tag, so the dialog opens on a
                // later tap on that view. position is captured for that later tap.
                TextView noOfOption2 = (TextView) view.getTag(R.id.attachments_count);
                noOfOption2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lists are read at tap time by adapter position, which matches the
                        // comment index because parseRes filled these lists and the adapter's
                        // lists in the same loop.
                        listOfAttahment = attachmentNamesByComment.get(position);
                        listOfLinks = attachmentLinksByComment.get(position);
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(SupportDetails.this);
                        builderSingle.setTitle(getString(R.string.download));

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SupportDetails.this, android.R.layout.simple_list_item_1, listOfAttahment);

                        builderSingle.setNegativeButton(getString(R.string.ignor), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes both lists; they were filled side by side, so name
                                // which pairs with link which.
                                downloadMethod(listOfLinks.get(which), listOfAttahment.get(which));
                            }
                        });
                        builderSingle.show();

                    }
                });

            }
        });


        // Dialog for the ticket's own attachments. The view is hidden when the ticket has none, so
        // this handler only runs when the lists hold at least one entry.
        attachmentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(SupportDetails.this);
                builderSingle.setTitle(getString(R.string.download));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SupportDetails.this, android.R.layout.simple_list_item_1, fileNames);

                builderSingle.setNegativeButton(getString(R.string.ignor), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Links and names are parallel lists from parseRes, so the tapped row's
                        // name and link share the index which.
                        downloadMethod(attachments.get(which), fileNames.get(which));
                    }
                });
                builderSingle.show();

            }
        });
    }


    /**
     * The last chosen attachment. Each new choice overwrites it, and both the WebView download
     * listener and onRequestPermissionsResult read it later.
     */
    String pendingFileName;
    String pendingLink;

    /**
     * At most one download WebView is held at a time; it is destroyed when the next download
     * starts or in onDestroy.
     */
    private WebView downloadView;

    private void downloadMethod(final String link, final String fileName) {

        // Stored first, so every later callback for this choice sees this link and name.
        pendingLink = link;
        pendingFileName = fileName;
        if (downloadView != null) {
            // Releases the previous WebView before replacing it, so earlier page loads do not keep
            // running.
            downloadView.destroy();
        }
        WebView ww = new WebView(SupportDetails.this);
        downloadView = ww;
        // Case-sensitive substring match anywhere in the link. For example, "a/photo.jpg?x=1"
        // matches and goes to a viewer app, while "a/PHOTO.PNG" does not match and is loaded in
        // the WebView instead.
        if (link.contains(".jpg") || link.contains(".jpeg") || link.contains(".gif") || link.contains(".png")) {
            String url = link;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else {
            // loadUrl returns before loading, so the download listener set below is in place when
            // the server answers with a file.
            ww.loadUrl(link);

        }

        ww.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//check to version if it high than use new permession API
                    // The listener's own url argument is ignored; the stored pendingLink and
                    // pendingFileName are used instead.
                    requestPermission(pendingLink, pendingFileName);


                } else {//if android version less than use old permission

                    // On versions below M no runtime permission check is made, and the file is
                    // queued at once.
                    downloadAttachment(pendingLink, pendingFileName);
                    new ShowToastMessage(SupportDetails.this, getResources().getString(R.string.downstart)).
                            showToast();
                }


            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // finish after super makes sure the activity closes even if the back handling in super did
        // not finish it.
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        // Releases the last download WebView; nulling the field keeps a later call from destroying
        // it twice.
        if (downloadView != null) {
            downloadView.destroy();
            downloadView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so a new screen sends this
        // request from both.
        getTicketDetails();
    }

    private void getTicketDetails() {

        // URL is base + "/SupportClaims/get_ticket_details/?" + access-token query + "&id=" + the
        // supportId extra. Base and token come from mainURLAndAccessToken when CustomParam.school
        // equals the checked value, and from fixed strings otherwise.
        StringRequest ticketDetailsRequest = new StringRequest(
                Request.Method.GET,


                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                        + "/SupportClaims/get_ticket_details/?" +
                        ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ?
                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&id=" + getIntent().getStringExtra("supportId")

                ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {


                        // Parsing runs before logging, so a view update that throws inside
                        // parseRes is caught there and the log line still runs.
                        parseRes(response);

                        Log.d("re stds :", response);

                    }

                    private void parseRes(String response) {
                        try {
                            // Every list is recreated, so a repeat response from onResume replaces
                            // the data rather than appending to it. Dialogs opened afterwards read
                            // the new lists.
                            attachments = new ArrayList<>();
                            fileNames = new ArrayList<>();

                            cUserNames = new ArrayList<>();
                            cUserImages = new ArrayList<>();
                            cbodys = new ArrayList<>();
                            cDates = new ArrayList<>();
                            map1 = new MyLinkedMap<>();
                            map2 = new MyLinkedMap<>();
                            commentAttachmentNames = new ArrayList<>();
                            commentAttachmentLinks = new ArrayList<>();
                            countAttachmentsForComments = new ArrayList<String>();
                            ids = new ArrayList<>();
                            attachmentNamesByComment = new ArrayList<List<String>>();
                            attachmentLinksByComment = new ArrayList<List<String>>();


                            // Any JSON error from here on jumps to the empty catch at the end.
                            // Views already set keep their new values, and later ones keep their
                            // old values.
                            JSONObject data = new JSONObject(response);
                            JSONObject ticktes = data.getJSONObject("ticket_details");


                            JSONObject suportClaim = ticktes.getJSONObject("SupportClaim");

                            // Four titles are matched case-insensitively, each setting the text
                            // and a background; any other title leaves supportType unchanged.
                            if (suportClaim.getString("status_title").equalsIgnoreCase("Open")) {
                                supportType.setText(suportClaim.getString("status_title"));
                                supportType.setBackground(ContextCompat.getDrawable(SupportDetails.this, R.drawable.closed_rounded));

                            } else if (suportClaim.getString("status_title").equalsIgnoreCase("Inprogress")) {
                                supportType.setText(suportClaim.getString("status_title"));
                                supportType.setBackground(ContextCompat.getDrawable(SupportDetails.this, R.drawable.inprog_rounded));
                            } else if (suportClaim.getString("status_title").equalsIgnoreCase("Pending")) {
                                supportType.setText(suportClaim.getString("status_title"));
                                supportType.setBackground(ContextCompat.getDrawable(SupportDetails.this, R.drawable.pending_rounded));
                            } else if (suportClaim.getString("status_title").equalsIgnoreCase("Closed")) {
                                supportType.setBackground(ContextCompat.getDrawable(SupportDetails.this, R.drawable.closed_rounded));
                                supportType.setText(suportClaim.getString("status_title"));
                            }


                            bugType.setText(suportClaim.getString("type_title"));

                            JSONObject classeraModule = ticktes.getJSONObject("ClasseraModule");
                            // lang "eng" picks the English field; every other value picks the
                            // Arabic one, and the school name works the same way.
                            if (lang.equalsIgnoreCase("eng")) {
                                moduleBug.setText(classeraModule.getString("title_eng"));
                            } else {
                                moduleBug.setText(classeraModule.getString("title_ara"));
                            }

                            JSONObject school = ticktes.getJSONObject("School");

                            if (lang.equalsIgnoreCase("eng")) {
                                schoolsBug.setText(school.getString("english_name"));
                            } else {
                                schoolsBug.setText(school.getString("name"));
                            }


                            commentAbs.setText(suportClaim.getString("title"));

                            // Keeps the text before the first space; a value "day time" shows
                            // "day", and a value with no space is shown whole.
                            dateSupport.setText(suportClaim.getString("created").split(" ")[0]);
                            supportBody.setText(suportClaim.getString("body"));
                            JSONObject userInfo = ticktes.getJSONObject("User");


                            userNameSupport.setText(userInfo.getString("first_name") + " " + userInfo.getString("family_name"));

                            new ImageLoad(SupportDetails.this, userInfo.getString("avatar"), userImageSupport);
                            ImageLoad.loadImageByUrlFull();

                            try {


                                // Example: "3" gives "3 " plus the cmmnts string, and "0" gives "0
                                // " plus cmmnt. A non-numeric or missing count throws, and the
                                // catch hides the view.
                                if (Integer.parseInt(data.getString("comments_count")) >= 1) {
                                    commentsCount.setText(data.getString("comments_count") + " " + getString(R.string.cmmnts));
                                } else {
                                    commentsCount.setText(data.getString("comments_count") + " " + getString(R.string.cmmnt));
                                }
                            } catch (Exception e) {
                                commentsCount.setVisibility(View.GONE);
                            }


                            try {


                                // The count decides the label below: 0 hides the view, 1 uses
                                // attach, and 2 or more use attachs. A missing TicketAttachment
                                // array throws and also hides the view. add(i, ...) appends,
                                // because i equals the list size each time.
                                int cou = ticktes.getJSONArray("TicketAttachment").length();


                                for (int i = 0; i < ticktes.getJSONArray("TicketAttachment").length(); i++) {
                                    JSONObject attachmet = ticktes.getJSONArray("TicketAttachment").getJSONObject(i);
                                    String fileName = attachmet.getString("original_filename");
                                    String attachment_link = attachmet.getString("attachment_link");
                                    attachments.add(i, attachment_link);
                                    fileNames.add(i, fileName);
                                }


                                if (cou == 0) {
                                    attachmentCount.setVisibility(View.GONE);
                                } else if (cou > 1) {
                                    attachmentCount.setText(ticktes.getJSONArray("TicketAttachment").length() + " " + getString(R.string.attachs));
                                } else {
                                    attachmentCount.setText(ticktes.getJSONArray("TicketAttachment").length() + " " + getString(R.string.attach));
                                }
                            } catch (Exception e) {

                                attachmentCount.setVisibility(View.GONE);
                            }


                            // A missing TicketComment array throws to the outer catch, so the
                            // adapter and priority are not updated.
                            JSONArray comments = ticktes.getJSONArray("TicketComment");


                            for (int s = 0; s < comments.length(); s++) {
                                JSONObject item = comments.getJSONObject(s);
                                String comment = item.getString("body");
                                String created = item.getString("created");
                                String userName = item.getJSONObject("User").getString("first_name") + " "
                                        + item.getJSONObject("User").getString("family_name");
                                String userAvatar = item.getJSONObject("User").getString("avatar");
                                // add(s, ...) appends, because each list holds exactly s entries
                                // when comment s is reached.
                                ids.add(s, item.getString("id"));
                                cbodys.add(s, comment);
                                cUserImages.add(s, userAvatar);
                                cUserNames.add(s, userName);
                                cDates.add(s, created);


                                try {
                                    // A missing or non-array CommentAttachment throws into the
                                    // catch below and is treated like an empty array.
                                    JSONArray attachmentsComments = item.getJSONArray("CommentAttachment");

                                    if (attachmentsComments.length() >= 1) {

                                        // New lists for each comment, so every attachmentNamesByComment/attachmentLinksByComment entry
                                        // owns its list. Reusing one list would make all comments
                                        // share the last one's attachments.
                                        commentAttachmentNames = new ArrayList<>();
                                        commentAttachmentLinks = new ArrayList<>();


                                        for (int x = 0; x < attachmentsComments.length(); x++) {

                                            JSONObject attachmentObject = attachmentsComments.getJSONObject(x);


                                            commentAttachmentNames.add(x, attachmentObject.getString("original_filename"));
                                            commentAttachmentLinks.add(x, attachmentObject.getString("attachment_link"));

                                        }


                                        // Stores the count as text, for example "2" for two
                                        // attachments, for the adapter to show.
                                        countAttachmentsForComments.add(s, commentAttachmentNames.size() + "");

                                        attachmentNamesByComment.add(s, commentAttachmentNames);
                                        attachmentLinksByComment.add(s, commentAttachmentLinks);


                                    } else {
                                        // Null placeholders keep attachmentNamesByComment and attachmentLinksByComment aligned with
                                        // comment indexes.
                                        attachmentNamesByComment.add(s, null);
                                        attachmentLinksByComment.add(s, null);
                                        countAttachmentsForComments.add(s, "no");
                                    }

                                } catch (Exception e) {

                                    // Same placeholders as the empty case, so the per-comment
                                    // lists stay the same length as the comment lists.
                                    attachmentNamesByComment.add(s, null);
                                    attachmentLinksByComment.add(s, null);
                                    countAttachmentsForComments.add(s, "no");


                                }

                            }


                            // The adapter gets five parallel lists; row p reads index p from each
                            // of them.
                            listOfTQ.setAdapter(new SupportCommentsAdapter(SupportDetails.this, cUserNames,
                                    cUserImages, cbodys, cDates, countAttachmentsForComments));


                            // Priority is set last, so any earlier throw leaves its old text in
                            // place.
                            priorityTxt.setText(suportClaim.getString("priority_title"));


                        } catch (Exception e) {

                        }


                    }


                    private void setTheAdapter() {


                    }
                }


                ,

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // A failed request sets this flag and shows a message. The views keep
                        // whatever they showed before.
                        loadingMore = true;
                        new ShowToastMessage(SupportDetails.this, "Could not load ticket details").
                                showToast();
                    }

                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Three headers are sent: the stored auth token, the language code and the stored
                // school id.
                HashMap<String, String> params = new HashMap();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }

        };


        AppController.getInstance().addToRequestQueue(ticketDetailsRequest);

    }

    private void declare() {
        // The screen title comes from the "title" extra, the same value passed on to
        // AddCommentSupport.
        setTitle(getIntent().getStringExtra("title"));
        auth = new SessionManager(SupportDetails.this, "Auth");

        // Any device language other than "english", compared case-insensitively, gives "ara".
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }


        cooke = new SessionManager(SupportDetails.this, "Cooke");
        sId = new SessionManager(SupportDetails.this, "SID");
        attachments = new ArrayList<>();
        fileNames = new ArrayList<>();
        cUserNames = new ArrayList<>();
        cUserImages = new ArrayList<>();
        cbodys = new ArrayList<>();
        // setExpanded is called once here, before any adapter is set on the list.
        listOfTQ.setExpanded(true);
        cDates = new ArrayList<>();
        map1 = new MyLinkedMap<>();
        map2 = new MyLinkedMap<>();
        commentAttachmentNames = new ArrayList<>();
        commentAttachmentLinks = new ArrayList<>();
        countAttachmentsForComments = new ArrayList<String>();
        ids = new ArrayList<String>();

        attachmentNamesByComment = new ArrayList<List<String>>();
        attachmentLinksByComment = new ArrayList<List<String>>();

    }


    /**
     * A LinkedHashMap with lookup by position in insertion order.
     */
    class MyLinkedMap<K, V> extends LinkedHashMap<K, V> {
        /**
         * Returns null both for an out-of-range index and for an entry whose value is null.
         */
        public V getValue(int index) {
            Map.Entry<K, V> entry = getEntry(index);
            return entry == null ? null : entry.getValue();
        }

        /**
         * Walks the entries from the start, so the cost grows with index. For example, with keys
         * 5, 2, 9 inserted in that order, getEntry(1) returns key 2, while getEntry(3) or any
         * negative index returns null.
         */
        public Map.Entry<K, V> getEntry(int index) {
            Set<Map.Entry<K, V>> set = entrySet();
            int i = 0;
            Iterator<Map.Entry<K, V>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> entry = iterator.next();
                if (i++ == index) {
                    return entry;
                }
            }
            return null;
        }

    }

}
