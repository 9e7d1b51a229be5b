/*
 * Checks the play log that VideoTimmer builds while a banner video plays. playedAndStopped sets
 * the server's uploadVideoLog answer, has the action XML open a 1500 ms banner video, waits until
 * it plays, and then pauses the banner to end the play. The log's form fields are then checked, or
 * found to be absent when the server does not ask for the upload. A separate test drives a
 * VideoTimmer directly to show that restarting it quickly yields a single sample.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alteto.example.ExampleActivity;
import com.alteto.xmlAction.VideoTimmer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideoTimmer's play log, posted when the action XML asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PlayLogTest {
    @Rule
    public final Host host = new Host();

    BaseWebView playedAndStopped(boolean upload) throws Exception {
        // This server answer decides whether the log is posted; false is meant to leave the log
        // unsent.
        host.server.uploadVideoLog = upload;
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/logged.mp4");
        host.server.action("a0", "openXmlVideoBanner|" + video + "|0|1|url", 0, 5);
        BaseWebView banner = XmlVideoBannerTest.playing(host, app, video, 1500);
        Host.until(() -> banner.isVideoPlaying);
        // pauseTime ends the play, and that ending is what triggers the log.
        app.adView.pauseTime();
        return banner;
    }

    @Test
    public void aFinishedPlayPostsItsLog() throws Exception {
        playedAndStopped(true);
        Host.until(() -> !host.received("/ping/video_log.php").isEmpty());
        Map<String, String> log = host.received("/ping/video_log.php").get(0).form;
        // play_state must be "1|" followed by one or more groups of digits, each ending in "|".
        assertEquals("1", log.get("play_time"));
        assertTrue(log.get("play_state").matches("1\\|(\\d+\\|)+"));
        // The key is spelled "vide_url" as the server reads it, and the value is the URL-encoded
        // video address.
        assertEquals(URLEncoder.encode(host.server.url("/video/logged.mp4"), StandardCharsets.UTF_8), log.get("vide_url"));
        assertEquals("banner video", log.get("playType"));
        assertEquals("3g", log.get("networkstate"));
        assertEquals("1.4.2", log.get("sdkversion"));
        assertEquals("android", log.get("os"));
        assertEquals(Build.MODEL, log.get("mobileType"));
    }

    @Test
    public void aTimerRestartedWithinASecondSamplesOnce() throws Exception {
        // The player is prepared on a 30000 ms video but never started, so a sample of its
        // position reads 0.
        VideoTimmer timer = new VideoTimmer(RuntimeEnvironment.getApplication(), Host.player(host.server.url("/video/logged.mp4")));
        timer.setIsAction(true);
        // A start, stop and start in quick succession must leave a single "0|" sample, not two.
        timer.start();
        timer.stop();
        timer.start();
        Host.until(() -> !timer.result.isEmpty());
        // The sleep gives any second sample time to be appended before result is compared.
        Thread.sleep(300);
        assertEquals("0|", timer.result);
    }

    @Test
    public void withoutIsUploadVideoLogAFinishedPlayPostsNothing() throws Exception {
        BaseWebView banner = playedAndStopped(false);
        // videoView becomes null once the play has been torn down, the point where a log would
        // have been posted.
        Host.until(() -> banner.videoView == null);
        // The sleep gives a late upload time to arrive before the test asserts there was none.
        Thread.sleep(300);
        assertTrue(host.received("/ping/video_log.php").isEmpty());
    }
}
