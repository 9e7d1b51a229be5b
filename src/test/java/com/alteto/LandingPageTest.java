package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: openAdView opens the landing page; its page can close it. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Test
    public void openAdViewShowsTheLandingPageAndCloseAdViewEndsIt() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        HodoADView view = CommandBridgeTest.adView(app);

        CommandBridgeTest.command(view.banner1, "openAdView|http://127.0.0.1:1/landing.html");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("landingpage", started.getStringExtra("type"));
        ADActivity page = Robolectric.buildActivity(ADActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:1/landing.html", shadowOf(page.webView.webView).getLastLoadedUrl());

        CommandBridgeTest.command(page.webView, "closeAdView");
        assertTrue(page.isFinishing());
    }
}
