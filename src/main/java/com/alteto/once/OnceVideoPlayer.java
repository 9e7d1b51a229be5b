/*
 * Full-screen activity that plays a video ad already prepared by the Avivid held in
 * PublicBean.hodoAd. onCreate applies the mute and orientation extras and builds a black root
 * layout. It sizes a 16:9 banner from Parameter.bannerWidth and, if the ad is prepared, posts
 * message 10 to PlayerHandler; otherwise it finishes. initLayout adds the video surface, the
 * action buttons and the sound and close buttons. It also attaches error and completion listeners
 * to the ad's shared MediaPlayer. onDestroy reports the viewing time, resets the player and tells
 * the app's listener the video finished.
 */
package com.alteto.once;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alteto.SVideoActivity;
import com.alteto.cmd.HodoCmd;
import com.alteto.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;

import java.io.InputStream;
import java.util.Vector;

public class OnceVideoPlayer extends Activity implements HttpListener {
	RelativeLayout rootLayout;
	RelativeLayout bannerLayout;
	HodoCmd hodoCmd;

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	/**
	 * onResume resumes the timer and progress checks only when this is true.
	 */
	boolean needResume = false;

	/**
	 * Set by initLayout once all buttons have been added.
	 */
	boolean buttonReady = false;
	LinearLayout buttonLayout;
	ImageButton soundButton;
	ImageButton closeButton;
	/**
	 * Starts as the opposite of the "is_mute" extra and is flipped by toggleSound.
	 */
	boolean musicOn=false;
	DisplayMetrics metrics;
	RelativeLayout.LayoutParams bannerParams;
	int bannerWidth;
	int bannerHeight;
	
	String path;
	String type;

	/**
	 * The message code onCreate posts to the handler when the ad is prepared.
	 */
	static final int showButtonWhat = 10;

	int aspectHeight = 180;
	private boolean waitForPrepare;
	private int displayMode;
	private boolean muteVideo;

	Avivid hodoAd = null;

	Vector pendingPaths = null;

	int stopPosition;

	/**
	 * A PlayerHandler bound to this activity; it receives showButtonWhat.
	 */
	Handler handler = new PlayerHandler(this);
	Handler delayHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReLog.i("OnceVideoPlayer", "onCreate");

		// waitForPrepare is always true here, so only isPrepare decides: prepared sends message
		// 10, otherwise the activity finishes. With no ad, as after the process was restarted, it
		// finishes too.
		waitForPrepare = true;
		if (PublicBean.hodoAd != null) {
			hodoAd = PublicBean.hodoAd;
			hodoCmd=hodoAd.getCmd();
		}
		Intent intent = getIntent();

