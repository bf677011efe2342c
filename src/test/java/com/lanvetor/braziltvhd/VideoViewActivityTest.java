/*
 * Opens VideoViewActivity under Robolectric with chosen intent extras and checks its buffering
 * dialog, playback start and rebuffering indicator. It also checks how the activity reacts to a
 * playback error, a missing address and Back. Player events are driven by hand: the listeners the
 * activity registered on the VideoView are fetched from its shadow and called with a new
 * MediaPlayer. After preparation, that player's info listener is expected to be set by the
 * activity.
 */
package com.lanvetor.braziltvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * Only passed through as a string; the test checks it reaches the VideoView unchanged.
     */
    private static final String URL = "http://example.com/live/playlist.m3u8";

    /**
     * setup() runs create, start and resume, so the dialog and the video address are already in
     * place on return.
     */
    private VideoViewActivity open(Intent intent) {
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    private VideoViewActivity openChannel() {
        return open(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoUrl", URL).putExtra("ChannelName", "ABC News"));
    }

    private ShadowVideoView video(VideoViewActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.VideoView));
    }

    @Test
    public void buffersThenPlaysAndShowsRebuffering() {
        VideoViewActivity activity = openChannel();
        // The latest dialog is the one the activity opened while setting up.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        View bar = activity.findViewById(R.id.progressBar2);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(dialog.isShowing());
        assertEquals("Buffering ABC News ...", shadowOf(dialog).getMessage().toString());
        assertEquals(URL, video(activity).getVideoURIString());

        MediaPlayer player = new MediaPlayer();
        // Calling the captured prepared listener acts as the stream becoming ready. The same
        // player is reused below because the activity's info listener is expected on it.
        video(activity).getOnPreparedListener().onPrepared(player);
        assertFalse(dialog.isShowing());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void playbackErrorLeavesPlayer() {
        VideoViewActivity activity = openChannel();
        // An error reported through the VideoView's listener must show a toast and finish the
        // activity.
        video(activity).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Something went wrong, try other server", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extrasWithoutUrlFailOrNoExtrasPlayDefault() {
        // The intent has extras but no "videoUrl", so the activity shows a toast and closes the
        // dialog but stays open.
        VideoViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("ChannelName", "ABC News"));
        assertEquals("error :( Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // With no extras at all, the activity plays a fixed default address instead.
        activity = open(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class));
        assertEquals("http://techslides.com/demos/sample-videos/small.mp4", video(activity).getVideoURIString());
    }

    @Test
    public void backOnBufferingDialogLeavesPlayer() {
        VideoViewActivity activity = openChannel();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Only ACTION_DOWN is sent; that is enough to cancel the dialog, and cancelling it also
        // finishes the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
