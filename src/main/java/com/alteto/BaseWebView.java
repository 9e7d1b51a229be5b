/*
 * A RelativeLayout that wraps a WebView and serves as a banner (type 0), a full-screen ad (type 1)
 * or a landing page (type 2), with optional inline video, audio playback and a HodoCmd bound to
 * this view. initView sizes the view by type and configures the WebView with JavaScript on, no
 * caching and this package's client and touch listener. requestBanner posts the InitProcess
 * parameters to the server page, and exeAction and doNextAction feed action strings from the
 * ActionController to the command object. openXmlVideoBanner leads to playVideo, either through
 * VideoSrc or through a MSG_XML_VIDEO message to the handler. closeVideoBannerView tears the video
 * down again when the view is hidden or detached or pauseTime runs.
 */
package com.alteto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.BannerListener;
import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import org.apache.http.util.EncodingUtils;

/**
 * 此類別是基本的網頁，WebView的自訂義類別
 * <p>
 * 1.在廣告Banner控制中,對webView的相關操作
 */

public class BaseWebView extends RelativeLayout {
    /**
     * 播放影片的狀態碼
     */
    static final int MSG_VIDEO_READY = 123;
    static final int MSG_VIDEO_TIMEOUT = 124;
    /**
     * Sent by openXmlVideoBanner for non-youtube sources; the message carries no data, so
     * videoPath has to be set before it is sent.
     */
    static final int MSG_XML_VIDEO = 125;
    String closeScheme = "adscheme://ads.example/close";
    /* 此變數是 0. Banner 1. CRAZY_AD 2. LANDING_PAGE
      */
    int type = 0;

    String bannerType;
    /**
     * Set by pauseTime so that resumeTime acts only after a pause.
     */
    boolean isTimePaused = false;
    private MediaPlayer mediaPlayer = null;/* 提供音訊撥放的物件 */
    /**
     * Cleared in closeVideoBannerView; pauseTime closes the video only while this is true.
     */
    boolean isVideoPlaying = false;
    ActionController actionController = null;
    /**
     * nowLevel picks the action string in exeAction and the buttons in playVideo, and nextLevel
     * picks the action that doNextAction runs; both are set through setLevel.
     */
    int nowLevel = 0;
    int nextLevel = 0;
    WebView webView;
    Context context;
    HodoCmd cmd;
    LinearLayout buttonLayout;
    VideoTimmer videoTimer;
    VideoView videoView;
    RelativeLayout.LayoutParams videoLayoutParams;
    Handler handler = new BaseWebViewHandler(this);
    /**
     * 要播放的影片網址
     */
    String videoPath = "";
    ControllerListener controllerListener;
    BannerListener bannerListener;
    HodoADView hodoAdView;
    /**
     * Kept up to date by onVisibilityChanged; startTimmer does nothing while it is false.
     */
    public boolean isVisable = false;
    private InitProcess initProcess;
    String adid;
    String webName;
    String demoType;

    public void setDemoType(String type) {
        this.demoType = type;
    }

    /**
     * The type stays 0, so initView gives this view banner size and hides it.
     */
    public BaseWebView(Context context) {
        super(context);
        demoType = "0";
        adid = "";
        webName = "";
        this.context = context;
        initView();
    }

