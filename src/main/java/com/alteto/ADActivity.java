/*
 * Full-screen activity that shows an ad as a video, as a video above a web page, or as a web page
 * alone, picked by the "type" intent extra. onCreate builds a black RelativeLayout root, adds the
 * chosen content, puts a centered progress spinner over it and then sets the root as the content
 * view. For "xml_video" and "web_video" it works on a copy of PublicBean.tmpAction, and finish
 * reports the playback position in seconds to that copy. onPause and onResume save and restore the
 * video position, and onDestroy stops playback.
 */
package com.alteto;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;

import java.io.InputStream;

public class ADActivity extends Activity {
    BaseWebView webView;
    ImageButton muteButton;
    boolean musicOn;
    boolean isLoaded = false;
    int nowLevel;
    /**
     * Milliseconds from VideoView.getCurrentPosition, written in onPause and read in onResume; it
     * starts at 0, so the first onResume seeks to the beginning.
     */
    int savedPosition;
    RelativeLayout.LayoutParams progressLayoutParams;
    RelativeLayout.LayoutParams videoLayoutParams;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    /**
     * Given to the video container in setupWebVideo so the web view can be placed BELOW it;
     * RelativeLayout position rules refer to views by id.
     */
    final int VIDEO_LAYOUT_ID = 1;
    final int ZERO_VALUE = 0;
    HodoCmd cmd;
    String type;
    String path;
    String url;
    String video_type;
    VideoView videoView;
    /**
     * This class never assigns it; finish reads it to compute the playback position.
     */
    MediaPlayer mediaPlayer;
    DisplayMetrics metrics;
    ActionController actionController;
    Handler handler = new ActivityHandler(this);

    /**
     * These defaults are overwritten in onCreate by the intent extras.
     */
    public ADActivity() {
        path = "";
        type = "";
        url = "";
        musicOn = false;
        nowLevel = 0;
        video_type = "";
    }

    /**
     * 將自定義的View 放到Activity 中 進行播放
     */
    @Override
    protected void onCreate(Bundle arg) {
        super.onCreate(arg);
        // Must run before setContentView at the end of onCreate, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shared flag that stays true while this activity is open; finish clears it.
        Parameter.isAdActivity = true;
        ReLog.d("ADActivity", "onCreate");
        type = getIntent().getStringExtra("type");
        path = getIntent().getStringExtra("path");
        video_type = getIntent().getStringExtra("video_type");
        ReLog.d("ADActivity", "type=" + type);
        ReLog.d("ADActivity", "url=" + path);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every mode starts in landscape; only the plain web page branch switches to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        metrics = getResources().getDisplayMetrics();
        // The "type" extra picks one of four layouts: "video" plays path full screen, "xml_video"
        // and "web_video" also set up action reporting, and any other value loads path as a web
        // page.
        if (type.equals("video")) {  //直接播放影片
            setupVideo(path);
        } else if (type.equals("xml_video")) { //Xml 文件播放影片
            // Level passed on to video_finish in finish; defaults to 0 if the extra is missing.
            nowLevel = getIntent().getIntExtra("nowLevel", 0);
            // The copy, not the shared tmpAction, is what this activity reports to and what the
            // command object is bound to.
            actionController = PublicBean.tmpAction.copy();
            cmd = new HodoCmd(this);
            cmd.setActionController(actionController);
            ReLog.d("ADActivity",
                    "video_type=" + video_type);
            // "youtube" hands path to a VideoSrc whose listener continues the setup later, "url"
            // plays path directly, and any other value adds no video view.
            if (video_type.equals("youtube")) {
                VideoSrc videoSrc = new VideoSrc(path);
                videoSrc.setListener(new ADXmlVideoUrlListener(this));
                videoSrc.start();
            } else if (video_type.equals("url")) {
                setupVideo(path);
            }
        } else if (type.equals("web_video")) { //網頁播放影片
            ReLog.d("ADActivity", "web_video");
            nowLevel = getIntent().getIntExtra("nowLevel", 0);
            actionController = PublicBean.tmpAction.copy();
            cmd = new HodoCmd(this);
            cmd.setActionController(actionController);
            if (video_type.equals("youtube")) {
                ReLog.d("ADActivity", "youtube");
                VideoSrc videoSrc = new VideoSrc(path);
                videoSrc.setListener(new ADWebVideoUrlListener(this));
                videoSrc.start();
            } else if (video_type.equals("url")) {
                setupWebVideo(path);
            }
        } else {
            // Plain landing page: a type 2 BaseWebView fills the screen, with progress and errors
            // routed to this activity's listeners.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webView = new BaseWebView(this, 2);
            webView.setType(2);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setActivity(this);
            webView.setWebChromeClient(new ADWebProgressClient(this));
            webView.setBannerListener(new ADWebErrorListener(this));
            webView.loadUrl(path);
            rootLayout.addView(webView);
        }
        // The spinner is added after the content, so RelativeLayout draws it on top of the video
        // or web view.
        progressLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new ProgressBar(this);
        progressBar.setMax(100);
        rootLayout.addView(progressBar, progressLayoutParams);
        setContentView(rootLayout);
    }

