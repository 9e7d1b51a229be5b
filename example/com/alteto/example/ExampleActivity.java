/*
 * Builds a screen with a banner view on top and a button below. The banner asks for ads as soon as
 * the screen is created. Each button press makes a fresh once ad, asks it to prepare, and plays it
 * when onPrepare arrives. Both listener interfaces are implemented here, and every callback only
 * appends its name to heard, plus the error text for onFailed.
 */
package com.alteto.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alteto.HodoADView;
import com.alteto.listener.HodoADListener;
import com.alteto.listener.OnceAdListener;
import com.alteto.once.Avivid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example app screen: a banner view that requests its ads, and a button that prepares the
 * once video ad and plays it when it is ready. What the app's listeners hear is kept in heard.
 */
public class ExampleActivity extends Activity implements HodoADListener, OnceAdListener {
    public static final String APPID = "appid";
    /**
     * Copy-on-write, so another thread can read or iterate it while callbacks keep appending, as
     * ExampleRun does while it waits.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    public HodoADView adView;
    public Avivid onceAd;
    public Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appid = getIntent().getStringExtra(APPID);
        // Without the extra the screen still runs, under the app id example-app.
        if (appid == null) {
            appid = "example-app";
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        adView = new HodoADView(this);
        adView.setListener(this);
        layout.addView(adView);
        playButton = new Button(this);
        playButton.setText("Play video ad");
        final String onceAppid = appid;
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press replaces onceAd, so onPrepare plays the ad from the latest press.
                onceAd = new Avivid(ExampleActivity.this, onceAppid);
                onceAd.setOnceAdListener(ExampleActivity.this);
                onceAd.perpareAD();
            }
        });
        layout.addView(playButton);
        setContentView(layout);
        adView.requestAD(appid);
    }

    public void onGetBanner() {
        heard.add("onGetBanner");
    }

    public void onFailed(String error) {
        heard.add("onFailed(" + error + ")");
    }

    public void onBannerChange() {
        heard.add("onBannerChange");
    }

    public void onPrepare() {
        heard.add("onPrepare");
        // playVideo is posted to the main thread, whichever thread reports onPrepare.
        runOnUiThread(new Runnable() {
            public void run() {
                onceAd.playVideo();
            }
        });
    }

    public void onPlayVideo() {
        heard.add("onPlayVideo");
    }

    public void onVideoFinish() {
        heard.add("onVideoFinish");
    }

    public void onNoVideo() {
        heard.add("onNoVideo");
    }
}
