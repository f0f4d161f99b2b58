/*
 * Shows one digital-library attachment, chosen by the "id" extra, with a header styled by
 * attachment type, like and understand toggles, and a paged comment list with a box for posting.
 * onCreate reads the extras, binds the views and sets up the comment box. getType then loads the
 * row through DBHelper, styles the screen by type and calls init, which fills in the details,
 * wires the toggles and requests the first comment page. Comment pages come from a background
 * request and are read back from the local database; a scroll listener requests the next page
 * while the loadingMore flag is clear. The middle button either opens a link or downloads the file
 * with DownloadManager, asking for storage permission first from API level M on.
 */
package com.app.classera.activities;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AttachmentCommentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.DigiLib;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.app.classera.util.audioutil.AudioPlayer;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

public class DigitalLibraryDestailsActivity extends AppCompatActivity {

    @Bind(R.id.bigiconattachment)
    ImageView biglogo;

    @Bind(R.id.likeattachment)
    ToggleButton likeicon;

    @Bind(R.id.understandattachment)
    ToggleButton understandicon;

    @Bind(R.id.userimgattachment)
    ImageView userCommentIcon;

    @Bind(R.id.photo)
    ImageView photoCase;

    @Bind(R.id.middlebuttonattachment)
    Button middleButton;

    @Bind(R.id.courseattachment)
    TextView courseName;

    @Bind(R.id.likecountattachment)
    TextView likeCount;

    @Bind(R.id.timeattachment)
    TextView time;

    @Bind(R.id.postedbyattachment)
    TextView postedby;

    @Bind(R.id.bodyattachment)
    TextView body;

    @Bind(R.id.commentattachmentcount)
    TextView commentsCount;

    @Bind(R.id.list_attachment_comments)
    ListView listOfAttachmentComments;

    @Bind(R.id.titleup)
    TextView titleUp;

    @Bind(R.id.attachmentmainlayout)
    RelativeLayout mainlayout;

    @Bind(R.id.progressBar)
    SeekBar seekbar;

    @Bind(R.id.play)
    ImageView playPauseButton;

    @Bind(R.id.user_name_txt)
    TextView userNameCommentSection;

    @Bind(R.id.user_img)
    ImageView userImageCommentSection;

    @Bind(R.id.user_comment)
    EditText commentBox;

    @Bind(R.id.submit_btn)
    Button submitButtonCommentSection;

    @Bind(R.id.parent_layout)
    View rootView;

    /**
     * Id of the shown attachment. It is used in the local query and in every reaction and comment
     * request.
     */
    private String attachId;
    private DBHelper DB;
    private SessionManager mainURLAndaccess;
    /**
     * Rows from the local digital-library table that match attachId. Element 0 is the attachment
     * on screen, and the handlers below read it directly.
     */
    private ArrayList<DigiLib> data;
    private AttachmentCommentAdapter adapter;
    /**
     * Comment rows read back from the local database after each fetch or post. The submit handler
     * takes the running total from row 0.
     */
    private ArrayList<AttachmentComments> commentsData;
    /**
     * Logged-in user rows from DBHelper. Element 0 supplies the name, picture and id, so a user
     * must be stored before this screen opens.
     */
    private ArrayList<User> user;
    /**
     * Count given to a locally inserted comment: the total from row 0 plus one.
     */
    private int newCommentsCount = 0;

    /**
     * True while a comment-page request is running. It also stays true after a reply that is
     * neither "DONE" nor "logout", which stops the scroll listener from asking for more pages.
     */
    private boolean loadingMore = false;
    /**
     * Number of the most recently requested comment page. It starts at 1 and rises by one on each
     * load-more.
     */
    private int noOfPages = 1;
    /**
     * Row count of the list just before a fetched page replaces the adapter. It is later used to
     * scroll to the first row of that page.
     */
    private int firstNewCommentPosition = 0;
    /**
     * Video URL split on "v=". Index 1 holds the video id for Video and BVideo attachments.
     */
    String[] vUrl;
    /**
     * Replaced by getStringExtra in getAttachId, which yields null when the caller gave no "kind"
     * extra.
     */
    private String kind = "";


