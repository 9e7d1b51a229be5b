/*
 * Entry point for a video ad: the constructor gathers device and network details into a static
 * list of request pairs and gives that list to HodoCmd and OnceAdInit. perpareAD then runs
 * OnceAdInit with an InitListenerBridge. initVideoAd loads the media through initMediaPlayer,
 * which uses either a VideoSrc lookup or a MediaPlayer directly. Once mediaMuted marks the ad
 * prepared, playVideo starts OnceVideoPlayer and hands this object over through PublicBean.hodoAd.
 * The params list, the HodoCmd, the state and the latest instance are static, so each new Avivid
 * replaces them for all callers.
 */
package com.alteto.once;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.OnceAdListener;
import com.alteto.unit.GetLocation;
import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Avivid {
	Context context;
	/**
	 * The application ID.
	 */
	String appid;
	/**
	 * IMEI code of the phone.
	 */
	public static String uid;
	/**
	 * MAC addresses of the current phone.
	 */
	public static String macaddress = "";
	/**
	 * Copied from Parameter.vid in the constructor.
	 */
	public static String vid = "";
	/**
	 * Android release version of the current system.
	 */
	public static final String osversion= Build.VERSION.RELEASE;
	/**
	 * Country code of the current mobile network.
	 */
	public static String countrycode;
	/**
	 * Name of the current mobile network.
	 */
	public static String carriername;
	/**
	 * Current mobile model.
	 */
	public static final String mobileType = Build.MODEL;
	/**
	 * Latitude of the current location. 
	 */
	public static String latitude = "";
	/**
	 * Longitude of the current location. 
	 */
	public static String longitude = "";
	/**
	 * The current network type (WiFi or 3G).
	 */
	public static String networkstate = "";
	/**
	 * Common fields of the http request, set through addParams().
	 */
	private static List params = null;
	/**
	 * Returns the shared static list: null before the first addParams and again after destory.
	 */
	public static List getParams() {
		return params;
	}

	private ActionController actionController = null;
	
	public HodoCmd getCmd() {
		return hodoCmd;
	}

	/**
	 * Static: each constructor replaces it, so getCmd on any instance returns the latest one.
	 */
	static HodoCmd hodoCmd;
	/**
	 * Display mode: landscape.
	 */
	public static final int LANDSCAPE = 0;
	/**
	 * Display mode: portrait.
	 */
	public static final int PORTRAIT = 1;
	/**
	 * Display mode: follows the sensor.
	 */
	public static final int AUTO = 2;

	private int displayMode = AUTO;
	private boolean videoMute = false;
	OnceAdListener onceAdListener;
	
	ImpressionTracker onceVideoCmd;
	
	/**
	 * Static; perpareAD and playVideo set it to 0, and initVideoAd loads media only while it is 0.
	 */
	private static int state = 0;// 等于0，表示正常
	
	
	MediaPlayer mediaPlayer;
	VideoTimmer videoTimer;
	ActionData actionData;
	
	/**
	 * Set by markPrepared and cleared by reset; playVideo opens the player only while it is true.
	 */
	boolean isPrepare = false;

	/**
	 * The most recently constructed instance, returned by getOnceAd.
	 */
	private static Avivid instance=null;

	
	/**
	 * All device lookups share one try block, so an exception stops the remaining addParams calls;
	 * setParams below still runs with whatever list exists, possibly null.
	 */
	public Avivid(Context context, String appid) {
		this.appid = appid;
		this.context = context;
		hodoCmd=new HodoCmd(context);
		hodoCmd.setOncead(Avivid.this);
		Parameter.getParamete(context);
		try {
			uid=HodoDevice.getIMEI(this.context);
			// An empty string replaces a null IMEI so the equals checks further down cannot throw.
			if(uid==null){
				ReLog.w("init","uid get null");
				uid="";
			}
			macaddress = HodoDevice.getMacAddress(context);
			vid=Parameter.vid;
			countrycode = HodoDevice.getCountry(context);
			carriername=HodoDevice.getOperatorName(context);			
			GetLocation getLocation = new GetLocation(context);
			Location loc=getLocation.getLocation();
			if (loc == null) {
				latitude = "";
				longitude = "";
			} else {
				latitude =loc.getLatitude()+"";
				longitude =loc.getLongitude()+"";			
			}
			networkstate=HodoDevice.WifyOr3G(context);
			addParams("appid", appid);
			addParams("uid", uid);
			addParams("macaddress", macaddress);
			addParams("vid", vid);
			addParams("sdkversion", Parameter.sdkversion);
			addParams("os", "android");
			addParams("ostype", "android");
			addParams("osversion", osversion);
			addParams("countrycode", countrycode);
			addParams("carriername", carriername);
			addParams("mobileType", mobileType);
			addParams("latitude", latitude);
			addParams("longitude", longitude);
			addParams("networkstate", networkstate);
			// Any of these five fixed IDs marks the device as a test device.
			if(uid.equals("350000000000001")||
					uid.equals("350000000000002")||
					uid.equals("350000000000003")||
					uid.equals("350000000000004")||
					uid.equals("350000000000005")){
				Parameter.isTestDevice=true;
			}
		} catch (Exception e) {
			ReLog.e("init", "init e"+e);
		}
		hodoCmd.setParams(params);
		onceAdInit = new OnceAdInit(context);
		onceAdInit.setParams(params);
		// Set last, so getOnceAd returns a fully built object.
		instance=this;
	}

	public OnceAdInit getint(){
		return onceAdInit;
	}
	public static Avivid getOnceAd(){
		return instance;
	}
	
	public ActionData getActionData() {
		return actionData;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}


	public VideoTimmer getVideoTimmer() {
		return videoTimer;
	}

	public boolean isPrepare() {
		return isPrepare;
	}
	
	/**
	 * Needs a player already created by setMedia; it also clears the prepared flag, so playVideo
	 * does nothing until the ad is prepared again.
	 */
	public void reset(){
		isPrepare=false;
		ReLog.d("HodoOnceAd", "reset");
		mediaPlayer.reset();
	}

	public int getState() {
		return state;
	}

	public void setOnceVideoCmd(ImpressionTracker onceVideoCmd) {
		this.onceVideoCmd = onceVideoCmd;
	}


	public OnceAdListener getListener() {
		return onceAdListener;
	}
	
	public void setOnceAdListener(OnceAdListener onceAdListener) {
		this.onceAdListener = onceAdListener;
	}

	public void setVidoOrientation(int orn) {
		displayMode = orn;
	}
	
	OnceAdInit onceAdInit;
	public OnceAdInit getoninit()
	{
		return onceAdInit;
	}
	/**
	 * 播放视频广告之前，通过这个方法先加载视频素材，比playVideo()提前调用。
	 */
	public void perpareAD(){
		
		
		// Below API 14 it returns without calling any listener method.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			return;
		}
		
		// Without a connection the listener gets onNoVideo and state is left unchanged.
		if(!HodoDevice.haveInternet(context)){
			if(onceAdListener != null){
				onceAdListener.onNoVideo();
			}
			return;
		}
		state=0;
		ReLog.d("HodoOnceAd", "perpareAD");
		
		// A new bridge on each call replaces the previous listener before init starts.
		onceAdInit.setControllerListener(new InitListenerBridge(Avivid.this));
		onceAdInit.initStart();
	}
	/**
	 * 播放视频。播放视频之前，建议调用perpareAD()
	 */
	public void playVideo(){
		state = 0;
		ReLog.d("HodoOnceAd", "playVideo isPrepare="+isPrepare);
		if(!HodoDevice.haveInternet(context)){
			return;
		}
		// When not prepared, nothing is launched and no callback fires.
		if(isPrepare){
			Intent intent = new Intent(context,OnceVideoPlayer.class);
			intent.putExtra("is_mute", videoMute);
			intent.putExtra("display_mod", displayMode);
			// The intent carries only the mute and display flags; the activity reads this object
			// from PublicBean.hodoAd in onCreate.
			PublicBean.hodoAd = this;
			context.startActivity(intent);
		}
	}
	
	/**
	 * Runs only when a player exists; a failing stop is ignored so release is still tried, and
	 * clearing params makes the next addParams start a new list.
	 */
	public void destory(){
		if(mediaPlayer != null){
			try {
				
				mediaPlayer.stop();
			} catch (Exception e) {
			}
			try {
				mediaPlayer.release();	
				PublicBean.hodoAd=null;
				params=null;
			} catch (Exception e) {
				
			}
			
			
		}
	}
	
	/**
	 * 初始化视频。
	 */
	public void initMediaPlayer(Context mContext,String url,String type){
		ReLog.d("HodoOnceAd", "initMediaPlayer");
		// Works on a copy of PublicBean.tmpAction and uses its first action; type must not be
		// null.
		actionController = PublicBean.tmpAction.copy();
		actionData=actionController.getAction(0);
		// "youtube" sources are resolved through VideoSrc first; any other type is played from the
		// URL as given.
		if(type.equals("youtube")){
			VideoSrc vs=new VideoSrc(url);
			vs.setListener(new VideoLoadCallback(this, mContext));
			vs.start();
		}else{
			setMedia(mContext, url);
		}
	}
	
	public void setMedia(Context mContext,String dataPath){
		
		ReLog.d("HodoOnceAd", "setMedia=");
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
			mediaPlayer.setDataSource(dataPath);
			mediaPlayer.setOnPreparedListener(new PreparedListener(this, mContext,dataPath));
			// prepareAsync returns at once, and PreparedListener is called later; a bad data
			// source throws here instead and the listener gets onNoVideo.
			mediaPlayer.prepareAsync();
			
		} catch (Exception e) {
			ReLog.e("HodoOnceAd", "setAutoMedia  e"+e);
			if (onceAdListener != null) {
				onceAdListener.onNoVideo();
			}
		}
	}

	
	/**
	 * Puts this instance's controller into PublicBean.tmpAction first, so the copy made in
	 * initMediaPlayer comes from it whenever it is set.
	 */
	public void initVideoAd(String path,String type){
			if(actionController != null){
				
				PublicBean.tmpAction = actionController;
			}
			if(onceVideoCmd != null){
				
			}
			
			if(state == 0){				
				initMediaPlayer(context, path,type);
			}
	}
	


	public void setVideoMute(boolean mute) {
		videoMute = mute;
	}

	public ActionController getActionController() {
		return actionController;
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}
	/**
	 * Removes any pair with the same key and then appends, so re-adding "uid" replaces its value
	 * and moves it to the end of the list.
	 */
	public void addParams(String key, String value) {
		if (params == null)
			params = new ArrayList();
		BasicNameValuePair param = new BasicNameValuePair(key, value);
		
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair param1 = (BasicNameValuePair) params.get(i);
			if (param1.getName().equals(key)) {
				params.remove(param1);
			}
		}
		params.add(param);
	}
	/**
	 * Does nothing when the list has not been created.
	 */
	public void remove(String key) {
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair param1 = (BasicNameValuePair) params.get(i);
				if (param1.getName().equals(key)) {
					params.remove(param1);
				}
			}
		}
	}
	/**
	 * Same shared list as getParams.
	 */
	public List getPa(){
		return params;
	}

	/**
	 * The muted pre-play passed its check: it waits paused until playVideo.
	 */
	void mediaMuted() {
		mediaPlayer.pause();
		markPrepared(this);
	}
	// 视频准备完成
	static void markPrepared(Avivid avivid) {
		avivid.isPrepare = true;
	}

}
