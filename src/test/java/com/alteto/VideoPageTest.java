/*
 * Opens the full-screen video page through the openVideoAdView command and drives its VideoView by
 * hand through the Robolectric shadow: preparation, the mute toggle, pause and resume through the
 * activity lifecycle, and completion. ADActivity is built from the intent the command started,
 * with type "video". The shared Parameter.isAdActivity flag is expected to be set while the page
 * is open and cleared once it finishes.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** openVideoAdView plays the video page with its mute button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPageTest {
    @Rule
    public final Host host = new Host();


    @Test
    public void openVideoAdViewPlaysWithAMuteButtonAndClosesAtTheEnd() throws Exception {
        ExampleActivity app = host.banner("app-1");
        String url = host.server.url("/video/ad.mp4");
        Host.command(app.adView.banner1, "openVideoAdView|" + url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("video", started.getStringExtra("type"));
        ActivityController<ADActivity> screen = Robolectric.buildActivity(ADActivity.class, started).setup();
        ADActivity page = screen.get();
        ShadowVideoView video = shadowOf(page.videoView);
        assertEquals(url, video.getVideoURIString());
        assertTrue(Parameter.isAdActivity);

        MediaPlayer player = Host.player(url);
        // The test fires the prepared listener itself with a player from Host.player. Only then is
        // playback expected to start and the progress bar to hide.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // The page starts muted with a red button, and each click flips the volume between 0 and 1
        // and the colour between red and green.
        assertEquals(Host.RED, Host.colour(page.muteButton));
        page.muteButton.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(Host.GREEN, Host.colour(page.muteButton));
        page.muteButton.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(Host.RED, Host.colour(page.muteButton));

        page.videoView.seekTo(12000);
        screen.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Seeking to 0 between pause and resume shows that resume restores the 12000 position
        // saved on pause, not the player's current one.
        page.videoView.seekTo(0);
        screen.resume();
        assertEquals(12000, page.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(player);
        assertTrue(page.isFinishing());
        assertFalse(Parameter.isAdActivity);
    }
}
