package com.alteto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.alteto.listener.ControllerListener;
import com.alteto.listener.HodoADListener;
import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.unit.Rotate3dAnimation;

public class HodoADView extends RelativeLayout implements ControllerListener
{
	Context context;
	BaseWebView banner1;
	BaseWebView banner2;
	int showing = 0;

	boolean isFirst = true;

	InitProcess initProcess;
	
	HodoADListener adListener;
	
	String appid;
	
	public boolean initIsDisable = false;

	private boolean autoRefresh = true;
	
	boolean videoBannerOpen = false;
	
	boolean bannerDisabled = false;
	private int bannerPositionType = BANNER_TOP;
	
	SurfaceView videoSurface;
	
	public static final int UNSET = 0;
	public static final int BANNER_TOP = 1;//上方廣告
	public static final int BANNER_CENTER = 4;//中間廣告
	public static final int BANNER_BOTTOM = 8;//下方廣告

	public boolean isDestory = false;

	private String name = "";

	String demoType = "0";

	public boolean isPause = false;
	static final int regetMessageWhat = 1423;
	private Handler handler = new RegetMessageHandler(this);
	
	public int getBannerVideoPositionType()
	{
		return this.bannerPositionType;
	}
	
	public void setBannerPositionType(int position)
	{
		this.bannerPositionType = position;
	}
	
	public void requestAD(String appid) 
	{
		initIsDisable = false;
		this.appid = appid;
		
		if (HodoDevice.haveInternet(this.context))
		{
		   this.initProcess = new InitProcess(this.context, appid, this);  	
		   this.initProcess.setListener(this);
		   this.initProcess.start();
		   return;
		}else
		{
			hodoFailed("no internet...");
		}
	}

	public HodoADView(Context context) 
	{
		super(context);
		this.context = context;
		init();
	}
	
