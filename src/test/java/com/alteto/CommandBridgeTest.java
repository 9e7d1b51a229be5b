package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.alteto.unit.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** Job 4: the page's command bridge, reached as a banner page calls it. */
@RunWith(RobolectricTestRunner.class)
public class CommandBridgeTest {

    /** Builds an app screen holding a HodoADView with its two banners, as the SDK creates them. */
    static HodoADView adView(Activity activity) {
        HodoADView view = new HodoADView(activity);
        activity.setContentView(view);
        HodoADView.access$000(view);
        return view;
    }

    /** What the page does: navigates to a command URL, which the banner's client takes. */
    static String command(BaseWebView banner, String cmd) {
        WebView web = banner.webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Parameter.cmdUrl + cmd);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void deviceInfoCommandsAnswerOnThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("350000000000042");
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:aa:bb:cc");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, game);
        BaseWebView banner = adView(activity).banner1;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals("javascript:hodo.getDeviceSizeCallBackHandler('" + dm.widthPixels + "," + dm.heightPixels + "');",
                command(banner, "getDeviceSize"));
        assertEquals("javascript:hodo.getDeviceUDIDCallBackHandler('350000000000042');", command(banner, "getDeviceUDID"));
        assertEquals("javascript:hodo.getDeviceMacAddressCallBackHandler('02:00:00:aa:bb:cc');",
                command(banner, "getDeviceMacAddress"));
        command(banner, "setVid|v-7");
        assertEquals("javascript:hodo.getVidCallBackHandler('v-7');", command(banner, "getVid"));
        assertEquals("javascript:hodo.isHasAppCallBackHandler('Y,N');",
                command(banner, "isHasApp|com.example.game|com.example.none"));
    }
}