    public BaseWebView(Context context, int type) {
        super(context);
        demoType = "0";
        adid = "";
        webName = "";
        this.context = context;
        // The type has to be set before initView, because initView reads it to choose the size and
        // visibility.
        this.type = type;
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);
        webView = new WebView(context);
        webView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams layoutParams;
        // Types 1 and 2 fill the parent. Any other type gets the banner size from Parameter and
        // stays GONE until setType with 1 or 2 makes it visible.
        if (type == 1 || type == 2) {
            layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
            ReLog.e("web", "type == CRAZY_AD || type == LANDING_PAGE");
        } else {
            layoutParams = new ViewGroup.LayoutParams
                    (Parameter.bannerWidth,
                            Parameter.bannerHight);
            setLayoutParams(layoutParams);
            setVisibility(RelativeLayout.GONE);
        }
        // The inner WebView uses the same layout parameters as this view.
        addView(webView, layoutParams);
        cmd = new HodoCmd(context);
        cmd.setName(webName);
        cmd.setWebView(this);
        setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        // With LOAD_NO_CACHE every load comes from the network, so each banner request returns
        // fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.setOnTouchListener(new BaseWebViewTouchListener(this));
        setOnClickListener(new BaseWebViewClickListener(this));
    }

    public void setHodoAdView(HodoADView adview) {
        hodoAdView = adview;
    }

    /**
     * 進行動作初始化
     */
    public void setActionData(ActionController actionController) {
        ReLog.d("cmd", webName + " setActionData actionData");
        this.actionController = actionController;
    }

    /**
     * Runs the action string for nowLevel, and returns early when the controller holds no actions.
     * Any exception, including a controller that was never set, is only logged.
     */
    public void exeAction() {
        ReLog.d("xmlAction", "exeAction");
        try {
            if (actionController.getActionDataSize() <= 0) {
                return;
            }
            cmd.setActionController(actionController);
            cmd.parserCmd(actionController.getActionStr(nowLevel));
        } catch (Exception exception) {
            ReLog.d("xmlAction", "exeAction e:" + exception);
        }
    }

    public void setBannerType(String adid, String type) {
        this.adid = adid;
        bannerType = type;
        // Only banner type "0" changes the background here.
        if (bannerType.equals("0")) {
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setWebNAme(String name) {
        webName = name;
    }

    public void setLevel(int level, int level2) {
        nowLevel = level;
        nextLevel = level2;
    }

    /**
     * 根據廣告型態,開啟videoView播放影片
     */
    public void openXmlVideoBanner(String url, String type) {
        ReLog.d("loadVideo1", "openXmlVideoBanner video_type=" + type);
        ReLog.d("loadVideo1", "src=" + url);
        // YouTube sources go through VideoSrc and its listener. Anything else is stored in
        // videoPath and played when the handler receives MSG_XML_VIDEO.
        if (type.equals("youtube")) {
            VideoSrc videoSrc = new VideoSrc(url);
            videoSrc.setListener(new BaseWebViewVideoLoadListener(this));
            videoSrc.start();
        } else {
            videoPath = url;
            Message message = new Message();
            message.what = MSG_XML_VIDEO;
            handler.sendMessage(message);
        }
    }

    /**
     * Makes the web page visible again only if this banner is the one hodoAdView is showing:
     * banner1 when showing is 1, banner2 when it is 2. Then it finishes the timer, stops and
     * removes the video and removes the buttons. On a repeated call videoView is already null, so
     * that block is skipped. Because the name is checked first, hodoAdView is read only for
     * banner1 and banner2.
     */
    public void closeVideoBannerView() {
        if (webName.equals("banner1") && hodoAdView.getShowing() == 1) {
            webView.setVisibility(VISIBLE);
        } else if (webName.equals("banner2") && hodoAdView.getShowing() == 2) {
            webView.setVisibility(VISIBLE);
        }
        if (videoTimer != null) {
            videoTimer.doFinish();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
            isVideoPlaying = false;
        }
        if (buttonLayout != null) {
            removeView(buttonLayout);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Exceptions from the superclass during resizing are logged and do not propagate.
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception exception) {
            ReLog.e("BaseWebView",
                    "requestFocus e=" + exception);
        }
    }

    /**
     * Banner 版位初始資訊
     * 這邊會呼叫HodoCmd 進行初始化指令
     */
    public void setPostData(InitProcess initProcess) {
        // Must run before requestBanner, which sends nothing while initProcess is null.
        this.initProcess = initProcess;
        cmd.setParams(initProcess.getParams());
    }

    /**
     * 處理Banner 被點
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the finger lifts, banners (type 0) and full-screen ads (type 1) record a click with
        // this view's adid; landing pages record none. The event always goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ReLog.w("click",
                    "b click type=" + type);
            if (type == 1 || type == 0) {
                ReLog.w("click", "b click CRAZY_AD or TYPE_BANNER");
                Parameter.saveClick(context, type, adid);
            } else {
                ReLog.w("click", "b click landing page");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 取得init
     * 載入伺服器說明的Banner位置
     */
    public void requestBanner() {
        // Nothing is requested while the host view is paused. If RequestConuter refuses, the
        // command URL with "disable" is loaded instead. In test mode a set demo_case builds the
        // demo URL from the demo parameters and demoType, which is "0" by default. Exceptions are
        // ignored.
        if (hodoAdView.isPause) {
            ReLog.d("BaseWebView", "in pause. do not request!");
            return;
        }
        try {
            if (RequestConuter.canRequest()) {
                if (initProcess != null) {
                    // 新拿位置資訊.
                    if (Parameter.useLocation)
                        initProcess.updateLocation();
                    // 測試期如果有指定demo_case就使用demo的網址
                    if (Parameter.test) {
                        if (Parameter.demo_case.length() > 0) {
                            String demo_url = Parameter.demoUrl + Parameter.demo_case + "&password=" + Parameter.pass + "&demoid=" + Parameter.demoid + "&demo_type=" + demoType;
                            webView.postUrl(demo_url, EncodingUtils.getBytes(initProcess.getParamsStr(), "base64"));
                        } else {
                            webView.postUrl("http://sdktest.example/slave/sendad.php", EncodingUtils.getBytes(initProcess.getParamsStr(), "base64"));
                        }
                    } else {
                        ReLog.d("web", "getParamsStr()=" + initProcess.getParamsStr());
                        webView.postUrl(Parameter.bannerUrl, EncodingUtils.getBytes(initProcess.getParamsStr(), "base64"));
                    }
                }
            } else {
                loadUrl(Parameter.cmdUrl + "disable");
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 點擊不同類型廣告的狀態
     */
    public void setType(int type) {
        // Types 1 and 2 make the view visible, which undoes the GONE that initView applies to
        // other types.
        this.type = type;
        if (type == 1) {
            ReLog.w("click", "click CRAZY_AD");
        } else {
            ReLog.w("click", "click LANDING_PAGE");
        }
        if (type == 1 || type == 2) {
            setVisibility(VISIBLE);
        }
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void loadUrl(String url) {
        try {
            // A null URL or a missing WebView turns the call into a no-op.
            if (webView == null || url == null) {
                return;
            }
            webView.loadUrl(url);
        } catch (Exception exception) {
        }
    }

    /**
     * Replaces the current layout parameters with new RelativeLayout ones of the given pixel size.
     */
    public void setSize(int w, int h) {
        setLayoutParams(new RelativeLayout.LayoutParams(w, h));
    }

    public void setControllerListener(ControllerListener listener) {
        controllerListener = listener;
    }

    public void enable() {
        if (controllerListener != null) {
            controllerListener.onEnable();
        }
    }

    public void disable() {
        if (controllerListener != null) {
            controllerListener.onDisable();
        }
    }

    public void setActivity(Activity a) {
        cmd.setActivity(a);
    }

    public void setREactView(HodoADView view) {
        cmd.setREactView(view);
        hodoAdView = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Starts the page's JavaScript timer, which takes the bannerChangeTime value from the page,
     * only while this view is visible.
     */
    public void startTimmer() {
        if (isVisable) {
            ReLog.d("BaseWebView", "startTimmer");
            loadUrl("javascript:hodo.startTimer(bannerChangeTime)");
        } else {
            ReLog.d("BaseWebView", "banner is not VISIBLE dont start");
        }
    }

    /**
     * Pauses the page's JavaScript timer and also closes any inline video that is playing.
     */
    public void pauseTime() {
        ReLog.d("BaseWebView", "pauseTime: banner" + webName);
        isTimePaused = true;
        loadUrl("javascript:hodo.pauseTime()");
        if (isVideoPlaying) {
            closeVideoBannerView();
        }
    }

    /**
     * The flag ensures that repeated calls send at most one resume to the page after each pause.
     */
    public void resumeTime() {
        if (isTimePaused) {
            ReLog.d("BaseWebView", "resumeTime : banner" + webName);
            loadUrl("javascript:hodo.resumeTime()");
            isTimePaused = false;
        }
    }

    /**
     * Any previous player is released first. MediaPlayer.create returns null when it cannot create
     * a player, and in that case nothing plays and later audio calls do nothing.
     */
    public void playAudio(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        Uri uri = Uri.parse(path);
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void resumeAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * pauseTime runs first, which also closes a playing video. After this, cmd is null and the
     * WebView is destroyed, so the view should not be reused. Exceptions are logged.
     */
    public void destroy() {
        ReLog.e("BaseWebView", webName + " destroy!");
        try {
            pauseTime();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (videoView != null) {
                videoView.stopPlayback();
                videoTimer.stop();
            }
            cmd = null;
            webView.destroy();
        } catch (Exception exception) {
            ReLog.e("BaseWebView",
                    "destroy e=" + exception);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ReLog.w("vieabletest", webName + "=onAttachedToWindow");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            ReLog.i("vieabletest", webName + "= onWindowVisibilityChanged GONE or INVISIBLE");
        } else {
            ReLog.i("vieabletest", webName + "=onWindowVisibilityChanged VISIBLE");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ReLog.w("vieabletest", webName + "=onDetachedFromWindow");
        // The video is closed before detaching, so playback does not continue without a window.
        closeVideoBannerView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding pauses audio, closes the video and clears isVisable, which stops startTimmer from
        // starting the timer.
        if (visibility == GONE || visibility == INVISIBLE) {
            ReLog.d("vieabletest", webName + "=GONE or INVISIBLE");
            pauseAudio();
            closeVideoBannerView();
            isVisable = false;
        } else {
            ReLog.d("vieabletest", webName + "=VISIBLE");
            isVisable = true;
        }
        ReLog.i("SVideoActivity", webName + " onVisibilityChanged isVisable=" + isVisable);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                    String encoding, String failUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    /**
     * 建立影片播放View並加上動作按鈕,開始播放影片
     */
    static void playVideo(BaseWebView view, String path) {
        ReLog.d("loadVideo1", "loadVideo1=" + path);
        view.videoView = new VideoView(view.context);
        view.videoLayoutParams = new RelativeLayout.LayoutParams(1, 1);
        view.videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.videoView.setBackgroundColor(Color.TRANSPARENT);
        view.addView(view.videoView, view.videoLayoutParams);
        view.videoView.setVideoURI(Uri.parse(path));
        view.videoView.setOnPreparedListener(new BaseWebViewVideoPreparedListener(view, path));
        view.videoView.setOnCompletionListener(new BaseWebViewCompletionListener(view));
        view.videoView.setOnErrorListener(new BaseWebViewErrorListener(view));
        view.buttonLayout = view.actionController.getButtonView(view.context, view.nowLevel, view.cmd);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(Parameter.bannerHight, Parameter.bannerHight);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.addView(view.buttonLayout, buttonLayoutParams);
        view.videoView.requestFocus();
        view.videoView.start();
    }

    /**
     * 執行下一層的動作並關閉影片
     */
    static void doNextAction(BaseWebView view) {
        // Does nothing when no action exists for nextLevel. Otherwise it runs that action, then
        // reports a click with the timer's maxSec before closeVideoBannerView finishes the timer,
        // and finally stores this view in Parameter.tempBanner. videoTimer must be set before this
        // is called.
        ActionData action = view.actionController.getAction(view.nextLevel);
        if (action != null) {
            view.cmd.setActionController(view.actionController);
            view.cmd.parserCmd(action.getExeStr());
            view.actionController.video_click(view.nowLevel, view.videoTimer.maxSec);
            view.closeVideoBannerView();
            Parameter.tempBanner = view;
        }
    }
}
