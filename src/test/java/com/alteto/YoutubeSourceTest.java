package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.StandInVideoSrc;
import com.alteto.xmlAction.ActionController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: YouTube sources, resolved by unit.VideoSrc and handed to the screens' listeners. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSourceTest {
    @Rule
    public final Host host = new Host();

    static Intent screen(Class<?> type, String action) {
        return new Intent(Parameter.hodoview.getContext(), type).putExtra("type", "xml_video").putExtra("path", "yt-1")
                .putExtra("video_type", "").putExtra("action_type", action).putExtra("x", "CENTER").putExtra("y", "TOP");
    }

    @Test
    public void theMediumMp4StreamPlaysOnTheScreen() {
        ExampleActivity app = host.banner("app-1");
        Parameter.hodoview = app.adView;
        PublicBean.tmpAction = new ActionController();
        ADActivity page = Robolectric.buildActivity(ADActivity.class, screen(ADActivity.class, null)).setup().get();
        StandInVideoSrc.start(host.server.url(""), "yt-1", new ADVideoUrlListenerPrimary(page));
        Host.until(() -> page.videoView != null);
        assertEquals(host.server.url("/video/yt-1-medium.mp4?itag=1") + "&signature=sig-yt-1",
                shadowOf(page.videoView).getVideoURIString());
        assertEquals("yt-1", host.received("/get_video_info").get(0).form.get("video_id"));
    }

    @Test
    public void aReplyWithoutAStreamMapClosesTheScreenOrPlaysNothing() {
        ExampleActivity app = host.banner("app-1");
        Parameter.hodoview = app.adView;
        PublicBean.tmpAction = new ActionController();
        host.server.fail("/get_video_info", 404);
        ADActivity page = Robolectric.buildActivity(ADActivity.class, screen(ADActivity.class, null)).setup().get();
        StandInVideoSrc.start(host.server.url(""), "yt-1", new ADVideoUrlListenerPrimary(page));
        Host.until(page::isFinishing);

        SVideoActivity video = Robolectric.buildActivity(SVideoActivity.class, screen(SVideoActivity.class, "")).setup().get();
        StandInVideoSrc.start(host.server.url(""), "yt-1", new VideoLoadCallback(video));
        Host.until(video::isFinishing);

        StandInVideoSrc.start(host.server.url(""), "yt-1", new YoutubeLoadListener(app, new Sdata(), app.adView, app.adView.banner1));
        Host.until(() -> host.received("/get_video_info").size() == 3);
        assertNull(SVideoActivity.mediaPlayer);
        assertTrue(host.received("/video/yt-1-medium.mp4").isEmpty());
    }
}
