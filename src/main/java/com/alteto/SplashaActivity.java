/*
 * Shows a splash ad full screen over a transparent background, chosen by the type extra. The ad is
 * either video from VideoPool's shared player or a BaseWebView loading the path extra. Size and
 * placement extras follow the same scaling and alignment rules as in SVideoActivity, except that a
 * scaled width of 320 stays in pixels. The Parameter.hodoview timer is paused in onCreate and
 * resumed in finish, which also tears down the web view or releases the shared player. Taps that
 * reach the root layout finish the activity.
 */
package com.alteto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

public class SplashaActivity extends Activity {
	RelativeLayout rootLayout;
	SurfaceView surfaceView;
	String x,y,path;
	int width;
	int height;
	String type;
	String backgroundClear;
	ImageButton muteButton;
	RelativeLayout.LayoutParams adLayoutParams;
	public static SplashaActivity splashaActivity;
	boolean musicOn = false;
	BaseWebView webView;
	/**
	 * Defaults to UNSET, in which case the y keyword decides vertical placement.
	 */
	private  int videoPositionType = HodoADView.UNSET;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Paused here and resumed in finish, so the two calls stay paired.
        Parameter.hodoview.pauseTime();
		ReLog.d("Video", "SplashaActivity onCreate");
		splashaActivity = this;
		// Runs before setContentView at the end of onCreate, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ReLog.w("ADVIEW", "onCreate");

		x = getIntent().getStringExtra("x");
		y = getIntent().getStringExtra("y");
		width = getIntent().getIntExtra("width", 320);
		height = getIntent().getIntExtra("height", 50);
		videoPositionType = getIntent().getIntExtra("video_position_type", HodoADView.UNSET);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The screen behind shows around the ad.
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		path = getIntent().getStringExtra("path");
		type = getIntent().getStringExtra("type");

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ReLog.d("ADVIEW", "get width="+width);
		ReLog.d("ADVIEW", "get height="+height);
		// A width of 320 becomes Parameter.bannerWidth and the height keeps the ratio. With
		// bannerWidth 1080, 320x50 becomes 1080x168, since 168.75 is truncated. Other positive
		// values count as dp, so 300 at density 3.0 gives 900 px; 0 and -1 pass through.
		if(width == 320)
		{
			ReLog.d("ADVIEW", "case3");
			width = Parameter.bannerWidth;
			float f_height = (float)width/320*height;
			ReLog.d("ADVIEW", "f_height="+f_height);
			if (height > 0) height = (int)f_height ;
			ReLog.d("ADVIEW", "height="+height);
		}
		else
		{
			if (width > 0) width = (int)(width*metrics.density);
			if (height > 0) height = (int)(height*metrics.density);
		}
		backgroundClear = getIntent().getStringExtra("isBackgroundClear");
		ReLog.d("ADVIEW", "x="+x);
		ReLog.d("ADVIEW", "y="+y);
		ReLog.d("ADVIEW", "width="+width);
		ReLog.d("ADVIEW", "height="+height);
		ReLog.d("ADVIEW", "isBackgroundClear="+backgroundClear);
		// There is no 320 case here, unlike SVideoActivity, so a scaled width of 320 px stays as
		// pixels rather than MATCH_PARENT.
		if( width == 0 )
		{
			width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		else if( width == -1 )
		{
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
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

		// x and y have no defaults; an unknown keyword adds no rule for that axis.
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

		// UNSET uses y. A set type matching none of the three banner constants falls back to the
		// top.
		if(videoPositionType == HodoADView.UNSET)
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





		rootLayout.setOnClickListener(new SplashClickListener(this));

		// type must be present; any value other than video shows the web view.
		if(type.equals("video"))
		{
			ReLog.d("Video", "SplashaActivity setVideo");
			ReLog.d("Video", "width="+width);
            ReLog.d("Video", "height="+height);
			surfaceView = new SurfaceView(this);
			surfaceView.setBackgroundColor(Color.TRANSPARENT);
			surfaceView.setVisibility(View.VISIBLE);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
			rootLayout.addView(surfaceView, adLayoutParams);
			// The callback starts the shared player once the surface exists. That happens only
			// after setContentView attaches the layout, so registering the callback here is early
			// enough.
			surfaceHolder.addCallback(new SplashSurfaceCallback(this));
			surfaceView.setOnClickListener(new SplashVideoClickListener(this));
            // VideoPool.mediaPlayer must already exist when this activity is created.
            VideoPool.mediaPlayer.setOnCompletionListener(new SplashCompletionListener(this));
			muteButton = new ImageButton(this);
			muteButton.setImageResource(17301553);
			muteButton.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Aligned to the screen's top-right corner, not the video's, and added after the
			// surface so it is drawn above it.
			rootLayout.addView(muteButton, mParams);
			muteButton.setOnClickListener(new SplashMuteListener(this));
			
		}
		else
		{
			webView = new BaseWebView(SplashaActivity.this, 1);
			webView.setBannerType(Parameter.nowadid, "1");
			webView.setActivity(SplashaActivity.this);
			webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadUrl(path);
			webView.setBannerListener(new SplashBannerListener(this));
			rootLayout.addView(webView, adLayoutParams);
		}
		setContentView(rootLayout);
	}
	/**
	 * The lifecycle overrides from here to finish only log.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		ReLog.d("Video", "SplashaActivity onRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		ReLog.d("Video", "SplashaActivity onResume");
	}
	@Override
	protected void onStart() {
		super.onStart();
		ReLog.d("Video", "SplashaActivity onStart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		ReLog.d("Video", "SplashaActivity onStop");
	}

	@Override
	public void finish()
	{
		ReLog.d("Video", "spladhaActivity finish");
		// Clears the flag that SVideoActivity.onCreate sets.
		Parameter.isSplasha = false;
		if(Parameter.hodoview != null)
		{
			ReLog.d("Video", "Parameter.hodoview openBanner");
		}
		if(webView != null)
		{
			rootLayout.removeView(webView);
			webView.destroy();
		}
		// The shared player is released but the field keeps the released object, so
		// VideoPool.initMediaPlayer must create a new player before another video splash.
		if(type.equals("video"))
		{
			if(VideoPool.mediaPlayer != null)
			{
				VideoPool.mediaPlayer.release();
				rootLayout.removeView(surfaceView);
			}
		}
        Parameter.hodoview.resumeTime();
		super.finish();
	}

}
