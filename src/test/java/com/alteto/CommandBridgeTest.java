/*
 * Every case sends commands the way a banner page does, through Host.command on a banner of the
 * example app. It then checks the result on the device side: the JavaScript callback loaded back
 * into the page, a started intent, a dialog, a toast, a file, a media player or the vibrator.
 * Robolectric shadows supply the device facts that the answers are built from.
 */
package com.alteto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import com.alteto.example.ExampleActivity;
import com.alteto.stubs.WebViewStandIn;
import com.alteto.unit.Parameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

/** The page's command bridge, reached as a banner page calls it. */
@RunWith(RobolectricTestRunner.class)
public class CommandBridgeTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void deviceInfoCommandsAnswerOnThePage() {
        ExampleActivity app = host.banner("app-1");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The wifi info is given a fixed MAC, so getDeviceMacAddress has a known answer.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:aa:bb:cc");
        // One launcher app is registered, so isHasApp can find one package and miss the other.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, game);
        BaseWebView banner = app.adView.banner1;

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // The size answer is width then height in pixels, joined by a comma.
        assertEquals("javascript:hodo.getDeviceSizeCallBackHandler('" + dm.widthPixels + "," + dm.heightPixels + "');",
                Host.command(banner, "getDeviceSize"));
        assertEquals("javascript:hodo.getDeviceUDIDCallBackHandler('" + Host.IMEI + "');", Host.command(banner, "getDeviceUDID"));
        assertEquals("javascript:hodo.getDeviceMacAddressCallBackHandler('02:00:00:aa:bb:cc');",
                Host.command(banner, "getDeviceMacAddress"));
        // One Y or N per asked package, in the order asked, joined by a comma.
        assertEquals("javascript:hodo.isHasAppCallBackHandler('Y,N');",
                Host.command(banner, "isHasApp|com.example.game|com.example.none"));
    }

    @Test
    public void setVidAndChangeUrlAreKeptAcrossARestart() {
        BaseWebView banner = host.banner("app-1").adView.banner1;
        Host.command(banner, "setVid|v-7");
        // A URL on another path that ends in the command URL plus getVid still reaches the bridge,
        // and the answer comes back as the page's last load.
        WebViewStandIn.navigate(banner.webView, host.server.url("/page/") + Parameter.cmdUrl + "getVid");
        assertEquals("javascript:hodo.getVidCallBackHandler('v-7');", shadowOf(banner.webView).getLastLoadedUrl());
        // changeUrl moves the init address to the given URL.
        Host.command(banner, "changeUrl|" + host.server.url("/moved/sendXml.php"));

        // Clearing the in-memory values shows that the restart reads them back from what was
        // saved.
        Parameter.vid = "";
        Parameter.xmlUrl = "";
        BaseWebView restarted = host.banner("app-1").adView.banner1;
        // The restarted app posts its init to the moved address, carrying the kept vid.
        assertEquals(1, host.received("/moved/sendXml.php").size());
        assertEquals("v-7", host.received("/moved/sendXml.php").get(0).form.get("vid"));
        assertEquals("javascript:hodo.getVidCallBackHandler('v-7');", Host.command(restarted, "getVid"));
    }

    @Test
    public void bannerStateCommands() {
        HodoADView view = host.banner("app-1").adView;
        // setBannerType sets the banner's adid and type, and also makes the id the global nowadid.
        Host.command(view.banner1, "setBannerType|ad-3|1");
        assertEquals("ad-3", view.banner1.adid);
        assertEquals("1", view.banner1.bannerType);
        assertEquals("ad-3", Parameter.nowadid);
        // The size arguments become the banner's layout width and height.
        Host.command(view.banner1, "setBannerSize|300|250");
        assertEquals(300, view.banner1.getLayoutParams().width);
        assertEquals(250, view.banner1.getLayoutParams().height);

        // disable hides the whole view and marks the init as disabled; enable shows it again.
        Host.command(view.banner1, "disable");
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(view.initIsDisable);
        Host.command(view.banner1, "enable");
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void commandsHandTheUserToTheDevicesApps() {
        ExampleActivity app = host.banner("app-1");
        BaseWebView banner = app.adView.banner1;
        // openURL starts a view intent for the address.
        Host.command(banner, "openURL|http://shop.example/item");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://shop.example/item"), view.getData());
        Host.command(banner, "phone|0912345678");
        assertEquals(Uri.parse("tel:0912345678"), shadowOf(app).getNextStartedActivity().getData());
        // The sms body is URL-decoded, so %20 becomes a space.
        Host.command(banner, "sms|0912345678|see%20you");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:0912345678"), sms.getData());
        assertEquals("see you", sms.getStringExtra("sms_body"));
        // email starts an intent that carries the mail intent as EXTRA_INTENT, with subject and
        // body URL-decoded.
        Host.command(banner, "email|ads@shop.example|Hello%21|Body%20text");
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"ads@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));

        // sms without a number starts nothing.
        Host.command(banner, "sms");
        assertNull(shadowOf(app).getNextStartedActivity());

        Host.command(banner, "alert|Sale|Half price today");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Sale", shadowOf(alert).getTitle().toString());
        assertEquals("Half price today", shadowOf(alert).getMessage().toString());
        Host.command(banner, "vibrate");
        // vibrate runs the vibrator for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void savePhotoWritesUnderDownloadAndRefusesABadName() throws Exception {
        BaseWebView banner = host.banner("app-1").adView.banner1;
        // The download folder is made here before any save.
        File download = new File(Environment.getExternalStorageDirectory(), "download");
        download.mkdirs();
        // The name ../cat.png still ends up as cat.png inside download.
        Host.command(banner, "savePhoto|" + host.server.url("/img/cat.png") + "|../cat.png");
        File saved = new File(download, "cat.png");
        Host.until(() -> ShadowToast.showedToast("下載完成..\n路徑:/download/cat.png"));
        // A PNG starts with byte 0x89, so the first byte shows the served image was written.
        assertEquals((byte) 0x89, Files.readAllBytes(saved.toPath())[0]);
        assertTrue(ShadowToast.showedToast("下載中..."));

        // A name of .. is refused before any request goes out, and it adds no toast: the two shown
        // are from the first save.
        Host.command(banner, "savePhoto|" + host.server.url("/img/dots.png") + "|..");
        assertTrue(host.received("/img/dots.png").isEmpty());
        assertEquals(2, ShadowToast.shownToastCount());

        // A 404 shows the failure toast and no done toast.
        host.server.fail("/img/gone.png", 404);
        Host.command(banner, "savePhoto|" + host.server.url("/img/gone.png") + "|gone.png");
        Host.until(() -> ShadowToast.showedToast("下載失敗..."));
        assertFalse(ShadowToast.showedToast("下載完成..."));
    }

    @Test
    public void audioAndNavigationCommands() {
        ExampleActivity app = host.banner("app-1");
        BaseWebView banner = app.adView.banner1;
        String song = host.server.url("/audio/song.mp3");
        // Registers the song with Robolectric's media player as 60 seconds long and ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE has the shadow act like a device's player when a call comes in the wrong
            // state.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // playAudio, pauseAudio and resumeAudio all act on the first player created.
        Host.command(banner, "playAudio|" + song);
        assertTrue(players.get(0).isPlaying());
        Host.command(banner, "pauseAudio");
        assertFalse(players.get(0).isPlaying());
        Host.command(banner, "resumeAudio");
        assertTrue(players.get(0).isPlaying());

        String next = host.server.url("/banner/next.html");
        // Navigating to a second page gives the WebView history, so goBack and goForward each run
        // once.
        WebViewStandIn.navigate(banner.webView, next);
        Host.until(() -> banner.webView.canGoBack());
        Host.command(banner, "goBack");
        Host.command(banner, "goForward");
        assertEquals(1, shadowOf(banner.webView).getGoBackInvocations());
        assertEquals(1, shadowOf(banner.webView).getGoForwardInvocations());
        // loadVideoXml loads nothing into the page.
        int loads = Host.page(banner).loaded.size();
        Host.command(banner, "loadVideoXml");
        assertEquals(loads, Host.page(banner).loaded.size());

        // After destroy, hiding the view still sets the banner's isVisable flag to false.
        app.adView.destroy();
        app.adView.setVisibility(View.GONE);
        assertFalse(banner.isVisable);
    }
}
