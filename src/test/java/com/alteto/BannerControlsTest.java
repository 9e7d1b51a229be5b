/*
 * Drives a banner view that Host set up for app-1. It checks the controls through the last URL
 * each WebView loaded, the view's visibility, and what destroy releases. It also plays a rotation
 * frame by frame.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.Parameter;
import com.alteto.unit.Rotate3dAnimation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner view's controls. */
@RunWith(RobolectricTestRunner.class)
public class BannerControlsTest {
    @Rule
    public final Host host = new Host();

    static String last(BaseWebView banner) {
        return shadowOf(banner.webView).getLastLoadedUrl();
    }

    @Test
    public void controlsReachTheBanners() {
        HodoADView view = host.banner("app-1").adView;
        // pauseTime reaches both banners.
        view.pauseTime();
        assertEquals("javascript:hodo.pauseTime()", last(view.banner1));
        assertEquals("javascript:hodo.pauseTime()", last(view.banner2));
        // resumeTime reaches only banner1, the one showing, so banner2 still has pauseTime as its
        // last load.
        view.resumeTime();
        assertEquals("javascript:hodo.resumeTime()", last(view.banner1));
        assertEquals("javascript:hodo.pauseTime()", last(view.banner2));

        // The setup already posted once; this call makes the second post, and banner1 loads
        // Parameter.bannerUrl again.
        view.requestBanner();
        Host.until(() -> host.received("/banner/sendad.php").size() == 2);
        assertEquals(2, Collections.frequency(Host.page(view.banner1).loaded, Parameter.bannerUrl));

        view.closeBanne();
        assertEquals(View.GONE, view.getVisibility());
        view.openBanner();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.banner1.getVisibility());
        assertEquals(View.GONE, view.banner2.getVisibility());

        // destroy marks the view, destroys both WebViews and leaves no location listener
        // registered.
        view.destroy();
        assertTrue(view.isDestory);
        assertTrue(shadowOf(view.banner1.webView).wasDestroyCalled());
        assertTrue(shadowOf(view.banner2.webView).wasDestroyCalled());
        LocationManager locations = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(Collections.emptyList(), shadowOf(locations).getLocationUpdateListeners());
    }

    @Test
    public void pastTheRequestLimitTheBannerDisablesItself() {
        // With maxRequestNum 0, the setup post and the first requestBanner still go out. The
        // second call finds the view hiding itself and the app hearing onFailed, and no third post
        // is made.
        host.server.maxRequestNum = 0;
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        view.requestBanner();
        Host.until(() -> host.received("/banner/sendad.php").size() == 2);
        view.requestBanner();
        Host.until(() -> view.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("onGetBanner", "onFailed(net::ERR_UNKNOWN_URL_SCHEME)"), app.heard);
        assertEquals(2, host.received("/banner/sendad.php").size());
    }

    @Test
    public void rotationTurnsTheViewToItsEnd() {
        HodoADView view = host.banner("app-1").adView;
        // Sets a Rotate3dAnimation that turns the view from 0 to 90 degrees.
        view.rotationHoriztion(0, 90, view);
        Animation turn = view.getAnimation();
        assertTrue(turn instanceof Rotate3dAnimation);
        // Nothing draws here, so initialize, which makes the Camera, is called by hand.
        turn.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
        turn.setStartTime(0);
        Transformation t = new Transformation();
        // Still running at 500 ms and over by 1016 ms, so the turn's length lies in between.
        assertTrue(turn.getTransformation(500, t));
        turn.getTransformation(1000, t);
        assertFalse(turn.getTransformation(1016, t));
        assertTrue(turn.hasEnded());
    }
}
