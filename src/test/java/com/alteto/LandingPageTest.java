package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alteto.example.ExampleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: openAdView opens the landing page; its page can close it. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void openAdViewShowsTheLandingPageAndCloseAdViewEndsIt() {
        ExampleActivity app = host.banner("app-1");
        String landing = host.server.url("/landing/shop.html");
        Host.command(app.adView.banner1, "openAdView|" + landing);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("landingpage", started.getStringExtra("type"));
        ADActivity page = Robolectric.buildActivity(ADActivity.class, started).setup().get();
        assertEquals(landing, shadowOf(page.webView.webView).getLastLoadedUrl());

        Host.command(page.webView, "closeAdView");
        assertTrue(page.isFinishing());
    }
}
