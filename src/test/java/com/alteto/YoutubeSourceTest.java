/*
 * Plays an action whose last field is youtube, so the id yt-1 is resolved through the test
 * server's get_video_info answer instead of being used as a URL. The first test expects the medium
 * mp4 stream to be picked from the stream map, with its URL joined to that stream's signature. The
 * second expects the screen to close with no video when that request fails with 404.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alteto.example.ExampleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An action XML's YouTube id, resolved by unit.VideoSrc through get_video_info, plays on its screen. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSourceTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theMediumMp4StreamOfTheIdPlaysOnTheScreen() {
        ExampleActivity app = host.banner("app-1");
        ADActivity page = XmlVideoPageTest.opened(host, app, "openXmlVideoAdView|yt-1|0|youtube");
        Host.until(() -> page.videoView != null);
        assertEquals("yt-1", host.received("/get_video_info").get(0).form.get("video_id"));
        assertEquals(host.server.url("/video/yt-1-medium.mp4?itag=1") + "&signature=sig-yt-1",
                shadowOf(page.videoView).getVideoURIString());
    }

    @Test
    public void aFailedGetVideoInfoClosesTheScreen() {
        ExampleActivity app = host.banner("app-1");
        host.server.fail("/get_video_info", 404);
        ADActivity page = XmlVideoPageTest.opened(host, app, "openXmlVideoAdView|yt-1|0|youtube");
        Host.until(page::isFinishing);
        assertNull(page.videoView);
    }
}
