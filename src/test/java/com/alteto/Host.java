/*
 * Acts as a JUnit rule: before sets up each test and after stops the network server even when the
 * test fails. before grants READ_PHONE_STATE, gives the phone an IMEI, starts an AdNetworkStub,
 * points every static URL the SDK reads at it, and resets the SDK's static fields. The static
 * helpers act for the device or the page. command navigates a banner's web view to
 * Parameter.cmdUrl plus a command and drains the main looper, media and player register playable
 * URLs, surface fires SurfaceView callbacks, and until polls the SDK's threads. The instance
 * helpers read back what the server received.
 */
package com.alteto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.example.ExampleRun;
import com.alteto.stubs.AdNetworkStub;
import com.alteto.stubs.WebViewStandIn;
import com.alteto.unit.Parameter;
import com.alteto.unit.VideoSrc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the tests: the stand-in ad network with the SDK's settings pointed at it,
 * the SDK's static state as a new process has it, the example app, and waiting for the SDK's
 * threads.
 */
public class Host extends ExternalResource {
    /** The phone's IMEI, readable as the manifest's READ_PHONE_STATE allows. */
    public static final String IMEI = "350000000000042";
    /**
     * ARGB values in the int form that Bitmap.getPixel returns, for comparing with colour().
     */
    public static final int RED = 0xffc62828;
    public static final int GREEN = 0xff2e7d32;
    public static final int GREY = 0xff212121;
    /**
     * Created anew in before and stopped in after, so it is null outside a running test.
     */
    public AdNetworkStub server;

    @Override
    protected void before() throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        shadowOf(device).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // From here the telephony service reports IMEI as the device id.
        shadowOf((TelephonyManager) device.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        server = new AdNetworkStub();
        // These URLs are set before any activity is built, so every request the SDK makes reaches
        // this test's server.
        Parameter.xmlUrl = server.url("/banner/sendXml.php");
        Parameter.onceAdXml = server.url("/once/sendXml.php");
        Parameter.video_log = server.url("/ping/video_log.php");
        Parameter.actionClick = server.url("/banner/video_click.php");
        VideoSrc.videoInfoUrl = server.url("/get_video_info");
        // One chained assignment sets all five fields to "". Along with the lines below, it gives
        // a fresh process's values, so one test's flags, banner or players don't carry into the
        // next.
        Parameter.bannerUrl = Parameter.recvLog = Parameter.stayLog = Parameter.vid = Parameter.nowadid = "";
        Parameter.isSplasha = Parameter.isAdActivity = Parameter.isUpload = Parameter.isUploadVideoLog = false;
        Parameter.hodoview = null;
        Parameter.tempBanner = null;
        RequestConuter.startDate = null;
        // Clearing both shared players means a wait on mediaPlayer != null only sees a player made
        // in the current test.
        VideoPool.isPrepare = false;
        VideoPool.mediaPlayer = null;
        SVideoActivity.mediaPlayer = null;
    }

    @Override
    protected void after() {
        // ExternalResource calls after from a finally block, so the server stops even when an
        // assertion fails.
        server.stop();
    }

    /**
     * setup runs create, start and resume; nothing here waits for the SDK, so use banner when a
     * shown banner is needed.
     */
    public ExampleActivity app(String appid) {
        Intent intent = new Intent().putExtra(ExampleActivity.APPID, appid);
        return Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
    }

    /** The example app with its first banner shown. */
    public ExampleActivity banner(String appid) {
        final ExampleActivity app = app(appid);
        // The example app records its callbacks in heard; onGetBanner marks the first banner as
        // delivered.
        until(() -> app.heard.contains("onGetBanner"));
        return app;
    }

    public List<AdNetworkStub.Request> received(String path) {
        return server.received(path);
    }

    /** Waits for the SDK's threads as the example does, the device's clock moving with the real one. */
    public static void until(BooleanSupplier condition) {
        // An interrupt is turned into an AssertionError so that callers need no throws clause.
        try {
            ExampleRun.waitFor(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // waitFor may return without the condition holding, so it is checked once more and a
        // timeout fails the test.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The device can play url: Robolectric's player knows its length and takes 100 ms to prepare it. */
    public static void media(String url, int millis) {
        // MediaInfo takes the duration and the preparation delay, so every registered URL takes
        // 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 100));
    }

    /** A player of the device, prepared on url, as a VideoView hands it to its listeners. */
    static MediaPlayer player(String url) throws IOException {
        // The length is fixed at 30000 ms, and prepare() is the synchronous call, so the player
        // comes back already prepared.
        media(url, 30000);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        return player;
    }

    /** The device makes (or takes away) a SurfaceView's surface. */
    public static void surface(SurfaceView view, boolean created) {
        // The fake holder keeps the callbacks the code under test added; every one of them gets
        // the same created or destroyed call.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** The action reports of one type that path received. */
    public List<Map<String, String>> reports(String path, String actiontype) {
        // Requests with no actiontype field never match, because equals(null) is false.
        List<Map<String, String>> found = new ArrayList<>();
        for (AdNetworkStub.Request request : server.received(path)) {
            if (actiontype.equals(request.form.get("actiontype"))) {
                found.add(request.form);
            }
        }
        return found;
    }

    /** The banner page runs an action XML from the server. */
    public String exeXml(BaseWebView banner) {
        // The XML served at this path is whatever earlier server.action calls built; the URL is
        // answered so tests can compare against it.
        String url = server.url("/ads/action.xml");
        command(banner, "exeXml|" + url);
        return url;
    }

    /** The colour a button's placeholder art shows near its top (red MUTE, green SOUND). */
    public static int colour(View button) {
        // Throws ClassCastException unless the background is a BitmapDrawable, and (35, 10) must
        // lie inside its bitmap.
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(35, 10);
    }

    static WebViewStandIn page(BaseWebView banner) {
        return WebViewStandIn.of(banner.webView);
    }

    /** The banner's page calls a command, as its script would; answers the page's last URL. */
    static String command(BaseWebView banner, String cmd) {
        // Idling the main looper runs the work the command posts, so the caller sees its effects
        // as soon as this returns.
        WebViewStandIn.navigate(banner.webView, Parameter.cmdUrl + cmd);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> loaded = page(banner).loaded;
        // Answers null when the page has loaded nothing yet.
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }
}
