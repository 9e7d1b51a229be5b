/*
 * Runs an action XML whose first action opens a video inside the banner, then checks how the
 * banner, its timed buttons and its reports behave. The test server builds the XML from the
 * actions registered with host.server.action. The playing helper triggers that XML with
 * host.exeXml, waits for the VideoView, fires its prepared listener and seeks to a start position.
 * The first test plays through a button click and a banner tap that runs the next action. In the
 * second, a video left at position 0 closes and a play log is sent.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.stubs.AdNetworkStub;
import com.alteto.unit.ButtonImageView;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** openXmlVideoBanner plays an action-XML video inside the banner. */
@RunWith(RobolectricTestRunner.class)
public class XmlVideoBannerTest {
    @Rule
    public final Host host = new Host();

    /** The banner page runs the action XML; the device prepares its video, played to position. */
    static BaseWebView playing(Host host, ExampleActivity app, String video, int position) throws Exception {
        BaseWebView banner = app.adView.banner1;
        host.exeXml(banner);
        Host.until(() -> banner.videoView != null);
        ShadowVideoView shadow = shadowOf(banner.videoView);
        assertEquals(video, shadow.getVideoURIString());
        shadow.getOnPreparedListener().onPrepared(Host.player(video));
        banner.videoView.seekTo(position);
        return banner;
    }

    @Test
    public void aPlayedVideoTakesTheBannerWithItsButtonsAndATapRunsTheNextLevel() throws Exception {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/clip.mp4");
        // Action a0 shows its buttons one second in, for two seconds (its buttonStart and
        // buttonShowTime), and button b1 runs setVid with from-button when clicked.
        host.server.action("a0", "openXmlVideoBanner|" + video + "|0|1|url", 1, 2, "b1|setVid|from-button");
        host.server.action("a1", "openURL|http://shop.example/next", 0, 0);
        BaseWebView banner = playing(host, app, video, 1500);
        // The action XML is requested without an adid field.
        assertFalse(host.received("/ads/action.xml").get(0).form.containsKey("adid"));

        Host.until(() -> banner.isVideoPlaying);
        assertEquals(View.GONE, banner.webView.getVisibility());
        // While playing, the video takes the banner's full width and height and the web view is
        // hidden.
        assertEquals(Parameter.bannerWidth, banner.videoLayoutParams.width);
        assertEquals(Parameter.bannerHight, banner.videoLayoutParams.height);
        Host.until(() -> banner.buttonLayout.getVisibility() == View.VISIBLE);
        ButtonImageView button = (ButtonImageView) banner.buttonLayout.getChildAt(0);
        Host.until(() -> button.getImageView().getVisibility() == View.VISIBLE);
        assertEquals(1, host.received("/img/button-b1.png").size());

        button.performClick();
        assertEquals("from-button", Parameter.vid);
        Host.until(() -> !host.reports("/banner/video_click.php", "button_click").isEmpty());
        Map<String, String> buttonClick = host.reports("/banner/video_click.php", "button_click").get(0);
        assertEquals("a0", buttonClick.get("actionid"));
        assertEquals("b1", buttonClick.get("bid"));
        assertEquals("ad-1", buttonClick.get("adid"));
        // After two more seconds the button layout is expected to be gone again, its show time
        // having passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, banner.buttonLayout.getVisibility());

        // A tap on the banner runs the next action, a1, whose openURL starts a view intent on that
        // address. It also posts a video_click report for a0, and the video is closed with the web
        // view shown again.
        banner.performClick();
        assertEquals("http://shop.example/next", shadowOf(app).getNextStartedActivity().getDataString());
        Host.until(() -> !host.reports("/banner/video_click.php", "video_click").isEmpty());
        Map<String, String> videoClick = host.reports("/banner/video_click.php", "video_click").get(0);
        assertEquals("a0", videoClick.get("actionid"));
        assertEquals("1", videoClick.get("play_time"));
        assertNull(banner.videoView);
        assertEquals(View.VISIBLE, banner.webView.getVisibility());
    }

    @Test
    public void aVideoThatDoesNotStartClosesAndIsLogged() throws Exception {
        ExampleActivity app = host.banner("app-1");
        String video = host.server.url("/video/stuck.mp4");
        host.server.action("a0", "openXmlVideoBanner|" + video + "|0|1|url", 1, 2);
        BaseWebView banner = playing(host, app, video, 0);
        Host.until(() -> !host.received("/ping/video_log.php").isEmpty());
        Host.until(() -> banner.videoView == null);
        AdNetworkStub.Request log = host.received("/ping/video_log.php").get(0);
        assertEquals("0", log.form.get("play_time"));
        assertEquals("banner video", log.form.get("playType"));
        assertFalse(banner.isVideoPlaying);
    }
}
