/*
 * Drives the openSplashAdView and closeSplashAdView commands through the banner web view and
 * inspects the SplashaActivity each open starts. The splash helper sends the pipe-separated
 * command and takes the next intent the app started. When there is one, it builds and sets up that
 * activity, so a null result means the SDK started no splash. The tests cover placement and sizing
 * from the arguments, the conditions that block opening, and the ways a splash closes.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** openSplashAdView shows a web splash over the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final Host host = new Host();

    /**
     * Both page loads and javascript: calls into the banner show up here as the last URL the
     * shadowed WebView was asked to load.
     */
    static String last(BaseWebView banner) {
        return shadowOf(banner.webView).getLastLoadedUrl();
    }

    static SplashaActivity splash(ExampleActivity app, String args) {
        Host.command(app.adView.banner1, "openSplashAdView|" + args);
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // command started.
        return started == null ? null : Robolectric.buildActivity(SplashaActivity.class, started).setup().get();
    }

    @Test
    public void openSplashAdViewShowsThePageOverTheAppUntilClosed() {
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        view.setBannerPositionType(HodoADView.UNSET);
        String url = host.server.url("/splash/page.html");
        // After the URL come the horizontal and vertical alignment, the width, the height and a
        // trailing 0. With an UNSET banner position the sizes are scaled by display density, so
        // 300|100 gives 300*density by 100*density pixels, aligned right and bottom.
        SplashaActivity shown = splash(app, url + "|RIGHT|BOTTOM|300|100|0");
        assertEquals(url, last(shown.webView));
        assertEquals("javascript:hodo.pauseTime()", last(view.banner1));
        float density = app.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) shown.webView.getLayoutParams();
        assertEquals((int) (300 * density), placed.width);
        assertEquals((int) (100 * density), placed.height);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // A second open while a splash is showing starts nothing.
        assertNull(splash(app, url + "|LEFT|TOP|320|50|0"));

        Host.command(view.banner1, "closeSplashAdView");
        assertTrue(shown.isFinishing());
        // Closing clears the shared Parameter.isSplasha flag and resumes the banner's timer,
        // reversing the pauseTime call sent to the banner on open.
        assertFalse(Parameter.isSplasha);
        assertEquals("javascript:hodo.resumeTime()", last(view.banner1));
    }

    @Test
    public void itOpensOnlyOverAVisibleRunningBannerWithNoAdScreen() {
        ExampleActivity app = host.banner("app-1");
        String args = host.server.url("/splash/page.html") + "|CENTER|TOP|320|50|0";
        // Each blocking condition is set, checked and undone in turn. Only the last call, with the
        // banner visible, its timer running and no ad screen open, may start a splash.
        app.adView.setVisibility(View.INVISIBLE);
        assertNull(splash(app, args));
        app.adView.setVisibility(View.VISIBLE);
        app.adView.pauseTime();
        assertNull(splash(app, args));
        app.adView.resumeTime();
        Parameter.isAdActivity = true;
        assertNull(splash(app, args));
        Parameter.isAdActivity = false;
        assertTrue(splash(app, args) != null);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aWrapContentSplashStaysWrapContentOnADenseDevice() {
        ExampleActivity app = host.banner("app-1");
        // Width and height of -1 must come out as WRAP_CONTENT, not scaled by the xxhdpi density.
        SplashaActivity shown = splash(app, host.server.url("/splash/page.html") + "|CENTER|TOP|-1|-1|0");
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) shown.webView.getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, placed.width);
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, placed.height);
    }

    @Test
    public void aBannerSizedSplashFollowsTheBannersPosition() {
        ExampleActivity app = host.banner("app-1");
        app.adView.setBannerPositionType(HodoADView.BANNER_BOTTOM);
        // With a BANNER_BOTTOM position the splash takes the banner's width and keeps the 320:100
        // aspect, so a bannerWidth of 960 gives a height of 300. It aligns to the parent bottom
        // despite the TOP argument, while CENTER still centres it horizontally.
        SplashaActivity shown = splash(app, host.server.url("/splash/page.html") + "|CENTER|TOP|320|100|0");
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) shown.webView.getLayoutParams();
        assertEquals(Parameter.bannerWidth, placed.width);
        assertEquals((int) (Parameter.bannerWidth / 320f * 100), placed.height);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, placed.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, placed.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void aTapOutsideOrAPageErrorClosesIt() {
        ExampleActivity app = host.banner("app-1");
        SplashaActivity tapped = splash(app, host.server.url("/splash/page.html") + "|CENTER|TOP|320|50|0");
        // A tap on the root layout around the page closes the splash.
        tapped.rootLayout.performClick();
        assertTrue(tapped.isFinishing());

        // Status 0 makes the server drop the connection unanswered, so the page load fails and the
        // splash finishes on its own. The test waits for this, then checks that the flag was
        // cleared.
        host.server.fail("/splash/broken.html", 0);
        SplashaActivity broken = splash(app, host.server.url("/splash/broken.html") + "|CENTER|TOP|320|50|0");
        Host.until(broken::isFinishing);
        assertFalse(Parameter.isSplasha);
    }
}
