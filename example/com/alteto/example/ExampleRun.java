/*
 * Drives the example screen end to end under Robolectric. It starts AdNetworkStub, points the
 * SDK's URL settings at it and builds the activity. It then does the framework's part itself: it
 * fires the banner page's BannerChange command, and it starts the once ad's player screen and
 * creates its surface. Every wait goes through waitFor, which moves the main looper along with
 * real time. The finally block always stops the server.
 */
package com.alteto.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alteto.once.OnceVideoPlayer;
import com.alteto.stubs.AdNetworkStub;
import com.alteto.stubs.WebViewStandIn;
import com.alteto.unit.Parameter;
import com.alteto.unit.VideoSrc;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the example app under Robolectric against the stand-in ad network (the README's example
 * command) and prints what the app's listeners heard and what the server received. It does the
 * host's part only: the server, the SDK's settings pointed at it, the banner page's own timer
 * asking for the next banner, and the device playing the once ad's video on its screen's surface.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdNetworkStub server = new AdNetworkStub();
        try {
            // Set before the activity is built, because onCreate already requests the banner.
            Parameter.xmlUrl = server.url("/banner/sendXml.php");
            Parameter.onceAdXml = server.url("/once/sendXml.php");
            Parameter.video_log = server.url("/ping/video_log.php");
            VideoSrc.videoInfoUrl = server.url("/get_video_info");
            Intent intent = new Intent().putExtra(ExampleActivity.APPID, "example-app");
            final ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            waitFor(() -> !app.heard.isEmpty());
            // Only when the first banner came in; after a failure the run goes straight to the
            // video ad.
            if (app.heard.contains("onGetBanner")) {
                WebView page = (WebView) ((ViewGroup) app.adView.getChildAt(0)).getChildAt(0);
                // Loading the command URL into the page is how the banner asks to switch; the
                // second banner then becomes the one showing.
                WebViewStandIn.navigate(page, Parameter.cmdUrl + "BannerChange");
                waitFor(() -> app.adView.getShowing() == 2);
                WebView shown = (WebView) ((ViewGroup) app.adView.getChildAt(1)).getChildAt(0);
                System.out.println("Banner " + app.adView.getShowing() + " shows: " + WebViewStandIn.of(shown).page);
            }
            // The once video ad: the device can play the ad's video; the button prepares and plays it.
            String video = server.url("/video/once.mp4");
            // Robolectric's media player only knows media registered here: 4000 ms long and ready
            // 100 ms after prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 100));
            server.action("a0", "openOnceVideo|" + video + "|url", 1, 2);
            app.playButton.performClick();
            // The SDK either starts the player screen or reports onNoVideo; only the first leads
            // to playback.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || app.heard.contains("onNoVideo"));
            Intent played = shadowOf(app).getNextStartedActivity();
            if (played != null) {
                // Robolectric records started activities without launching them, so the player
                // screen is built here from the recorded intent.
                ActivityController<OnceVideoPlayer> screen = Robolectric.buildActivity(OnceVideoPlayer.class, played).setup();
                waitFor(() -> surface(screen.get().getWindow().getDecorView()) != null);
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(screen.get().getWindow().getDecorView())).getFakeSurfaceHolder();
                // The fake holder never creates its surface by itself, so each registered callback
                // is handed it here.
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                // Waits for the player screen to finish itself, then destroys it before waiting
                // for onVideoFinish.
                waitFor(() -> screen.get().isFinishing());
                screen.destroy();
                waitFor(() -> app.heard.contains("onVideoFinish"));
            }
            System.out.println("The app heard:");
            for (String event : app.heard) {
                System.out.println("  " + event);
            }
            System.out.println("The ad network received:");
            for (AdNetworkStub.Request request : server.requests) {
                System.out.println("  " + request);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits for the SDK's threads, the device's clock moving on with the real one. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds without throwing; the caller's later checks show whether the
        // condition held.
        long end = System.currentTimeMillis() + 10000;
        long last = System.nanoTime();
        do {
            Thread.sleep(10);
            long now = System.nanoTime();
            // Runs the main looper's due messages for exactly the real time just slept, so delayed
            // posts fall due in step with the SDK's own threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * Depth-first search that returns the first SurfaceView found under view, or null.
     */
    static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
