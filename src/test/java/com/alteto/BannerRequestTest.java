/*
 * Each case starts the example app against the stub server through Host. It checks the posts the
 * app sent, which banner shows, and the listener calls the app heard.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.stubs.AdNetworkStub;
import com.alteto.unit.Parameter;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** requestAD, the two banners taking turns, and failures reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class BannerRequestTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void requestAdShowsBannersThatTakeTurns() {
        // A saved getXMLDate is read back into Parameter.getXMLDate when the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("hodo", Context.MODE_PRIVATE).edit().putLong("getXMLDate", 1234L).commit();
        ExampleActivity app = host.banner("app-1");
        assertEquals(1234L, Parameter.getXMLDate.getTime());
        Map<String, String> init = host.received("/banner/sendXml.php").get(0).form;
        assertEquals("app-1", init.get("appid"));
        assertEquals("1.4.2", init.get("sdkversion"));
        assertEquals("android", init.get("os"));
        AdNetworkStub.Request post = host.received("/banner/sendad.php").get(0);
        // The banner post carries the same form fields as the init post, because the init data is
        // reused for it.
        assertEquals(init.keySet(), post.form.keySet());
        assertEquals("app-1", post.form.get("appid"));
        HodoADView view = app.adView;
        assertTrue(Host.page(view.banner1).page.contains("banner for app-1"));
        assertEquals(1, view.getShowing());

        // BannerChange from the page moves the view to banner2, and the app hears onBannerChange
        // after onGetBanner.
        Host.command(view.banner1, "BannerChange");
        Host.until(() -> view.getShowing() == 2);
        assertTrue(Host.page(view.banner2).page.contains("banner for app-1"));
        assertEquals(View.VISIBLE, view.banner2.getVisibility());
        assertEquals(Arrays.asList("onGetBanner", "onBannerChange"), app.heard);

        // With auto refresh off, BannerChange neither posts for a banner nor switches.
        view.setAutoRefresh(false);
        Host.command(view.banner2, "BannerChange");
        assertEquals(2, host.received("/banner/sendad.php").size());
        assertEquals(2, view.getShowing());
    }

    @Test
    public void failuresReachTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app hears no internet and nothing reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("onFailed(no internet...)"), host.app("app-1").heard);
        assertTrue(host.server.requests.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A 500 on the init post reaches the app as the init failure message.
        host.server.fail("/banner/sendXml.php", 500);
        ExampleActivity app = host.app("app-1");
        Host.until(() -> !app.heard.isEmpty());
        assertEquals(Arrays.asList("onFailed(init no ad banne!)"), app.heard);
    }

    @Test
    public void aBannerPageThatFailsClosesTheView() {
        // A failure code of 0 on the banner page reaches the app as a SocketException message and
        // hides the view.
        host.server.fail("/banner/sendad.php", 0);
        ExampleActivity app = host.app("app-1");
        Host.until(() -> !app.heard.isEmpty());
        assertTrue(app.heard.get(0).startsWith("onFailed(java.net.SocketException"));
        assertEquals(View.GONE, app.adView.getVisibility());
    }

    @Test
    public void disableInTheInitReplyRequestsNoBanner() {
        // disable among the init reply's commands gives the same init failure and no banner post.
        host.server.exe.add("disable");
        ExampleActivity app = host.app("app-1");
        Host.until(() -> !app.heard.isEmpty());
        assertEquals(Arrays.asList("onFailed(init no ad banne!)"), app.heard);
        assertTrue(host.received("/banner/sendad.php").isEmpty());
    }
}