    /**
     * Splits the screen in two: a top container holding the video and a mute button, and a web
     * view below it that fills the rest. For a 1920x1080 landscape display the container is
     * 1920x540.
     */
    final void setupWebVideo(String path) {
        RelativeLayout videoRelatieLayout = new RelativeLayout(this);
        videoRelatieLayout.setId(VIDEO_LAYOUT_ID);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels,
                metrics.heightPixels / 2);
        rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoView = new VideoView(this);
        videoView.setVideoURI(Uri.parse(path));
        videoView.requestFocus();
        videoView.setMediaController(new MediaController(this));
        videoLayoutParams = new RelativeLayout.LayoutParams
                (metrics.widthPixels, metrics.heightPixels / 2);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoRelatieLayout.addView(videoView, videoLayoutParams);
        // The prepared listener gets the container as well as the activity.
        videoView.setOnPreparedListener(new ADVideoPreparedListener(this, videoRelatieLayout));
        videoView.setOnCompletionListener(new ADCompletionNoopListener(this));
        muteButton = new ImageButton(this);
        muteButton.setBackgroundDrawable(getDrawable("/mute.png"));
        // The mute button is 35dp square with a 5dp top-left margin; at density 2.0 that is 70x70
        // pixels with 10-pixel margins.
        RelativeLayout.LayoutParams muteLayoutParams = new RelativeLayout.LayoutParams(
                (int) (35F * metrics.density),
                (int) (35F * metrics.density)
        );
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteLayoutParams.setMargins((int) (5F * metrics.density),
                (int) (5F * metrics.density), 0, 0);
        videoRelatieLayout.addView(muteButton, muteLayoutParams);
        muteButton.setOnClickListener(new ADMuteListener(this));
        rootLayout.addView(videoRelatieLayout, rootLayoutParams);
        webView = new BaseWebView(this, 2);
        webView.setType(2);
        webView.setActivity(this);
        webView.setWebChromeClient(new ADWebProgressClient(this));
        webView.setBannerListener(new ADWebErrorListener(this));
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Depends on the id set on the container, so the web page starts right under the video
        // half.
        webViewLayoutParams.addRule(RelativeLayout.BELOW, videoRelatieLayout.getId());
        // The page comes from the "web_path" extra, not from the path argument, which is the video
        // source.
        webView.loadUrl(getIntent().getStringExtra("web_path"));
        rootLayout.addView(webView, webViewLayoutParams);
    }

    /**
     * The leading slash makes the path absolute from the classpath root. The BitmapDrawable
     * constructor decodes the stream, after which the stream is closed and any close failure is
     * ignored.
     */
    final Drawable getDrawable(String source) {
        ReLog.d("SVideoActivity", "getDrawable path=" + source);
        ReLog.d("SVideoActivity", "getName=" + getClass().getName());
        InputStream inputStream = getClass().getResourceAsStream(source);
        Drawable drawable = new BitmapDrawable(inputStream);
        try {
            inputStream.close();
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Full-screen variant: the video fills the root and the mute button sits directly on the root
     * in the top-left corner.
     */
    final void setupVideo(String path) {
        videoView = new VideoView(this);
        videoView.setVideoURI(Uri.parse(path));
        videoView.requestFocus();
        videoLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setMediaController(new MediaController(this));
        rootLayout.addView(videoView, videoLayoutParams);
        videoView.setOnPreparedListener(new ADXmlVideoPreparedListener(this));
        videoView.setOnCompletionListener(new ADCompletionListener(this));
        muteButton = new ImageButton(this);
        muteButton.setBackgroundDrawable(getDrawable("/mute.png"));
        RelativeLayout.LayoutParams muteLayoutParams = new RelativeLayout.LayoutParams(
                (int) (metrics.density * 35F),
                (int) (metrics.density * 35F)
        );
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteLayoutParams.setMargins((int) (metrics.density * 5F),
                (int) (metrics.density * 5F), 0, 0);
        rootLayout.addView(muteButton, muteLayoutParams);
        muteButton.setOnClickListener(new ADMuteListener(this));
    }

    /**
     * For the two action-driven types, the position in milliseconds is divided by 1000 before it
     * is reported, for example 12345 ms becomes 12. Any exception here, such as a null type or
     * player, is only logged, and super.finish still runs.
     */
    @Override
    public void finish() {
        Parameter.isAdActivity = false;
        ReLog.d("xmlAction", "fuck video finish!!!!");
        try {
            ReLog.d("xmlAction", "type=" + type);
            if (type.equals("xml_video") || type.equals("web_video")) {
                int pos = mediaPlayer.getCurrentPosition() / 1000;
                ReLog.d("xmlAction", "finish posotion=" + pos);
                actionController.video_finish(nowLevel, pos);
            }
        } catch (Exception exception) {
            ReLog.e("Video", "finish e=" + exception);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        // Seeks before starting so playback resumes where onPause left off; videoView is null in
        // the web-only mode and until a VideoSrc listener has created it.
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // The position must be read before pause so that onResume can return to it.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the player's resources when the activity goes away.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
