/*
 * Shows a video ad in a black container on a full-screen layout, with a music toggle and an action
 * button row over it. startSVideoActivity packs an Sdata into intent extras, and onCreate turns
 * them into pixel sizes and RelativeLayout rules. The player sits in the static mediaPlayer field,
 * so the static initMediaPlayer or prepareAutoMedia can prepare it before this activity exists,
 * and setupMediaView later binds it to a surface. onCreate pauses the Parameter.hodoview and
 * Parameter.tempBanner timers and onDestroy resumes them. finish reports videoTimer.maxSec to the
 * ActionController unless skipFinishReport is set.
 */
package com.alteto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.io.InputStream;
import java.util.List;

public class SVideoActivity extends Activity {
	/**
	 * Starts false, matching the mute.png icon that setMusicButton shows first.
	 */
	boolean musicOn = false;
	/**
	 * After onCreate these hold pixels or a LayoutParams constant such as MATCH_PARENT, not the
	 * values from the intent.
	 */
	int width;
	int height;
	String path;
	Handler handler = new SVideoHandler(this);
	RelativeLayout rootLayout;
	String x,y;
	String video_type;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	ProgressBar progressBar;
	RelativeLayout.LayoutParams progressParams;
	RelativeLayout.LayoutParams adLayoutParams;
	RelativeLayout videoContainer;
	DisplayMetrics metrics;
	ActionController actionController;
	String action_type;

	int nowLevel = 0;
    int nextLevel = 0;
	HodoCmd hodoCmd;
	public static SVideoActivity svideo;
	final int defaultPosition = 0;
	final int alternatePosition = 2;
	/**
	 * With the default 0, the y keyword decides vertical placement; other values are matched
	 * against HodoADView's banner constants.
	 */
	int videoPositionType = defaultPosition;
	boolean skipFinishReport = false; //為 true 時 finish 不回報 video_finish
	boolean buttonLayoutReady = false;
	LinearLayout buttonLayout;
	static VideoTimmer videoTimer;
	public static BaseWebView bannerview;
	ImageButton musicButton;
	Handler resumeHandler; //暫停狀態的
	int stopPosition; //暫停狀態的
	boolean wasPlaying = false; //暫停狀態的

	/**
	 * Static, so the preparation methods can fill it before any instance exists.
	 */
	public static MediaPlayer mediaPlayer;
	ActionData actionData;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		Parameter.hodoview.pauseTime();
		if(Parameter.tempBanner != null ){
			Parameter.tempBanner.pauseTime();
		}
		skipFinishReport = false;
		svideo = this;

		// SplashaActivity.finish and onDestroy here set it back to false.
		Parameter.isSplasha = true;
		ReLog.d("SVideoActivity", "SVideoActivity onCreate");

		actionController =  PublicBean.tmpAction.copy();
		hodoCmd = new HodoCmd(this);
		hodoCmd.setActionController(actionController);
		// Must come before setContentView further down, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		video_type = getIntent().getStringExtra("video_type");
		x = getIntent().getStringExtra("x");
		y = getIntent().getStringExtra("y");
		width = getIntent().getIntExtra("width", 320);
		height = getIntent().getIntExtra("height", 50);
        action_type = getIntent().getStringExtra("action_type");
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		path = getIntent().getStringExtra("path");
		nowLevel =  getIntent().getIntExtra("nowLevel", 0);
        nextLevel = getIntent().getIntExtra("nextLevel", 0);
        videoPositionType = getIntent().getIntExtra("video_position_type", defaultPosition);
		path = getIntent().getStringExtra("path");

		ReLog.w("SVideoActivity", "src width="+width);
		ReLog.w("SVideoActivity", "src height="+height);

		// A width of 320 is scaled to Parameter.bannerWidth, keeping the aspect ratio. For
		// example, 320x50 with bannerWidth 720 gives 720/320*50 = 112 px high. Other positive sizes
		// are treated as dp, so 300 at density 2.0 gives 600 px; 0 and -1 are kept as they are.
		metrics = getResources().getDisplayMetrics();
		if(width == 320)
		{
			width = Parameter.bannerWidth;
			float f_height = (float)width/320*height;
			if (height > 0) height = (int)f_height;
		}
		else
		{
			if (width > 0) width = (int)(width*metrics.density);
			if (height > 0) height = (int)(height*metrics.density);
		}
        actionData = actionController.getAction(nowLevel);

