package com.app.classera.util.audioutil;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.classera.R;

/**
 * Drives one shared MediaPlayer from a play button and a SeekBar whose progress runs as a 0-99
 * percentage of the track.
 */
public class AudioPlayer implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    private String audioUrl;
    private ImageView playBtn;
    private SeekBar seekBar;

    private int mediaFileLengthInMilliseconds; // this value contains the song duration in
    // milliseconds. Look at
    // getDuration() method in MediaPlayer class

    private final Handler handler = new Handler();

    /**
     * Static, so each constructor call replaces the shared player, and older instances then drive
     * the new one.
     */
    public static MediaPlayer mediaPlayer;
    private Context context;
    private boolean preparing;
    private boolean prepared;

    public AudioPlayer(Context context, String audioUrl, SeekBar seekBat, ImageView playBtn) {
        Log.e("IAM ", "HERE|");

        this.context = context;
        this.audioUrl = audioUrl;
        this.seekBar = seekBat;
        this.playBtn = playBtn;


        this.playBtn.setOnClickListener(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                onClick(AudioPlayer.this.playBtn);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                preparing = false;
                prepared = false;
                AudioPlayer.this.playBtn.setImageResource(R.drawable.playic);
                return true;
            }
        });

        // Progress is a percentage: 30000 ms played of 120000 ms gives 25. At the very end the
        // updater computes 100, which the SeekBar clamps to 99.
        seekBar.setMax(99); // It means 100% .0-99
        seekBar.setOnTouchListener(this);
    }

    public AudioPlayer() {
    }

    /**
     * Method which updates the SeekBar primary progress by current song playing position
     */
    private void primarySeekBarProgressUpdater() {
        // percentage of "was playing" / "song length"
        seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        // Reschedules itself every second only while playing, so pausing or finishing stops the
        // updates.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play) {

            // prepare the mediaPLAYER
            if (!prepared) {
                if (!preparing) {
                    try {
                        mediaPlayer.setDataSource(audioUrl);
                        mediaPlayer.prepareAsync(); // might take long! ( for buffering, etc)
                        preparing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.reset();
                    }
                }
                return;
            }

            mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song
            // length in milliseconds from URL

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playBtn.setImageResource(R.drawable.pauseic);
            } else {
                mediaPlayer.pause();
                playBtn.setImageResource(R.drawable.playic);
            }

            primarySeekBarProgressUpdater();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.progressBar) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Divides before multiplying: for 125099 ms at progress 40, (125099 / 100) * 40 =
                // 1250 * 40 = 50000 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar still handle the touch, so the thumb keeps moving.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        /** MediaPlayer onCompletion event handler. Method which calls then song playing is complete*/
        playBtn.setImageResource(R.drawable.playic);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        /** Method which updates the SeekBar secondary progress by current song loading from URL position*/
        seekBar.setSecondaryProgress(percent);
    }
}
