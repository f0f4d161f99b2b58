/*
 * Shows a full-screen WebView that loads the embed page for the video id, and passes the
 * activity's pause, resume and destroy on to it.
 */
package com.app.classera.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.classera.util.AppController;

/**
 * Plays a YouTube video, extra "vId" = the video id (the part after "v=" of its link), in the
 * YouTube embed player.
 */
public class ShowVideoActivity extends AppCompatActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new WebView(this);
        setContentView(player);
        WebSettings settings = player.getSettings();
        // The embed player needs JavaScript, and lifting the gesture rule lets ?autoplay=1 start
        // playback without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        player.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps page loads inside this WebView.
        player.setWebViewClient(new WebViewClient());
        String videoId = getIntent().getStringExtra("vId");
        // Anything after the id in the link ("&t=..", "&list=..") is dropped.
        videoId = videoId == null ? "" : videoId.trim().split("&")[0];
        // Example: " abc123&t=30 " becomes "abc123" and loads EMBED_URL + "abc123?autoplay=1". A
        // missing extra loads the embed path with no id.
        player.loadUrl(EMBED_URL + Uri.encode(videoId) + "?autoplay=1");
        AppController.getInstance().trackScreenView("Youtube Activity");
    }

    @Override
    protected void onPause() {
        // Pausing lets the WebView suspend its extra processing while the screen is hidden;
        // onResume undoes it.
        player.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources once the activity ends.
        player.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