		// These checks see the scaled values. A width of 160 at density 2.0 becomes 320 px and
		// then MATCH_PARENT through the third case. A width of 1 at density 0.75 truncates to 0
		// and also fills the parent. A width of -1 becomes WRAP_CONTENT.
		if( width == 0 )
		{
			width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		else if( width == -1 )
		{
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else if( width == 320 )
		{
			width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}

		if( height == 0 )
		{
			height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		else if( height == -1 )
		{
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		adLayoutParams = new RelativeLayout.LayoutParams(width, height);

		// x has no default and must be present. An unknown keyword adds no rule, which leaves the
		// container at the left edge where RelativeLayout places it by default.
		if(x.equals("RIGHT"))
		{
			adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if(x.equals("CENTER"))
		{
			adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		else if(x.equals("LEFT"))
		{
			adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		// Example: type 0 with y BOTTOM aligns to the bottom. A nonzero type matching none of
		// BANNER_TOP, BANNER_CENTER or BANNER_BOTTOM falls back to the top.
		if(videoPositionType == defaultPosition)
		{
			if(y.equals("TOP"))
			{
				adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			else if(y.equals("CENTER"))
			{
				adLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			else if(y.equals("BOTTOM"))
			{
				adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		}
		else if(videoPositionType == HodoADView.BANNER_TOP)
		{
			adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		else
		{
			if( videoPositionType == HodoADView.BANNER_CENTER )
			{
				adLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			else if( videoPositionType == HodoADView.BANNER_BOTTOM )
			{
				adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			else
            {
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
		}

		// Gets the taps that no child consumes. Once setupMediaView gives the container its own
		// listener, taps inside the container stop reaching this one.
		rootLayout.setOnClickListener(new CloseClickListener(this));

		setContentView(rootLayout);
		videoContainer = new RelativeLayout(this);
        videoContainer.setBackgroundColor(Color.BLACK);

        rootLayout.addView(videoContainer, adLayoutParams);

        // Auto mode uses the static player as it is, so mediaPlayer must already be set. The view
        // is built only when the banner web view is visible; otherwise the activity closes at
        // once. Other action types leave an empty black container.
        if( action_type.equals("auto") )
        {
            if( bannerview != null ){
                if(bannerview.isVisable)
                {
                    setupMediaView();
                }else{
                    finish();
                }

            }else{
                finish();
            }
        }
        else if(action_type.equals("action"))
        {
            // Action mode shows a centered spinner while the source is resolved. Youtube paths go
            // through VideoSrc and VideoLoadCallback, and others go through MediaPlayerInitThread.
            progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar = new ProgressBar(this);
            progressBar.setMax(100);
            videoContainer.addView(progressBar, progressParams);
            progressBar.setVisibility(View.VISIBLE);
            if (video_type.equals("youtube")) {
                VideoSrc videoSrc = new VideoSrc(path);
                videoSrc.setListener(new VideoLoadCallback(this));
                videoSrc.start();
            } else {
                startVideoThread();
            }
        }
	}

	final void startVideoThread()
	{
		new MediaPlayerInitThread(this).start();
	}
	
	// 初始化MediaPlayer
	static void prepareAutoMedia(Context context, Sdata sdata, String videoPath, HodoADView hodoADView, BaseWebView baseWebView)
	{

		try
		{
			// The new player replaces the static one before setDataSource runs, so after an
			// exception the field holds an unprepared player.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			// Set before prepareAsync, which returns at once, so the prepared callback cannot be
			// missed.
			mediaPlayer.setOnPreparedListener(new VideoStartListener(context,videoPath,baseWebView,hodoADView,sdata));
			mediaPlayer.prepareAsync();
		}
		catch (Exception e)
		{
			ReLog.e("SVideoActivity", "setAutoMedia  e"+e);
		}

	}
    /**
     * True when any running task's base activity has this app's package name, compared
     * case-insensitively; an empty list gives false. Only base activities count, not activities
     * stacked on another app's task.
     */
    public static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
            if (context.getPackageName().equalsIgnoreCase(
                    info.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }
	public static void initMediaPlayer(Context context, Sdata sdata, HodoADView hodoADView, BaseWebView baseWebView)
	{
		ReLog.d("SVideoActivity", "initMediaPlayer");
		ReLog.d("SVideoActivity", "video_type="+sdata.video_type);

		// A youtube path is first resolved by VideoSrc and handed to YoutubeLoadListener; any
		// other path goes straight to prepareAutoMedia. video_type must not be null.
		if (sdata.video_type.equals("youtube")) {
			VideoSrc videoSrc = new VideoSrc(sdata.path);
			videoSrc.setListener(new YoutubeLoadListener(context, sdata, hodoADView, baseWebView));
			videoSrc.start();
		} else {
			ReLog.d("SVideoActivity", "initMediaPlayer");
			prepareAutoMedia(context,sdata,sdata.path,hodoADView,baseWebView);
		}
	}
	
	

	// 建立影片播放畫面、動作按鈕與聲音按鈕
	final void setupMediaView()
	{		
		ReLog.d("SVideoActivity", "setMediaPlayer");
        ReLog.d("SVideoActivity", "width="+width);
        ReLog.d("SVideoActivity", "height="+height);

		surfaceView = new SurfaceView(SVideoActivity.this);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new VideoSurfaceCallback(this));

		surfaceView.setOnClickListener(new SurfaceClickListener(this));
		// mediaPlayer must be non-null here; errors finish the activity through
		// SVideoErrorListener.
		mediaPlayer.setOnErrorListener(new SVideoErrorListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		videoContainer.addView(surfaceView);

		// The button row is built once per instance, but each call still adds another surface view
		// and another music button.
		if( buttonLayout == null) {
			buttonLayout = actionController.getButtonView(this,nowLevel , hodoCmd, mediaPlayer);
			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(Parameter.bannerHight, LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			videoContainer.addView(buttonLayout, buttonLayoutParams);
			// From here on, taps on the container reach NextActionClickListener instead of
			// CloseClickListener.
			videoContainer.setOnClickListener(new NextActionClickListener(SVideoActivity.this));
		}
		buttonLayoutReady = true;
		// Added last so it is drawn above the surface and the button row.
		setMusicButton();
	}
	/**
	 * The icon tracks toggleMusic: musicOn false shows mute.png and musicOn true shows speaker.png.
	 * The 35 size is scaled by density, for example 70 px at 2.0, but the margins are raw pixels.
	 */
	void setMusicButton()
	{
		ReLog.d("SVideoActivity", "setMusicButton");
		musicButton = new ImageButton(this);
		RelativeLayout.LayoutParams musicButtonParams = new RelativeLayout.LayoutParams((int) (35 * metrics.density), (int) (35 * metrics.density));
		musicButtonParams.setMargins(5, 5, 5, 5);
		musicButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		musicButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if( !musicOn)
		{
			musicButton.setBackgroundDrawable(getDrawable("/mute.png"));
		}
		else
		{
			musicButton.setBackgroundDrawable(getDrawable("/speaker.png"));
		}
		musicButton.setOnClickListener(new MusicClickListener(this));
		videoContainer.addView(musicButton, musicButtonParams);
	}

	/**
	 * The leading slash makes the path absolute on the classpath rather than relative to this
	 * package. The image is read again on every call, and errors on close are ignored.
	 */
	final Drawable getDrawable(String path)
	{
		ReLog.d("SVideoActivity", "getDrawable path="+path);
		ReLog.d("SVideoActivity", "getName="+getClass().getName());
		InputStream is =  getClass().getResourceAsStream(path);
		Drawable drawable = new BitmapDrawable(is);
		try {
			is.close();
		} catch (Exception e) {
		}
		return drawable;
	}

	@Override
	public void finish()
	{
		ReLog.i("SVideoActivity","finish");
		// Reports only when a player exists and skipFinishReport is false, passing
		// videoTimer.maxSec rather than the player's current position. Any exception is swallowed
		// so super.finish still runs. If videoTimer is null, reading maxSec throws and both the
		// report and doFinish are skipped.
		try {
			if( mediaPlayer != null)
			{
				int position = videoTimer.maxSec;
				ReLog.i("SVideoActivity","posotion="+position);
				if( ! skipFinishReport ) {
					actionController.video_finish(nowLevel, position);
				}
			}
            if( videoTimer != null)
            {
                videoTimer.doFinish();
            }
		} catch (Exception ex)
        {

		}
		super.finish();

	}



    @Override
	protected void onPause() {
        ReLog.d("SVideoActivity", "kk SVideoActivity onPause");
		super.onPause();

	}
    @Override
    protected void onResume() {

        ReLog.d("SVideoActivity", "*******************************");
        ReLog.d("SVideoActivity", "kk SVideoActivity onResume");
        ReLog.d("SVideoActivity", "*******FUCK U************************");
        // Acts only if the activity was marked as playing, and stopPosition is just logged.
        // PlaybackPoller runs once, 1000 ms later, on a Handler bound to the main thread, since
        // onResume runs there.
        if (wasPlaying) {
            try {
                if (mediaPlayer != null) {
                    ReLog.d("SVideoActivity", "stopPosition=" + stopPosition);
                    if (videoTimer != null) {
                        videoTimer.resume();
                    }
                    resumeHandler = new Handler();
                    PlaybackPoller playbackPoller = new PlaybackPoller(this);
                    resumeHandler.postDelayed(playbackPoller, 1000);

                }
            } catch (IllegalStateException ie) {
                ReLog.d("SVideoActivity","e："+ie);
            } catch (Exception ex) {

            }
        }
        super.onResume();
        ReLog.d("SVideoActivity", "onResume---------------------------------------");
    }


    /**
     * Undoes the global state set in onCreate. The player is released even when stop throws, as it
     * does for a player that was never prepared; exceptions are swallowed.
     */
    @Override
	protected void onDestroy() {
        ReLog.i("SVideoActivity", "onDestroy");
		ReLog.i("SVideoActivity", "");
        svideo = null;
        Parameter.isSplasha = false;
        Parameter.hodoview.resumeTime();
        if (Parameter.tempBanner != null) {
            Parameter.tempBanner.resumeTime();
        }
        try {
            mediaPlayer.stop();
        } catch (Exception ex){}
        try {
            mediaPlayer.release();
            // Cleared only if release succeeds, so later null checks such as those in finish and
            // onResume skip the released player.
            mediaPlayer = null;
        } catch (Exception ex){}
        super.onDestroy();
	}

	static void startSVideoActivity(Context context, Sdata sdata, HodoADView hodoADView)
	{
		ReLog.d("SVideoActivity", "startSVideoActivity");
		Intent intent = new Intent(context, SVideoActivity.class);
		intent.putExtra("path", sdata.path);
		intent.putExtra("x", sdata.x);
		intent.putExtra("y", sdata.y);
		intent.putExtra("width", sdata.width);
		intent.putExtra("height", sdata.height);
		intent.putExtra("nowLevel", sdata.nowLevel);
		intent.putExtra("nextLevel", sdata.nextLevel);
		intent.putExtra("video_type", sdata.video_type);
		intent.putExtra("action_type", sdata.action_type);
		intent.putExtra("video_position_type", hodoADView.getBannerVideoPositionType());
		context.startActivity(intent);
	}

	/**
	 * The flag stays set for the rest of this instance's life; a new instance starts with false.
	 */
	static void markSkipFinishReport(SVideoActivity activity)
	{
		activity.skipFinishReport = true;
	}

	// 切換聲音開關與按鈕圖示
	static void toggleMusic(SVideoActivity activity)
	{
		// Needs setupMediaView to have run, since it uses musicButton and the static mediaPlayer.
		// Example: starting muted, one tap sets musicOn true, shows speaker.png and sets both
		// channels to 1.0. A second tap returns to mute.png and 0.0.
		if( !activity.musicOn)
		{
			activity.musicOn = true;
			activity.musicButton.setBackgroundDrawable(activity.getDrawable("/speaker.png"));
			mediaPlayer.setVolume(1.0f, 1.0f);
		}
		else
		{
			activity.musicOn = false;
			activity.musicButton.setBackgroundDrawable(activity.getDrawable("/mute.png"));
			mediaPlayer.setVolume(0.0f, 0.0f);
		}
	}

}