		path=intent.getStringExtra("path");
		type=intent.getStringExtra("type");
		// Defaults to AUTO when the extra is missing, which uses the full sensor.
		displayMode = intent.getIntExtra("display_mod", Avivid.AUTO);
		if(displayMode == Avivid.LANDSCAPE){
			// From API 9 the sensor variant allows either landscape side; earlier versions get
			// fixed landscape.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏			
			}
		}else if(displayMode == Avivid.PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		
		muteVideo = intent.getBooleanExtra("is_mute", false);
		musicOn = !muteVideo;
		ReLog.d("OnceVideoPlayer", "isMusic=" + musicOn);
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(rootLayout);
		
		metrics = getResources().getDisplayMetrics();
		Parameter.setBannerSize(this);
		bannerWidth = Parameter.bannerWidth;
		// Float division keeps a 320:180 ratio: width 640 gives 360, and width 500 gives 281.25,
		// truncated to 281.
		bannerHeight = (int) (bannerWidth / 320f * 180);
		bannerParams = new RelativeLayout.LayoutParams(bannerWidth,
				bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// When state is not 0, neither branch runs and the activity stays open.
		if (hodoAd == null) {
			finish();
		} else if (hodoAd.getState() == 0) {
			if (waitForPrepare && hodoAd.isPrepare()) {
				Message msg = new Message();
				msg.what = showButtonWhat;
				handler.sendMessage(msg);
			} else if (waitForPrepare && !hodoAd.isPrepare()) {
				ReLog.w("OnceVideoPlayer", "not play");
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ReLog.i("OnceVideoPlayer", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

		// bannerLayout exists only after initLayout; landscape makes the banner fill the screen,
		// and other orientations restore the 16:9 size.
		if (bannerLayout != null) {
			ReLog.d("sufe", "onConfigurationChanged" + newConfig.orientation);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				ReLog.d("sufe", "aaaa");
				bannerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
			} else {
				ReLog.d("sufe", "bbbb");
				bannerWidth = Parameter.bannerWidth;
				bannerHeight = (int) (bannerWidth / 320f * 180);
				bannerParams = new RelativeLayout.LayoutParams(bannerWidth,
						bannerHeight);
			}
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerLayout.setLayoutParams(bannerParams);
		}
	}
	
	
	
	
	/**
	 * Reads from the class's resources rather than Android resources; a failure when closing the
	 * stream is ignored.
	 */
	final BitmapDrawable loadDrawable(String path) {
		InputStream stream = getClass().getResourceAsStream(path);
		BitmapDrawable drawable = new BitmapDrawable(stream);
		try {
			stream.close();
		} catch (Exception e) {
		}
		return drawable;
	}


	/**
	 * Acts only if SVideoActivity's static player exists, then starts a progress check one second
	 * later.
	 */
	@Override
	protected void onResume() {
		ReLog.i("OnceVideoPlayer", "onResume");
		if (needResume) {
			try {
				if (SVideoActivity.mediaPlayer != null) {
					if(hodoAd.getVideoTimmer()!=null){
						hodoAd.getVideoTimmer().resume();
					}
					
					delayHandler = new Handler();
					ProgressChecker pc = new ProgressChecker(OnceVideoPlayer.this);
					delayHandler.postDelayed(pc, 1000);
				}
			} catch (IllegalStateException e) {
				ReLog.d("OnceVideoPlayer", "e：" + e);
			} catch (Exception ec) {

			}
		}

		super.onResume();
	}

	/**
	 * When a timer exists, it reports maxSec and the click URL, finishes the timer and resets the
	 * player. Any exception, for example a null hodoAd after an early finish, is swallowed so
	 * super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		ReLog.i("OnceVideoPlayer", "onDestroy");
		try {
			if (hodoAd.getVideoTimmer() != null) {
				hodoAd.getActionController().once_video_finish((hodoAd.getVideoTimmer().maxSec), hodoAd.getint().clickUrl);
				hodoAd.getVideoTimmer().doFinish();
				hodoAd.reset();
			}
			if(hodoAd.getListener()!= null){
				hodoAd.getListener().onVideoFinish();
			}
		} 
		catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Hands the server's response to the ad's HodoCmd.
	 */
	@Override
	public void onDone(String result) {
		hodoCmd.parserCmd(result);
	}

	@Override
	public void onFailed(String error) {
		finish();
	}

	// 建立视频画面、按钮区、声音和关闭按钮
	static void initLayout(OnceVideoPlayer player) {
		ReLog.d("OnceVideoPlayer", "init");
		player.bannerLayout = new RelativeLayout(player);
		player.bannerLayout.setBackgroundColor(Color.TRANSPARENT);
		if (player.metrics.heightPixels > player.metrics.widthPixels) {
			player.rootLayout.addView(player.bannerLayout, player.bannerParams);
		} else {
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			player.rootLayout.addView(player.bannerLayout, fullParams);
		}
		player.surfaceView = new SurfaceView(player);
		player.surfaceHolder = player.surfaceView.getHolder();
		player.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		player.surfaceHolder.addCallback(new SurfaceCallback(player));
		player.hodoAd.getMediaPlayer().setOnErrorListener(new ErrorListener(player));
		player.hodoAd.getMediaPlayer().setOnCompletionListener(new CompletionListener(player));
		player.bannerLayout.addView(player.surfaceView);
		MediaPlayer mediaPlayer = player.hodoAd.getMediaPlayer();
		if (player.buttonLayout == null) {
			player.buttonLayout = player.hodoAd.getActionController()
					.getButtonView(player, 0, player.hodoAd.getCmd(), mediaPlayer);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					Parameter.bannerHight, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			player.bannerLayout.addView(player.buttonLayout, buttonParams);
		}
		player.buttonReady = true;
		player.soundButton = new ImageButton(player);
		player.closeButton = new ImageButton(player);
		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
				(int) (35.0f * player.metrics.density),
				(int) (35.0f * player.metrics.density));
		soundParams.setMargins((int) (5.0f * player.metrics.density), (int) (5.0f * player.metrics.density),
				(int) (5.0f * player.metrics.density), (int) (5.0f * player.metrics.density));
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(int) (35.0f * player.metrics.density),
				(int) (35.0f * player.metrics.density));
		closeParams.setMargins((int) (5.0f * player.metrics.density), (int) (5.0f * player.metrics.density),
				(int) (5.0f * player.metrics.density), (int) (5.0f * player.metrics.density));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (!player.musicOn) {
			player.soundButton.setBackgroundDrawable(player.loadDrawable("/mute.png"));
		} else {
			player.soundButton.setBackgroundDrawable(player.loadDrawable("/speaker.png"));
		}
		player.closeButton.setBackgroundDrawable(player.loadDrawable("/x.png"));
		player.soundButton.setOnClickListener(new SoundClickListener(player));
		player.closeButton.setOnClickListener(new CloseClickListener(player));
		player.bannerLayout.addView(player.soundButton, soundParams);
		player.bannerLayout.addView(player.closeButton, closeParams);
	}

	void senImpression() {
		new ImpressionThread(this).start();
	}
	/**
	 * new Handler() binds to the calling thread's looper; each call replaces delayHandler and
	 * schedules one check after 1000 ms.
	 */
	void startProgressCheck() {
		delayHandler = new Handler();
		delayHandler.postDelayed(new ProgressChecker(this), 1000);
	}
	static void startPlayback(OnceVideoPlayer player) {
		new PlaybackThread(player).start();
	}

	// 切换声音开关
	static void toggleSound(OnceVideoPlayer player) {
		if (!player.musicOn) {
			player.musicOn = true;
			player.soundButton.setBackgroundDrawable(player.loadDrawable("/speaker.png"));
			player.hodoAd.getMediaPlayer().setVolume(1.0f, 1.0f);
			return;
		}
		player.musicOn = false;
		player.soundButton.setBackgroundDrawable(player.loadDrawable("/mute.png"));
		player.hodoAd.getMediaPlayer().setVolume(0.0f, 0.0f);
	}
}
