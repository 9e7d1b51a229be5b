/*
 * Opens ADActivity from two action commands, openXmlVideoAdView and openXmlWebVideo, each
 * delivered through an action XML. The opened helper registers action a0 with the given exeStr and
 * a button b1, then triggers the XML on the banner. It waits for an activity to be started
 * asynchronously and builds and sets up that activity from its intent. YoutubeSourceTest reuses
 * this helper.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alteto.example.ExampleActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** openXmlVideoAdView and openXmlWebVideo open ADActivity on an action's video. */
@RunWith(RobolectricTestRunner.class)
public class XmlVideoPageTest {
    @Rule
    public final Host host = new Host();

    static ADActivity opened(Host host, ExampleActivity app, String exeStr) {
        host.server.action("a0", exeStr, 0, 5, "b1|setVid|b1");
        host.exeXml(app.adView.banner1);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows can still take it.
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ADActivity.class, started).setup().get();
    }

    @Test
    public void anXmlVideoPageShowsTheLevelsButtonsAndReportsItsEnd() throws Exception {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/page.mp4");
        ADActivity page = opened(host, app, "openXmlVideoAdView|" + video + "|0|url");
        assertEquals("xml_video", page.type);
        ShadowVideoView shadow = shadowOf(page.videoView);
        assertEquals(video, shadow.getVideoURIString());
        shadow.getOnPreparedListener().onPrepared(Host.player(video));
        Host.until(() -> page.actionController.buttonLayout.getVisibility() == View.VISIBLE);
        // The action's button layout is added to the page's own root layout.
        assertEquals(page.rootLayout, page.actionController.buttonLayout.getParent());

        // Seeking to 3000 and idling the main looper before finish gives the video_finish report a
        // play_time of 3, the position in whole seconds.
        page.mediaPlayer.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idle();
        page.finish();
        Host.until(() -> !host.received("/banner/video_click.php").isEmpty());
        Map<String, String> report = host.received("/banner/video_click.php").get(0).form;
        assertEquals("video_finish", report.get("actiontype"));
        assertEquals("a0", report.get("actionid"));
        assertEquals("3", report.get("play_time"));
    }

    @Test
    public void aWebVideoPageShowsTheVideoAboveTheWebPage() throws Exception {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/page.mp4");
        String web = host.server.url("/landing/below.html");
        ADActivity page = opened(host, app, "openXmlWebVideo|" + web + "|" + video + "|0|url");
        assertEquals("web_video", page.type);
        assertEquals(video, shadowOf(page.videoView).getVideoURIString());
        // In the web-video layout the VideoView is half the screen height in pixels, with the web
        // page loaded beside it. The first mute click brings the volume to 1, so this page also
        // starts muted.
        int half = app.getResources().getDisplayMetrics().heightPixels / 2;
        assertEquals(half, page.videoView.getLayoutParams().height);
        assertEquals(web, shadowOf(page.webView.webView).getLastLoadedUrl());
        shadowOf(page.videoView).getOnPreparedListener().onPrepared(Host.player(video));
        page.muteButton.performClick();
        assertEquals(1f, shadowOf(page.mediaPlayer).getLeftVolume(), 0);
        assertTrue(Host.page(page.webView).loaded.contains(web));
    }
}
