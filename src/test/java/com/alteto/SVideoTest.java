/*
 * Covers openXmlVideoDoubleBanner sent through an action XML, which opens SVideoActivity around
 * the static SVideoActivity.mediaPlayer. By default the mode is "auto": the video pre-plays muted,
 * the banner page gets javascript:hodo.pauseTime(), and the screen opens after a check. Pausing
 * the banner before that check releases the player and opens nothing. With "action" as the last
 * field, the screen opens at once and shows a progress bar until its SurfaceView exists. A tap on
 * the video runs the next action; a tap outside it or the video's end finishes the screen with a
 * video_finish report. NATIVE graphics gives bitmaps real pixels for Host.colour.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** openXmlVideoDoubleBanner opens SVideoActivity, "auto" after a muted pre-play or "action" at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SVideoTest {
    /**
     * Resets the server and statics before each test.
     */
    @Rule
    public final Host host = new Host();

    /** The screen that the banner's command started, built as the system would. */
    static ActivityController<SVideoActivity> opened(ExampleActivity app) {
        // peek leaves the intent in place while waiting; getNextStartedActivity then takes it to
        // build the screen.
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void autoPrePlaysMutedThenShowsTheVideoWithButtons() {
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        Host.command(view.banner1, "setBannerType|ad-1|1");
        String video = host.server.url("/video/double.mp4");
        Host.media(video, 20000);
        // The trailing "b1|setVid|b1" adds a button whose click sets Parameter.vid to "b1". Action
        // a1 below is the one a tap on the video runs.
        host.server.action("a0", "openXmlVideoDoubleBanner|" + video + "|CENTER|TOP|320|180|0|1|url", 1, 5, "b1|setVid|b1");
        host.server.action("a1", "openURL|http://shop.example/next", 0, 0);
        host.exeXml(view.banner1);
        SVideoActivity screen = opened(app).get();
        assertEquals("auto", screen.action_type);
        MediaPlayer player = SVideoActivity.mediaPlayer;
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // Opening the screen pauses the banner page's timer through this script URL.
        assertEquals("javascript:hodo.pauseTime()", shadowOf(view.banner1.webView).getLastLoadedUrl());
        Host.surface(screen.surfaceView, true);
        assertTrue(player.isPlaying());
        // The buttons appear only after the screen is shown, so the test waits for them.
        Host.until(() -> screen.buttonLayout.getVisibility() == View.VISIBLE);
        screen.buttonLayout.getChildAt(0).performClick();
        assertEquals("b1", Parameter.vid);
        Host.until(() -> !host.reports("/banner/video_click.php", "button_click").isEmpty());

        // The music button is red while the video is muted and green once a click sets the volume
        // to 1.
        assertEquals(Host.RED, Host.colour(screen.musicButton));
        screen.musicButton.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(Host.GREEN, Host.colour(screen.musicButton));

        // The tap runs a1's openURL, so the started intent's data is that URL. The screen finishes
        // and sends both a video_click report and a click_recv report carrying ad-1 from
        // setBannerType.
        screen.surfaceView.performClick();
        assertEquals("http://shop.example/next", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
        Host.until(() -> !host.reports("/banner/video_click.php", "video_click").isEmpty() && !host.received("/banner/click_recv.php").isEmpty());
        assertEquals("ad-1", host.received("/banner/click_recv.php").get(0).form.get("adid"));
        // Half a second after a tap that left the video, no video_finish report has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(host.reports("/banner/video_click.php", "video_finish").isEmpty());
    }

    @Test
    public void actionOpensAtOnceAndResumesAfterLeavingAndEndsWithAFinishReport() {
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        String video = host.server.url("/video/action.mp4");
        Host.media(video, 6000);
        // The trailing "action" field opens the screen at once; the video lasts 6000 ms so it ends
        // within the wait below.
        host.server.action("a0", "openXmlVideoDoubleBanner|" + video + "|LEFT|BOTTOM|300|100|0|1|url|action", 0, 10);
        host.exeXml(view.banner1);
        ActivityController<SVideoActivity> controller = opened(app);
        SVideoActivity screen = controller.get();
        // The bar stays up until the surface view exists, then turns GONE.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        Host.until(() -> screen.surfaceView != null);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        float density = app.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) screen.videoContainer.getLayoutParams();
        // The width is given in dp and scaled by density; at Robolectric's default mdpi density of
        // 1, 300 stays 300 px.
        assertEquals((int) (300 * density), placed.width);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        Host.surface(screen.surfaceView, true);
        MediaPlayer player = SVideoActivity.mediaPlayer;
        assertTrue(player.isPlaying());

        // Pausing the screen and destroying its surface stops the same static player; resuming and
        // recreating the surface restarts it.
        controller.pause();
        Host.surface(screen.surfaceView, false);
        assertFalse(player.isPlaying());
        controller.resume();
        Host.surface(screen.surfaceView, true);
        assertTrue(player.isPlaying());

        // Host.until moves the device clock with the real one, so the 6000 ms video can end and
        // finish the screen during the wait.
        Host.until(screen::isFinishing);
        Host.until(() -> !host.reports("/banner/video_click.php", "video_finish").isEmpty());
        Map<String, String> finish = host.reports("/banner/video_click.php", "video_finish").get(0);
        assertEquals("a0", finish.get("actionid"));
        // The finish report names action a0, and its play_time is at least one.
        assertTrue(Integer.parseInt(finish.get("play_time")) >= 1);
        // Destroying the screen clears Parameter.isSplasha and resumes the banner's timer with
        // javascript:hodo.resumeTime().
        controller.destroy();
        assertFalse(Parameter.isSplasha);
        assertEquals("javascript:hodo.resumeTime()", shadowOf(view.banner1.webView).getLastLoadedUrl());
    }

    @Test
    public void autoReleasesThePrePlayWhenTheBannerIsPausedAtTheCheck() {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/double.mp4");
        Host.media(video, 20000);
        host.server.action("a0", "openXmlVideoDoubleBanner|" + video + "|CENTER|TOP|320|180|0|1|url", 1, 5);
        host.exeXml(app.adView.banner1);
        // In auto mode the pre-play player exists before the screen opens; pausing the banner at
        // this point makes the check release it.
        Host.until(() -> SVideoActivity.mediaPlayer != null);
        app.adView.pauseTime();
        Host.until(() -> SVideoActivity.mediaPlayer == null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapOutsideClosesWithAFinishReport() {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/action.mp4");
        Host.media(video, 20000);
        host.server.action("a0", "openXmlVideoDoubleBanner|" + video + "|LEFT|BOTTOM|320|50|0|1|url|action", 0, 10);
        host.exeXml(app.adView.banner1);
        SVideoActivity screen = opened(app).get();
        Host.until(() -> screen.surfaceView != null);
        // The root layout lies around the video, so a click on it is a tap outside, which finishes
        // the screen with a video_finish report.
        screen.rootLayout.performClick();
        assertTrue(screen.isFinishing());
        Host.until(() -> !host.reports("/banner/video_click.php", "video_finish").isEmpty());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aWrapContentScreenOpensTheNextLevelOnATapAfterItsPlayerWasReleased() {
        // EMULATE makes calls on a player in the wrong state act as they would on a device instead
        // of being ignored, which the released player below relies on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/action.mp4");
        Host.media(video, 20000);
        // -1 for width and height gives WRAP_CONTENT in both directions, as asserted below, even
        // at xxhdpi.
        host.server.action("a0", "openXmlVideoDoubleBanner|" + video + "|LEFT|BOTTOM|-1|-1|0|1|url|action", 0, 10);
        host.server.action("a1", "openURL|http://shop.example/next", 0, 0);
        host.exeXml(app.adView.banner1);
        SVideoActivity screen = opened(app).get();
        Host.until(() -> screen.surfaceView != null);
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) screen.videoContainer.getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, placed.width);
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, placed.height);

        // The player is released before the tap, yet a tap on the container still runs a1's
        // openURL and finishes the screen.
        SVideoActivity.mediaPlayer.release();
        screen.videoContainer.performClick();
        assertEquals("http://shop.example/next", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }
}
