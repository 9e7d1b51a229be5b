/*
 * Plays a banner video through the openVideoBanner command and follows it to its end. The muted
 * player replaces both banner web views. A tap opens ADActivity on the click video and posts a
 * click report. Once playback has run its course, the surface is removed and the banner is back.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.alteto.example.ExampleActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** openVideoBanner plays a muted video inside the banner view. */
@RunWith(RobolectricTestRunner.class)
public class VideoBannerTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theVideoPlaysInTheBannerATapOpensTheVideoPageAndTheEndBringsTheBannerBack() {
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        // setBannerType supplies the ad id that the click report later carries as adid.
        Host.command(view.banner1, "setBannerType|ad-7|0");
        String video = host.server.url("/video/banner.mp4");
        String click = host.server.url("/video/full.mp4");
        Host.media(video, 8000);
        Host.command(view.banner1, "openVideoBanner|" + video + "|" + click);
        Host.until(() -> view.videoSurface != null);
        Host.surface(view.videoSurface, true);
        MediaPlayer player = VideoPool.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(View.GONE, view.banner1.getVisibility());
        assertEquals(View.GONE, view.banner2.getVisibility());

        view.videoSurface.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(click, page.getStringExtra("path"));
        // The click report is sent in the background, so the test polls for it before reading its
        // form fields.
        Host.until(() -> !host.received("/banner/click_recv.php").isEmpty());
        Map<String, String> logged = host.received("/banner/click_recv.php").get(0).form;
        assertEquals("ad-7", logged.get("adid"));
        assertEquals("1", logged.get("type"));

        // Idles the main looper for nine seconds, longer than the 8000 passed to Host.media for
        // this video. After that the test expects the video banner closed, its surface detached
        // from the view and banner1 visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(view.videoBannerOpen);
        assertEquals(-1, view.indexOfChild(view.videoSurface));
        assertEquals(View.VISIBLE, view.banner1.getVisibility());
    }
}
