/*
 * A banner tap posts the ad id, type and app id to click_recv and keeps the id in the hodo_ck
 * prefs. Once the view is hidden and shown again, the stay time is posted and the id removed.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alteto.example.ExampleActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on the banner posts the click; the view showing again posts the stay time. */
@RunWith(RobolectricTestRunner.class)
public class ClickLogTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void aTapIsLoggedAndTheStayTimeFollows() {
        ExampleActivity app = host.banner("app-1");
        HodoADView view = app.adView;
        // Makes ad-9 of type 0 the banner's current ad, which the click then reports.
        Host.command(view.banner1, "setBannerType|ad-9|0");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP is enough to count as a tap.
        view.banner1.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.until(() -> !host.received("/banner/click_recv.php").isEmpty());
        Map<String, String> click = host.received("/banner/click_recv.php").get(0).form;
        assertEquals("ad-9", click.get("adid"));
        assertEquals("0", click.get("type"));
        assertEquals("app-1", click.get("appid"));
        SharedPreferences saved = app.getSharedPreferences("hodo_ck", Context.MODE_PRIVATE);
        assertEquals("ad-9", saved.getString("adid", ""));

        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The id leaving the prefs marks the stay post as done.
        Host.until(() -> !saved.contains("adid"));
        Map<String, String> stay = host.received("/banner/click_stay.php").get(0).form;
        assertEquals("ad-9", stay.get("adid"));
        // Only a non-negative count is checked, since the elapsed time varies.
        assertTrue(Integer.parseInt(stay.get("staytime")) >= 0);
    }
}
