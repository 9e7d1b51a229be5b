/*
 * Exercises the once video ad against the test server. Avivid prepares an ad by fetching the init
 * XML and the ad command, and reports to an OnceAdListener. playVideo then starts OnceVideoPlayer,
 * which plays on a surface and shows the action's buttons and its sound and close controls. The
 * video helper registers a clip and an openOnceVideo action, prepared waits for the first listener
 * event, and playing builds the player from the started intent and reports its surface. The tests
 * cover the example app's full flow, the no-video cases, the app's settings, rotation and cleanup.
 */
package com.alteto.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alteto.Host;
import com.alteto.example.ExampleActivity;
import com.alteto.listener.OnceAdListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The once video ad, prepared and played as an app does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnceAdTest {
    @Rule
    public final Host host = new Host();

    /** An app's listener, keeping what it hears. */
    static class Heard implements OnceAdListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onPrepare() {
            events.add("onPrepare");
        }

        public void onPlayVideo() {
            events.add("onPlayVideo");
        }

        public void onVideoFinish() {
            events.add("onVideoFinish");
        }

        public void onNoVideo() {
            events.add("onNoVideo");
        }
    }

    /**
     * Passes millis to Host.media for the clip and registers action a0, whose buttons show from
     * one second in for five, then returns the clip's URL.
     */
    String video(int millis, String... buttons) {
        String video = host.server.url("/video/once.mp4");
        Host.media(video, millis);
        host.server.action("a0", "openOnceVideo|" + video + "|url", 1, 5, buttons);
        return video;
    }

    Avivid prepared(ExampleActivity app, Heard heard) {
        Avivid ad = new Avivid(app, "app-1");
        ad.setOnceAdListener(heard);
        // perpareAD works asynchronously. The helper waits only for the first event, whichever it
        // is, so callers can then assert on the whole event list.
        ad.perpareAD();
        Host.until(() -> !heard.events.isEmpty());
        return ad;
    }

    static ActivityController<OnceVideoPlayer> playing(Intent started) {
        ActivityController<OnceVideoPlayer> controller = Robolectric.buildActivity(OnceVideoPlayer.class, started).setup();
        // Idles the main looper so work posted during setup runs before the surface is reported
        // through Host.surface.
        shadowOf(Looper.getMainLooper()).idle();
        Host.surface(controller.get().surfaceView, true);
        return controller;
    }

    @Test
    public void theExampleAppPreparesAndPlaysTheVideoAd() {
        ExampleActivity app = host.app("app-1");
        video(20000, "b1|setVid|once");
        // The play button alone both prepares the ad and, after onPrepare, starts the player
        // activity, so the test waits for both.
        app.playButton.performClick();
        Host.until(() -> app.heard.contains("onPrepare"));
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The ad request carries ostype=android, which makes the server answer with an exeXml
        // command instead of a banner page.
        Map<String, String> request = host.server.received("/once/sendad.php").get(0).form;
        assertEquals("android", request.get("ostype"));
        assertEquals("app-1", request.get("appid"));

        ActivityController<OnceVideoPlayer> controller = playing(shadowOf(app).getNextStartedActivity());
        OnceVideoPlayer player = controller.get();
        assertTrue(app.onceAd.getMediaPlayer().isPlaying());
        // Unlike the banner videos, the once ad plays with sound by default: volume 1 and a green
        // sound button.
        assertEquals(1f, shadowOf(app.onceAd.getMediaPlayer()).getLeftVolume(), 0);
        Host.until(() -> app.heard.contains("onPlayVideo") && !host.server.received("/once/send_impression.php").isEmpty());
        assertEquals("ad-1", host.server.received("/once/send_impression.php").get(0).form.get("adid"));

        Host.until(() -> player.buttonLayout.getVisibility() == View.VISIBLE);
        player.buttonLayout.getChildAt(0).performClick();
        assertEquals("once", Parameter.vid);
        Host.until(() -> !host.reports("/banner/video_click.php", "button_click").isEmpty());

        assertEquals(Host.GREEN, Host.colour(player.soundButton));
        player.soundButton.performClick();
        assertEquals(0f, shadowOf(app.onceAd.getMediaPlayer()).getLeftVolume(), 0);
        assertEquals(Host.RED, Host.colour(player.soundButton));
        assertEquals(Host.GREY, Host.colour(player.closeButton));

        player.closeButton.performClick();
        assertTrue(player.isFinishing());
        // Destroying the controller after the close click finishes the lifecycle. The video_finish
        // report and onVideoFinish follow, the ad is no longer prepared, and the impression is
        // still sent only once.
        controller.destroy();
        Host.until(() -> !host.reports("/once/video_click.php", "video_finish").isEmpty());
        assertTrue(app.heard.contains("onVideoFinish"));
        assertFalse(app.onceAd.isPrepare());
        assertEquals(1, host.server.received("/once/send_impression.php").size());
    }

    @Test
    public void perpareAdHearsOnNoVideoWhenThereIsNone() {
        ExampleActivity app = host.app("app-1");
        // A sendad.php answer of "disable" means there is no ad, and onNoVideo is the only event
        // heard.
        host.server.serve("/once/sendad.php", "disable");
        Heard first = new Heard();
        prepared(app, first);
        assertEquals("[onNoVideo]", first.events.toString());
        // A second prepare hears the same, and only sendad.php is fetched again because the init
        // XML was requested just once.
        Heard cached = new Heard();
        prepared(app, cached);
        assertEquals("[onNoVideo]", cached.events.toString());
        assertEquals(1, host.server.received("/once/sendXml.php").size());
        assertEquals(2, host.server.received("/once/sendad.php").size());

        // After the hodo_oncead preferences are cleared and sendXml.php fails with 500, prepare
        // still ends in onNoVideo.
        app.getSharedPreferences("hodo_oncead", Context.MODE_PRIVATE).edit().clear().commit();
        host.server.fail("/once/sendXml.php", 500);
        Heard failed = new Heard();
        prepared(app, failed);
        assertEquals("[onNoVideo]", failed.events.toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, prepare also ends in onNoVideo, and the saved network info is
        // put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        Heard offline = new Heard();
        prepared(app, offline);
        assertEquals("[onNoVideo]", offline.events.toString());
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    @Test
    public void aPrePlayThatDoesNotPassTheCheckIsNoVideo() {
        ExampleActivity app = host.app("app-1");
        // The clip is given 500 through Host.media, and the server's action XML carries
        // play_check_time 1. The test expects the pre-play check to fail, so prepare reports
        // onNoVideo and a later playVideo starts nothing.
        video(500);
        Heard heard = new Heard();
        Avivid ad = prepared(app, heard);
        assertEquals("[onNoVideo]", heard.events.toString());
        ad.playVideo();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPlayerStartedAgainWithNoAdCloses() {
        // A player built while PublicBean.hodoAd is null finishes during setup.
        PublicBean.hodoAd = null;
        assertTrue(Robolectric.buildActivity(OnceVideoPlayer.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void thePlayerFollowsTheAppsSettingsAndTheScreensTurns() {
        ExampleActivity app = host.app("app-1");
        video(20000);
        Heard heard = new Heard();
        Avivid ad = new Avivid(app, "app-1");
        ad.setOnceAdListener(heard);
        ad.setVidoOrientation(Avivid.LANDSCAPE);
        ad.setVideoMute(true);
        // playVideo before perpareAD starts nothing.
        ad.playVideo();
        assertNull(shadowOf(app).getNextStartedActivity());
        ad.perpareAD();
        Host.until(() -> heard.events.contains("onPrepare"));
        ad.playVideo();
        ActivityController<OnceVideoPlayer> controller = playing(shadowOf(app).getNextStartedActivity());
        OnceVideoPlayer player = controller.get();
        // LANDSCAPE maps to SCREEN_ORIENTATION_SENSOR_LANDSCAPE, and setVideoMute(true) starts the
        // player at volume 0 with a red sound button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(0f, shadowOf(ad.getMediaPlayer()).getLeftVolume(), 0);
        assertEquals(Host.RED, Host.colour(player.soundButton));
        assertEquals(Parameter.bannerWidth, player.bannerLayout.getLayoutParams().width);
        // In portrait the banner area is bannerWidth wide with a 320:180 aspect, so a bannerWidth
        // of 1080 gives 1080/320*180 = 607.5, cast down to 607.
        assertEquals((int) (Parameter.bannerWidth / 320f * 180), player.bannerLayout.getLayoutParams().height);

        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The same activity instance survives the configuration change. The player lays itself out
        // again instead of being recreated, and the banner area then fills the screen.
        assertTrue(controller.get() == player);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.bannerLayout.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.bannerLayout.getLayoutParams().height);

        // A player error finishes the activity, and onVideoFinish is still expected after destroy.
        shadowOf(ad.getMediaPlayer()).invokeErrorListener(1, 0);
        assertTrue(player.isFinishing());
        controller.destroy();
        Host.until(() -> heard.events.contains("onVideoFinish"));

        // destory is expected to release the media player into the END state and to clear both
        // PublicBean.hodoAd and Avivid's params.
        ad.destory();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ad.getMediaPlayer()).getState());
        assertNull(PublicBean.hodoAd);
        assertNull(Avivid.getParams());
    }
}
