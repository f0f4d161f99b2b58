/*
 * Plays a video from the URI in the "vId" intent extra inside a VideoView with playback controls,
 * titled from the "title" extra. onCreate shows a loading dialog and then loadVideo sets the
 * source and two callbacks. onPrepared closes the dialog and starts playback, and onError closes
 * it and leaves further handling to the view. onDestroy closes the dialog if it is still showing.
 */
package com.app.classera.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.AppController;

public class ShowNonYoutubeVideo extends AppCompatActivity {

    @Bind(R.id.VideoView)
    VideoView videoview;

    /**
     * Created by progressLoading and dismissed by onPrepared, onError or onDestroy.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_non_youtube_video);
        ButterKnife.bind(this);
        // The dialog is shown before loading so onPrepared can dismiss it. It cannot be cancelled,
        // so it stays up until the video is prepared or fails to load.
        progressLoading();
        loadVideo();
        AppController.getInstance().trackScreenView("Non Youtube Activity");
        setTitle(getIntent().getStringExtra("title"));
    }

    private void loadVideo() {
        try {
            MediaController mediacontroller = new MediaController(this);
            // Anchoring to the VideoView places the playback controls over it.
            mediacontroller.setAnchorView(videoview);

            // A null vId extra makes Uri.parse throw; the catch only logs it, and the view gets no
            // source.
            Uri video = Uri.parse(getIntent().getStringExtra("vId"));

            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            e.printStackTrace();
        }

        videoview.requestFocus();
        // Preparation runs asynchronously after setVideoURI, so these listeners are in place
        // before it completes.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // dismiss progress bar
                pDialog.dismiss();
                // Start Video view
                videoview.start();
            }
        });
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Returning false lets VideoView go on with its own error handling after the
                // dialog is closed.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super stops the dialog's window from outliving the activity.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private void progressLoading() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.lv));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar home button acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return (super.onOptionsItemSelected(menuItem));
        }
    }
}
