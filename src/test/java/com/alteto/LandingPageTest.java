/*
 * Covers the openAdView command: it starts ADActivity with type "landingpage", and the screen
 * loads the URL with a progress bar that goes away once loading ends. The closeAdView command from
 * the page finishes the screen. A page that fails shows an error page through loadDataWithBaseURL.
 * When openAdView comes from a SplashaActivity's page, the splash finishes as the landing page
 * opens. open checks the started intent and builds the screen from it.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alteto.example.ExampleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** openAdView opens the landing page; its page can close it. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    /**
     * Gives each test a new server and cleared SDK statics.
     */
    @Rule
    public final Host host = new Host();

    static ADActivity open(ExampleActivity app, BaseWebView from, String url) {
        Host.command(from, "openAdView|" + url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("landingpage", started.getStringExtra("type"));
        // Only create runs, so the checks below use just what the screen builds there.
        return Robolectric.buildActivity(ADActivity.class, started).create().get();
    }

    @Test
    public void openAdViewShowsTheLandingPageAndCloseAdViewEndsIt() {
        ExampleActivity app = host.banner("app-1");
        String landing = host.server.url("/landing/shop.html");
        ADActivity page = open(app, app.adView.banner1, landing);
        assertEquals(landing, shadowOf(page.webView.webView).getLastLoadedUrl());
        // The bar shows while the page loads; the wait below ends once loading is over and the bar
        // is GONE.
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        Host.until(() -> page.progressBar.getVisibility() == View.GONE);

        Host.command(page.webView, "closeAdView");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageThatFailsShowsTheConnectionErrorPage() {
        ExampleActivity app = host.banner("app-1");
        // The server is told to fail this path, so loading the landing page ends in an error.
        host.server.fail("/landing/gone.html", 0);
        ADActivity page = open(app, app.adView.banner1, host.server.url("/landing/gone.html"));
        Host.until(() -> shadowOf(page.webView.webView).getLastLoadDataWithBaseURL() != null);
        // The error page is loaded as data rather than from a URL, so its text is read from the
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf(page.webView.webView).getLastLoadDataWithBaseURL().data.contains("連線錯誤"));
    }

    @Test
    public void openedFromASplashTheSplashCloses() {
        ExampleActivity app = host.banner("app-1");
        // The trailing fields give the splash's placement and a 320x50 size; the splash is built
        // from the intent this starts.
        Host.command(app.adView.banner1, "openSplashAdView|" + host.server.url("/splash/page.html") + "|CENTER|TOP|320|50|0");
        SplashaActivity splash = Robolectric.buildActivity(SplashaActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The splash's page must have loaded before it can send commands.
        Host.until(() -> Host.page(splash.webView).page != null);
        Host.command(splash.webView, "openAdView|" + host.server.url("/landing/shop.html"));
        assertEquals(ADActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