	public HodoADView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.context = context;
		init();
	}
	
	public String getName() 
	{
		return this.name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
	
	public void setListener(HodoADListener listener) 
	{
		this.adListener = listener;
	}

	public void setAutoRefresh(boolean autoRefresh)
	{
		this.autoRefresh = autoRefresh;
	}
	
	public void hodoFailed(String message)
	{
		if (this.adListener != null)
		{
			this.adListener.onFailed(message);
		}
	}

	public void hodoGetBanner()
	{
		try
		{
			if (this.adListener != null)
			{
			  this.adListener.onGetBanner();
			}
		}
		catch (Exception e)
		{
			ReLog.e("init","hodoGetBanner e:" + e);
		}
	}

	public void hodoBannerChange() 
	{
		if (this.adListener != null) 
		{
			this.adListener.onBannerChange();
		}
	}
	
	public void requestBanner()
	{
		if (this.showing == 1)
		{
			this.banner1.closeVideoBannerView();
			this.banner1.requestBanner();
		}else if (this.showing == 2)
		{
			this.banner2.closeVideoBannerView();
			this.banner2.requestBanner();
		}
	}
	
	public int getShowing()
	{
		return this.showing;
	}

	private void init() 
	{
		Parameter.setBannerSize(this.context);
		
		setBackgroundColor(Color.TRANSPARENT);
		if (HodoDevice.haveInternet(this.context)) 
		{
			try 
			{
				String str = HodoDevice.getIMEI(this.context);
				if ((str.equals("354406042565177")) || 
						(str.equals("352748055394843")) || 
						(str.equals("354666053257465")) || 
						(str.equals("354435050280411")) || 
						(str.equals("355666056354086"))) {
					Parameter.isTestDevice = true;
				}
				setGravity(Gravity.CENTER);
				Parameter.getParamete(this.context);
			}
			catch (Exception e)
			{
				ReLog.e("init", "init e:" + e);
			}
		}
		else 
		{
			hodoFailed("no internet!");
		}
	}

	public void setDemoType(String str) 
	{
		this.demoType = str;
	}
	
	public void changeBanner()
	{
		ReLog.d("banner", "changeBanner");
		if (this.autoRefresh)
		{
			if (this.showing ==  1)
			{
				this.banner2.requestBanner();
			}else if (this.showing == 2)
			{
				this.banner1.requestBanner();
			}
			closeVideBanner();
			hodoBannerChange();
		}
	}
	
	public void closeVideBanner()
	{
		if (this.videoBannerOpen)
		{
			try
			{
				if (VideoPool.mediaPlayer != null)
				{
					VideoPool.mediaPlayer.release();
				}
				removeView(this.videoSurface);
				this.videoBannerOpen = false;
				openBanner();
			}
			catch (Exception e)
			{
				ReLog.e("banner", "closeVideBanner e=" + e);
			}
		}
	}

	public void openVideoBanner() 
	{
		this.videoBannerOpen = true;
		
		this.videoSurface = new SurfaceView(this.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Parameter.bannerWidth, Parameter.bannerHight);
		addView(this.videoSurface, layoutParams);
		this.videoSurface.setBackgroundColor(Color.TRANSPARENT);
		SurfaceHolder holder = this.videoSurface.getHolder();
		VideoPool.mediaPlayer.setVolume(0.0F, 0.0F);
		holder.setFixedSize(Parameter.bannerWidth, Parameter.bannerHight);
		holder.addCallback(new HodoSurfaceCallback(this));
		this.videoSurface.setOnClickListener(new ViewClickHandler(this));
		VideoPool.mediaPlayer.setOnCompletionListener(new VideoCompletionHandler(this));
	}

	public void pauseTime()
	{
		this.isPause = true;
		ReLog.d("BaseWebView", "pauseTime =" + this.isPause);
		if (this.banner1 != null)
		{
		   this.banner1.pauseTime();
		}
		if (this.banner2 != null)
		{
		   this.banner2.pauseTime();
		}
	}
	
	public void resumeTime()
	{
		ReLog.e("BaseWebView","fuck resumeTime");
		
		if(!Parameter.isSplasha)
		{
			this.isPause = false;
			if (this.showing == 1) {
				if (this.banner1 != null) {
					this.banner1.resumeTime();
				}
			} else if (this.showing == 2) {
				if (this.banner2 != null) {
					this.banner2.resumeTime();
				}
			}
		}else
		{
			ReLog.d("BaseWebView","isSplasha not resumeTime");
		}
	}
	
	protected void onDetachedFromWindow()
	{
		ReLog.e("hodoInstance","onDetachedFromWindow");
		super.onDetachedFromWindow();
		destroy();
	}
	
	public void destroy()
	{
		ReLog.i("GPS","destroy");
		
		if (this.banner1 != null)
		{
			this.banner1.destroy();
		}
		if (this.banner2 != null)
		{
			this.banner2.destroy();
		}
		if (this.initProcess != null)
		{
			this.initProcess.removeGPS();
		}
		this.isDestory = true;
	}
	
	protected void onVisibilityChanged(View changedView, int visibility)
	{ 
		super.onVisibilityChanged(changedView, visibility);
		doVisibilityChanged(visibility);
	}
	private void doVisibilityChanged(int visibility)
	{
		ReLog.d("BaseWebView","doVisibilityChanged isFirst=" + this.isFirst);

		if ((this.banner1 == null) || (this.banner2 == null))
		  return;
		
		if (visibility == View.VISIBLE)
		{
			if (!this.isFirst)
			{
				ReLog.d("BaseWebView","do resumeTime");
				resumeTime();
			}

			SharedPreferences pref = context.getSharedPreferences("hodo_ck",Activity.MODE_PRIVATE);
		
			String adid = pref.getString("adid", "");
			long time = pref.getLong("time", 0);
			String type = pref.getString("type","0");
			boolean isupload = pref.getBoolean("isupload",true);
			
			ReLog.d("click","adid="+adid);
			ReLog.d("click","clickTime="+time);
			ReLog.d("click","type="+type);
			ReLog.d("click","isupload="+isupload);
			
			if((adid.length()>0)&&(time>0)&&(isupload != true)&&(Parameter.isUpload != true))
			{
				Parameter.isUpload = true;
				new StayLogUploader(this, time, adid, type, pref).start();
			}
		} 
		else if (visibility == View.INVISIBLE)
		{
			pauseTime();
			closeVideBanner();
		} 
		else if (visibility == View.GONE)
		{
			pauseTime();
			closeVideBanner();
		}
	}

	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
	}

	public void reGet()
	{
		Message reGet = new Message();
		reGet.what = regetMessageWhat;
		handler.sendMessage(reGet);
	}

	@Override
	public void onInitDone()
	{
		if (!this.initIsDisable)
		{
			reGet();
		}else
		{
			onInitFailed();
		}
	}

	@Override
	public void onInitFailed()
	{
		hodoFailed("init no ad banne!");
	}

	@Override
	public void onEnable()
	{
		setVisibility(View.VISIBLE);

	}

	@Override
	public void onDisable()
	{
		setVisibility(View.GONE);
	}
	
	public void closeBanne()
	{
		try
		{
			this.banner1.pauseTime();
			this.banner2.pauseTime();
			setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			ReLog.e("visibility", "closeBanne e:" + e);
		}
	}
	
	public void openBanner()
	{
		if (!this.bannerDisabled)
		{
			try
			{
				this.isPause = false;
				if (this.showing == 1)
				{
					this.banner1.resumeTime();
					this.banner1.setVisibility(View.VISIBLE);
					this.banner2.setVisibility(View.GONE);
				}else if (this.showing == 2)
				{
					this.banner2.resumeTime();	
					this.banner2.setVisibility(View.VISIBLE);
					this.banner1.setVisibility(View.GONE);
				}
				setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				ReLog.e("visibility", "openBanner e:" + e);
			}
		}
	}

	public void rotationHoriztion(int startDegrees, int endDegrees,View view)
	{
		float centerX = 160.0F;
		float depthZ = -0.5F * view.getHeight();
		Rotate3dAnimation animation = new Rotate3dAnimation(startDegrees, endDegrees, centerX, 24.0F, depthZ, true);

		animation.setDuration(1000L);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new RotateAnimationListener(this));
		view.startAnimation(animation);
	}

	// creates both banner web views and adds them to this layout
	static void createBanners(HodoADView view)
	{
		view.banner1 = new BaseWebView(view.context);
		view.banner1.setLayoutParams(new RelativeLayout.LayoutParams(Parameter.bannerWidth, Parameter.bannerHight));
		view.banner1.setControllerListener(view);
		view.banner1.setREactView(view);
		view.banner1.setWebNAme("banner1");
		view.banner1.setBannerListener(new HodoBannerOneListener(view));
		view.banner2 = new BaseWebView(view.context);
		view.banner2.setLayoutParams(new RelativeLayout.LayoutParams(Parameter.bannerWidth, Parameter.bannerHight));
		view.banner2.setControllerListener(view);
		view.banner2.setREactView(view);
		view.banner2.setWebNAme("banner2");
		view.banner2.setBannerListener(new HodoBannerTwoListener(view));
		view.banner1.setDemoType(view.demoType);
		view.banner2.setDemoType(view.demoType);
		view.addView(view.banner1);
		view.addView(view.banner2);
	}

	static void clearFirst(HodoADView view)
	{
		view.isFirst = false;
	}

	static void markVideoBannerOpen(HodoADView view)
	{
		view.videoBannerOpen = true;
	}
}
