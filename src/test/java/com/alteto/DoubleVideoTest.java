/*
 * Drives the openVideoDoubleBanner command through the example app's banner page and checks what
 * follows it. The video is prepared in VideoPool's shared static player, and a SplashaActivity is
 * started only when the ad view is visible. Once that screen's surface exists, the video plays
 * muted. prepared sends the command and waits for the pool, and playing builds the started screen
 * and creates its surface. The tests then check muting, a tap that opens ADActivity and posts a
 * click report, closing when the video ends, and the player being released when the view is
 * hidden.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** openVideoDoubleBanner prepares a video and shows it over the app. */
@RunWith(RobolectricTestRunner.class)
public class DoubleVideoTest {
    /**
     * Host.before runs ahead of every test, so each one gets a new AdNetworkStub and VideoPool's
     * player and isPrepare flag start cleared.
     */
    @Rule
    public final Host host = new Host();

    /**
     * Asks for a 320x180 video at CENTER/TOP that opens click when tapped, then sets the ad view's
     * visibility while the player is still preparing, since Host.media gives preparation 100 ms.
     * It answers the next started activity, or null when none was started.
     */
    static Intent prepared(ExampleActivity app, String video, String click, int visibility) {
        Host.command(app.adView.banner1, "openVideoDoubleBanner|" + video + "|CENTER|TOP|320|180|" + click);
        app.adView.setVisibility(visibility);
        // Both parts are needed: the player is non-null as soon as it exists, but preparation is
        // over only once isPrepare is false again.
        Host.until(() -> VideoPool.mediaPlayer != null && !VideoPool.isPrepare);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * setup runs the screen through create, start and resume; the video only plays after
     * surfaceCreated reaches its SurfaceView's callbacks.
     */
    static SplashaActivity playing(Intent started) {
        SplashaActivity splash = Robolectric.buildActivity(SplashaActivity.class, started).setup().get();
        Host.surface(splash.surfaceView, true);
        return splash;
    }

    @Test
    public void thePreparedVideoPlaysOverTheAppAndATapOpensTheVideoPage() {
        ExampleActivity app = host.banner("app-1");
        // Gives the banner ad id ad-5 and type 1, which the click report is later checked to carry
        // as adid and type.
        Host.command(app.adView.banner1, "setBannerType|ad-5|1");
        String video = host.server.url("/video/double.mp4");
        String click = host.server.url("/video/full.mp4");
        // A 15000 ms video; the end-of-video test depends on this length.
        Host.media(video, 15000);
        Intent started = prepared(app, video, click, View.VISIBLE);
        assertEquals("video", started.getStringExtra("type"));
        SplashaActivity splash = playing(started);
        MediaPlayer player = VideoPool.mediaPlayer;
        assertTrue(player.isPlaying());
        // A left volume of 0 means playback starts muted.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        // Each click flips the volume between 0 and 1 and swaps the button's drawable, so two
        // clicks return to the starting state.
        splash.muteButton.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(17301554, shadowOf(splash.muteButton.getDrawable()).getCreatedFromResId());
        splash.muteButton.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(17301553, shadowOf(splash.muteButton.getDrawable()).getCreatedFromResId());

        // A tap on the video opens ADActivity with type "video" and the click URL as path, and
        // finishes the splash.
        splash.surfaceView.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("video", page.getStringExtra("type"));
        assertEquals(click, page.getStringExtra("path"));
        assertTrue(splash.isFinishing());
        // The click report comes from the SDK's threads rather than the main looper, so it is
        // waited for instead of being read at once.
        Host.until(() -> !host.received("/banner/click_recv.php").isEmpty());
        Map<String, String> logged = host.received("/banner/click_recv.php").get(0).form;
        assertEquals("ad-5", logged.get("adid"));
        assertEquals("1", logged.get("type"));
    }

    @Test
    public void theEndOfTheVideoClosesIt() {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/double.mp4");
        Host.media(video, 15000);
        SplashaActivity splash = playing(prepared(app, video, video, View.VISIBLE));
        // Moving the main looper 16 s ahead passes the 15000 ms length, so completion fires; the
        // splash finishes and clears Parameter.isSplasha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(splash.isFinishing());
        assertFalse(Parameter.isSplasha);
    }

    @Test
    public void preparedWhileTheViewIsHiddenNothingOpens() {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/double.mp4");
        Host.media(video, 15000);
        // With the view INVISIBLE no screen is started, and the pooled player ends in the END
        // state that release leaves it in.
        assertNull(prepared(app, video, video, View.INVISIBLE));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(VideoPool.mediaPlayer).getState());
    }
}
