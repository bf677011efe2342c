/*
 * Plays one stream full-screen, using the address and channel name passed as extras by the
 * launching intent. A non-cancelable progress dialog covers the screen until the player reports it
 * is prepared. Playback then starts, and a small progress bar is toggled by rebuffering events.
 * Playback errors dismiss the dialog, show a toast and leave the screen through onBackPressed.
 */
package com.lanvetor.braziltvhd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

public class VideoViewActivity extends Activity {

    VideoView videoview;
    MediaController mediacontroller;
    ProgressBar pBar;
    ProgressDialog pDialog;
    /**
     * Used only when the launching intent carries no extras at all.
     */
    public String VideoURL = "http://techslides.com/demos/sample-videos/small.mp4";

   boolean isFirstBuffer = true;

    String channelName = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoview_main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            VideoURL = getIntent().getExtras().getString(
                    "videoUrl");
            channelName = getIntent().getExtras().getString(
                    "ChannelName");

        }

        // Find your VideoView in your videoview_main.xml layout
        videoview = findViewById(R.id.VideoView);

        pBar = findViewById(R.id.progressBar2);

        pBar.setVisibility(View.INVISIBLE);

        pDialog = new ProgressDialog(VideoViewActivity.this);

        pDialog.getWindow().setBackgroundDrawableResource(R.color.lightblue);
        pDialog.setMessage("Buffering " + channelName + " ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the back key is handled here. The handler dismisses
        // the dialog and leaves the player instead of leaving the user stuck behind it.
        pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pDialog.dismiss();
                    onBackPressed();
                }
                return false;

            }
        });
        pDialog.show();

        try {
            // Passing false hides the fast-forward and rewind buttons, which suits a live stream.
            mediacontroller = new MediaController(
                    this, false);
            mediacontroller.setAnchorView(videoview);
            // Get the URL from String VideoURL
            Uri video = Uri.parse(VideoURL);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            // Setup failed, so the dialog is removed here; otherwise it would block the screen
            // with no way to cancel it.
            pDialog.dismiss();
            Toast.makeText(VideoViewActivity.this, "error :( Try Again", Toast.LENGTH_LONG).show();
        }


        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and no completion callback follows.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pDialog.dismiss();
                Toast.makeText(VideoViewActivity.this, "Something went wrong, try other server", Toast.LENGTH_LONG).show();
                onBackPressed();
                return true;

            }

        });
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                videoview.start();

                // Attached only once the player is prepared, so the initial load is covered by the
                // dialog and only later rebuffering shows the bar.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // Show the small progress bar while the stream rebuffers
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            pBar.setVisibility(View.VISIBLE);

                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            pBar.setVisibility(View.INVISIBLE);

                        }

                        // Returning false reports that the event was not consumed here.
                        return false;
                    }
                });
            }
        });

    }

}