    /**
     * Order matters here. Views must be bound before declare sets up the comment box, and
     * getAttachId must run before getType, whose query uses attachId. declare also creates DB and
     * loads the user that getType and init rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_digi);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        ButterKnife.bind(this);
        // This session store holds the "url" and "acc" values used to build request URLs.
        mainURLAndaccess = new SessionManager(this, "URLANDACCESS");
        AppController.getInstance().trackScreenView("Digital library Attachment Details Activity");
        // Sets a new in-memory CookieManager as the process-wide default for java.net connections,
        // replacing any handler set before, each time this screen is created.
        CookieHandler.setDefault(new CookieManager());
        getAttachId();
        declare();
        getType();

    }


    /**
     * Creates the database helper and turns on the action-bar home button that
     * onOptionsItemSelected handles. It loads the logged-in user before building the comment
     * section, which reads that user.
     */
    private void declare() {

        DB = new DBHelper(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        user = DB.getUserLogined();
        adapter = new AttachmentCommentAdapter(this);
        setCommentSection();
    }


    /**
     * Shows the user's name and picture beside the comment box and wires the submit button. user
     * must hold at least one row, or get(0) throws.
     */
    private void setCommentSection() {

        // Keep the parent from stealing touch events while the comment box is being scrolled
        commentBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.user_comment) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so typing and
                // cursor placement still work.
                return false;
            }
        });

        userNameCommentSection.setText(user.get(0).getUsername());
        // The constructor receives the URL and target view, and the static call after it performs
        // the load, here with an oval crop. Every image in this activity is loaded with this same
        // two-step pattern.
        new ImageLoad(this, user.get(0).getUser_img_url(), userImageCommentSection);
        ImageLoad.loadImageByUrlOval();

        submitButtonCommentSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Validation valid = new Validation();

                // Text that fails isValidateText is not stored or sent; the cbe message is shown
                // instead.
                if (Validation.isValidateText(commentBox.getText().toString())) {

                    // The check and the value both read element 0. Any exception (an empty list,
                    // non-numeric text) leaves the base at 0, so the first local comment gets
                    // count "1".
                    try {
                        newCommentsCount = Integer.parseInt(commentsData.get(0).getCommentsCount().equals("") || commentsData.get(0).getCommentsCount().isEmpty() || commentsData.get(0).getCommentsCount().equals(" ") ? "0" : commentsData
                                .get(0).getCommentsCount());
                    } catch (Exception ex) {
                        newCommentsCount = 0;
                    }

                    // The comment is first stored locally with status "Pending" and a count one
                    // above the base. For example, a total of 4 on row 0 gives "5".
                    DB.insertAttachmentComments(String.valueOf(++newCommentsCount), user.get(0).getUsername(), user.get(0).getUser_img_url(), user.get(0).getUserid(), commentBox.getText().toString(), "Pending");
                    // The school setting in CustomParam picks the base URL and access token: from
                    // the session store for one setting, from fixed strings otherwise. Every
                    // reaction and comment-post URL in this activity is built the same way.
                    new ApiRequestsHelper(DigitalLibraryDestailsActivity.this)
                            .AddAttachmentComment((CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("url") : "https://api.school-portal.example/" )+"/Attachments/add_attachment_comment/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN" ), user.get(0).getUserid(), attachId, commentBox.getText().toString());
                    // Reloads the rows so commentsData includes the new pending comment.
                    commentsData = DB.getAttachmentComments();
                    // Strip the label text off the shown count and add the new comment
                    commentsCount.setText(Integer
                            .parseInt(commentsCount.getText().toString().replace(" Comments", "").replace("No", "0").replace("Comment", "").replace("Comments", "").replace("NoComment", "").replace("s", "")) + 1 + " " + getResources().getString(R.string.comm));
                    // A fresh adapter replaces the one set by getComments on the list.
                    adapter = new AttachmentCommentAdapter(DigitalLibraryDestailsActivity.this);
                    adapter.notifyDataSetChanged();
                    listOfAttachmentComments.setAdapter(adapter);

                    commentBox.setText("");
                    hideSoftKeyboard();

                    // This Done-key listener is installed only inside a successful submit, so
                    // until the first comment is posted the Done key keeps its default behaviour.
                    commentBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            switch (actionId) {
                                case EditorInfo.IME_ACTION_DONE:
                                    hideSoftKeyboard();
                                    handled = true;
                                    break;
                            }
                            return handled;
                        }
                    });

                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.commse));
                    ShowToastMessage.showSnackBar(rootView);

                } else {
                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.cbe));
                    ShowToastMessage.showToast();
                }
            }
        });
    }


    /**
     * Uses the window token of the focused view. When nothing has focus, the keyboard is left as
     * it is.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * The action-bar home item acts like Back. Other items go to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Stops audio through AudioPlayer's mediaPlayer after leaving. If that throws,
                // onBackPressed runs again.
                try {
                    AudioPlayer audioPlayer = new AudioPlayer();
                    audioPlayer.mediaPlayer.stop();
                } catch (Exception ex) {
                    onBackPressed();
                }

                break;
            default:
                returnValue = super.onOptionsItemSelected(item);

                break;
        }
        return returnValue;
    }


    /**
     * Leaves through the superclass first, then stops audio through AudioPlayer's mediaPlayer, so
     * sound started for a Bmp3 attachment is stopped when this screen is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            AudioPlayer audioPlayer = new AudioPlayer();
            audioPlayer.mediaPlayer.stop();
        } catch (Exception ex) {
            super.onBackPressed();
        }

    }


    /**
     * The caller must supply "id". It must also supply "kind", because
     * updateLikeAndUnderStandinAllList calls equalsIgnoreCase on it, which throws on null.
     */
    private void getAttachId() {
        Intent attach = getIntent();
        attachId = attach.getStringExtra("id");
        kind = attach.getStringExtra("kind");
    }


    private void getType() {

        // sqlEscapeString quotes the id, so id 42 gives WHERE id='42'. String.valueOf turns a null
        // id into the text null, which is then quoted the same way.
        data = DB.getDigiLibByCond("WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(attachId)));
        // "x" remains when data is empty or reading the type throws. It matches no case, so
        // neither the styling nor init runs, and the likes, details and comments are never filled.
        String type = "x";

        try {
            type = data.get(0).getAttachment_type();
        } catch (Exception ex) {

        }

        switch (type) {

            // Shows the play icon. Tapping it opens ShowNonYoutubeVideo with the raw URL as "vId"
            // and the attachment name as "title".
            case "nonYT":
                biglogo.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.play);
                biglogo.setPadding(0, 20, 0, 0);
                biglogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DigitalLibraryDestailsActivity.this, ShowNonYoutubeVideo.class).putExtra("vId", data.get(0).getAtt_url()).putExtra("title", data.get(0).getAttachment()));
                    }
                });
                middleButton.setVisibility(View.INVISIBLE);
                photoCase.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.platinum)));
                mainlayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.platinum)));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));
                init();
                break;

            case "Video":
            case "BVideo":
                biglogo.setPadding(0, 20, 0, 0);
                biglogo.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.play);

                // Example: "watch?v=abc123" splits into "watch?" and "abc123", so vUrl[1] is
                // "abc123"; anything after the id, such as "&t=5", stays in vUrl[1]. A URL without
                // "v=" gives a one-element array.
                vUrl = data.get(0).getAtt_url().split("v=");
                biglogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(DigitalLibraryDestailsActivity.this, ShowVideoActivity.class).putExtra("vId", vUrl[1]));
                        } catch (Exception ex) {
                            // Reached when vUrl has no second element, that is, when the URL held
                            // no "v=".
                            Toast.makeText(DigitalLibraryDestailsActivity.this, "Video Removed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                middleButton.setVisibility(View.INVISIBLE);
                photoCase.setVisibility(View.VISIBLE);
                // The thumbnail URL is built from the video id. If the id is missing, the
                // exception is swallowed and photoCase gets no image, while the rest of the screen
                // is still set up.
                try {
                    new ImageLoad(DigitalLibraryDestailsActivity.this, "http://img.youtube.com/vi/" + vUrl[1] + "/0.jpg", photoCase);
                    ImageLoad.loadImageByUrl(390, 300);
                } catch (Exception ex) {

                }
                setColor(getResources().getColor(android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));
                init();
                break;

            // The attachment URL itself is loaded as the picture, and the play icon and middle
            // button are hidden.
            case "Bphoto":
                biglogo.setVisibility(View.INVISIBLE);
                middleButton.setVisibility(View.INVISIBLE);
                mainlayout.setBackgroundColor(Color.WHITE);
                photoCase.setVisibility(View.VISIBLE);
                new ImageLoad(DigitalLibraryDestailsActivity.this, data.get(0).getAtt_url(), photoCase);
                ImageLoad.loadImageByUrl(390, 300);
                setColor(getResources().getColor(android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));
                init();
                break;

            // The player is given the URL together with the seek bar and play button made visible
            // just above. It is created after init has filled in the details.
            case "Bmp3":
                biglogo.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.not);
                // Sets the height to 100 pixels directly on the existing layout params.
                biglogo.getLayoutParams().height = 100;
                playPauseButton.setVisibility(View.VISIBLE);
                seekbar.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.INVISIBLE);
                mainlayout.setBackgroundColor(Color.WHITE);
                photoCase.setVisibility(View.INVISIBLE);
                setColor(getResources().getColor(R.color.audiocolor));
                setStausBarColor(getResources().getColor(R.color.audiostatusbarcolor));
                init();
                new AudioPlayer(DigitalLibraryDestailsActivity.this, data.get(0).getAtt_url(), seekbar, playPauseButton);
                break;

            case "Bpgm":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.software);
                middleButton.setVisibility(View.INVISIBLE);
                setColor(getResources().getColor(R.color.softwarecolor));
                setStausBarColor(getResources().getColor(R.color.softwarestatusbarcolor));
                init();
                break;

            // These three types share one look, and the Download button leads to the WebView path
            // in the click listener below.
            case "Bdocument":
            case "Material":
            case "Scorm":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.document);
                middleButton.setText("Download");
                setColor(getResources().getColor(R.color.documentcolor));
                setStausBarColor(getResources().getColor(R.color.documentcolorstatusbar));
                init();
                break;

            case "Bflash":
            case "Bgame":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.game);
                middleButton.setText("Download");
                setColor(getResources().getColor(R.color.gamecolor));
                setStausBarColor(getResources().getColor(R.color.gamecolorstatusbar));
                init();
                break;

            // The Visit Website button is handled at the start of the click listener below, which
            // opens the link in a browser.
            case "Bweb":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.link);
                middleButton.setText("Visit Website");
                setColor(getResources().getColor(R.color.linkcolor));
                setStausBarColor(getResources().getColor(R.color.linkcolorstatusbar));
                init();
                break;

            case "Bshows":
                biglogo.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.VISIBLE);
                biglogo.setImageResource(R.drawable.presentation);
                middleButton.setText("Download");
                setColor(getResources().getColor(R.color.presentationcolor));
                setStausBarColor(getResources().getColor(R.color.presentationcolor));
                init();
                break;
        }

        // This listener is set for every type, including types that hide the button and types that
        // match no case.
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Web links open in the browser. Otherwise an off-screen WebView loads the link;
                // nothing is saved unless the response starts a download. loadUrl returns at
                // once, so the listener set below is in place before content arrives.
                if ("Bweb".equals(data.get(0).getAttachment_type())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(0).getAtt_url())));
                    return;
                }
                WebView ww = new WebView(DigitalLibraryDestailsActivity.this);
                ww.loadUrl(data.get(0).getAtt_url());
                ww.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype, long contentLength) {

                        // From API level M on, storage permission is checked at run time, so
                        // requestPermission either downloads at once or asks first. Earlier
                        // versions download directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            requestPermission();

                        } else {

                            // Downloads the attachment's stored URL, not the url passed to
                            // onDownloadStart.
                            downloadAttachment(data.get(0).getAtt_url());
                            new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.downstart));
                            ShowToastMessage.showSnackBar(rootView);

                        }
                    }
                });
            }
        });
    }

    /**
     * Request code 1 is the code onRequestPermissionsResult checks for. If permission is already
     * granted, the download starts without asking.
     */
    public void requestPermission() {

        if (!isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(DigitalLibraryDestailsActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {

            new ShowToastMessage(this, getResources().getString(R.string.downstart));
            ShowToastMessage.showSnackBar(rootView);
            downloadAttachment(data.get(0).getAtt_url());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults, as when the request is cancelled, makes grantResults[0] throw,
        // and the catch shows the same message as a denial. Any request code other than 1 also
        // leads to that message.
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {

                new ShowToastMessage(this, getResources().getString(R.string.downstart));
                ShowToastMessage.showSnackBar(rootView);
                downloadAttachment(data.get(0).getAtt_url());


            } else {
                new ShowToastMessage(this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }
        } catch (Exception ex) {
            new ShowToastMessage(this, "Please Approve Permission");
            ShowToastMessage.showToast();
        }
    }

    /**
     * checkSelfPermission exists only from API 23, hence the annotation. Its only caller,
     * requestPermission, is reached only on M or later.
     */
    @TargetApi(23)
    public boolean isStoragePermissionGranted() {

        return (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);


    }


    /**
     * Saves the file into the public Downloads folder under the attachment's original file name.
     * The notification stays visible during the download and after it completes, and
     * allowScanningByMediaScanner lets the media scanner index the file. enqueue hands the work to
     * the system download service.
     */
    public void downloadAttachment(String url) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, data.get(0).getOriginal_filename());
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }


    /**
     * Status bar colour can only be set from Lollipop on; older versions keep their default.
     */
    private void setStausBarColor(int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Writes the like count shown on screen into the local row for attachId, so it must run after
     * likeCount has been updated.
     */
    public void updateLikeAndUnderStandinAllList() {

        if (kind.equalsIgnoreCase("pop")) {
            DB.DigiLibLikeCount(attachId, likeCount.getText().toString());
        } else {
            DB.DigiLibLikeCount(attachId, likeCount.getText().toString());
        }
    }


    /**
     * Needs data to hold the attachment row. It fills in the title, the reaction toggles and the
     * details, then starts loading comments.
     */
    private void init() {

        setTitle(data.get(0).getAttachment());
        titleUp.setText(data.get(0).getAttachment());

        likeicon.setVisibility(View.VISIBLE);
        understandicon.setVisibility(View.VISIBLE);

        // i_likes and i_understand are compared with the exact string "true"; any other value
        // shows the inactive icon.
        if (data.get(0).getI_likes().equals("true")) {
            likeicon.setChecked(true);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));

        } else {
            likeicon.setChecked(false);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
        }


        if (data.get(0).getI_understand().equals("true")) {
            understandicon.setChecked(true);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));

        } else {
            understandicon.setChecked(false);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));
        }

        // The listeners are attached after the initial setChecked calls, so restoring the stored
        // state sends no request. Attaching them earlier would post a reaction every time the
        // screen opens.
        likeicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Setting the checked state to the value it already has fires no further
                    // callback, so this call does not loop.
                    likeicon.setChecked(true);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));
                    // Reaction type "1" is sent in both like branches; the understand toggle sends
                    // "2".
                    new ApiRequestsHelper(DigitalLibraryDestailsActivity.this).likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("url") : "https://api.school-portal.example/" )+"/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN" ), user.get(0).getUserid(), attachId, "1");
                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.lik));
                    ShowToastMessage.showSnackBar(rootView);
                    // parseInt needs likeCount to hold an integer. It is set from the row's
                    // like_count at the end of init, before any tap can happen.
                    int newCount = Integer.parseInt(likeCount.getText().toString()) + 1;
                    likeCount.setText("" + newCount);

                    updateLikeAndUnderStandinAllList();

                    DB.updateLikeinDig(attachId, "true");
                } else {
                    likeicon.setChecked(false);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
                    new ApiRequestsHelper(DigitalLibraryDestailsActivity.this).likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("url") : "https://api.school-portal.example/" )+"/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN" ), user.get(0).getUserid(), attachId, "1");
                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.unlik));
                    ShowToastMessage.showSnackBar(rootView);
                    int newCount = Integer.parseInt(likeCount.getText().toString());
                    // Example: a shown 3 becomes 2, while a shown 0 decrements to -1 and is
                    // displayed as 0.
                    likeCount.setText("" + ((--newCount >= 0) ? newCount : 0));
                    updateLikeAndUnderStandinAllList();
                    DB.updateLikeinDig(attachId, "false");
                }
            }
        });

        // Mirrors the like toggle, but there is no count on screen, so only the request, the
        // message and the local flag change.
        understandicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    understandicon.setChecked(true);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));
                    new ApiRequestsHelper(DigitalLibraryDestailsActivity.this).likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("url") : "https://api.school-portal.example/" )+"/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN" ), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.under));
                    ShowToastMessage.showSnackBar(rootView);
                    DB.updateUnderstandinDig(attachId, "true");

                } else {
                    understandicon.setChecked(false);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));
                    new ApiRequestsHelper(DigitalLibraryDestailsActivity.this).likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("url") : "https://api.school-portal.example/" )+"/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA  ? mainURLAndaccess.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN" ), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.ununder));
                    ShowToastMessage.showSnackBar(rootView);
                    DB.updateUnderstandinDig(attachId, "false");
                }
            }
        });

        new ImageLoad(this, data.get(0).getImage_url(), userCommentIcon);
        ImageLoad.loadImageByUrlOval();
        courseName.setText(data.get(0).getCourse_title());
        likeCount.setText(data.get(0).getLike_count());
        time.setText(data.get(0).getCreated());
        time.setTextSize(12);
        postedby.setText(getResources().getString(R.string.postedb) + "\n" + data.get(0).getTeacher_full_name());
        new ListInsideScroll();
        ListInsideScroll.allowScrolling(listOfAttachmentComments);
        // Stored comment rows are cleared before page 1 is requested, so the list holds only pages
        // fetched after this point.
        DB.deleteAttachmentComments();
        // "first" loads without scrolling afterwards; later pages pass "last", which scrolls to
        // the new rows.
        getComments(noOfPages, "first");
        loadMoreComments();
    }

    private void loadMoreComments() {
        listOfAttachmentComments.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Load the next page once the list has been scrolled to its end
                    if (listOfAttachmentComments.getLastVisiblePosition() - listOfAttachmentComments.getHeaderViewsCount() - listOfAttachmentComments.getFooterViewsCount() >= (listOfAttachmentComments.getCount() - 1) && !loadingMore) {
                        ++noOfPages;
                        getComments(noOfPages, "last");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Runs the page request on the thread pool when the device is online. The reply is handled in
     * onFinish.
     */
    private void getComments(final int noOfPages, final String last) {

        Connection con = new Connection(DigitalLibraryDestailsActivity.this);
        if (con.isOnline()) {
            com.app.classera.serverside.requests.AttachmentComments attachmentComment = new com.app.classera.serverside.requests.AttachmentComments(this, user.get(0).getUserid(), attachId, noOfPages);
            attachmentComment.asyncDone(new com.app.classera.serverside.requests.AttachmentComments.asyncDoneLoading() {
                @Override
                public void onFinish(String done) {

                    if (done.equals("DONE")) {
                        // The fetched comments are read back from the local database rather than
                        // from the reply text.
                        commentsData = DB.getAttachmentComments();
                        try {
                            // The total comes from row 0. An empty list makes get(0) throw, and
                            // the catch shows "No" followed by the comm string.
                            commentsCount.setText(commentsData.get(0).getCommentsCount() + " " + getResources().getString(R.string.comm));
                        } catch (Exception ex) {
                            commentsCount.setText("No" + getResources().getString(R.string.comm));
                        }

                        // Recorded before the new adapter is set, so it counts only the rows from
                        // earlier pages.
                        firstNewCommentPosition = listOfAttachmentComments.getCount();
                        listOfAttachmentComments.setAdapter(new AttachmentCommentAdapter(DigitalLibraryDestailsActivity.this));
                        loadingMore = false;
                        if (last.equals("last")) {
                            loadLastItemAfterLoadMore();
                        }
                    } else if (done.equals("logout")) {
                        // A "logout" reply deletes all local data and restarts at SplashScreen in
                        // a new task, with the old task cleared.
                        DB.deleteAllData();
                        startActivity(new Intent(DigitalLibraryDestailsActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(DigitalLibraryDestailsActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // Any other reply keeps loadingMore true, so scrolling requests no further
                        // pages while this screen stays open.
                        loadingMore = true;
                    }
                }
            });

            // Set before execution starts, so a scroll event arriving in the meantime cannot start
            // a second request. onFinish clears it on "DONE".
            loadingMore = true;
            attachmentComment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // When offline, nothing is requested and loadingMore is left unchanged.
            new ShowToastMessage(DigitalLibraryDestailsActivity.this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void loadLastItemAfterLoadMore() {

        // The 50 ms delay lets the list lay out the new adapter before selecting. The first row
        // of the new page is chosen, from the row count recorded before the new adapter was set.
        listOfAttachmentComments.postDelayed(new Runnable() {
            public void run() {
                listOfAttachmentComments.setSelection(firstNewCommentPosition);
            }
        }, 50);

    }

    /**
     * The action bar and the main layout get the same colour.
     */
    private void setColor(int color) {

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        mainlayout.setBackgroundDrawable(new ColorDrawable(color));
    }
}
