package com.alteto.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alteto.stubs.AdNetworkStub;
import com.alteto.stubs.WebViewStandIn;
import com.alteto.unit.Parameter;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example app under Robolectric against the stand-in ad network (the README's example
 * command) and prints what the app's listeners heard and what the server received. It does the
 * host's part only: the server, the SDK's settings pointed at it, and the banner page's own timer
 * asking for the next banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdNetworkStub server = new AdNetworkStub();
        try {
            Parameter.xmlUrl = server.url("/banner/sendXml.php");
            Parameter.onceAdXml = server.url("/once/sendXml.php");
            Parameter.video_log = server.url("/ping/video_log.php");
            Intent intent = new Intent().putExtra(ExampleActivity.APPID, "example-app");
            final ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            waitFor(() -> !app.heard.isEmpty());
            if (app.heard.contains("onGetBanner")) {
                WebView page = (WebView) ((ViewGroup) app.adView.getChildAt(0)).getChildAt(0);
                WebViewStandIn.navigate(page, Parameter.cmdUrl + "BannerChange");
                waitFor(() -> app.adView.getShowing() == 2);
                WebView shown = (WebView) ((ViewGroup) app.adView.getChildAt(1)).getChildAt(0);
                System.out.println("Banner " + app.adView.getShowing() + " shows: " + WebViewStandIn.of(shown).page);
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
