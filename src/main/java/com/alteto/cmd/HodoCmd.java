/*
 * Dispatches pipe-separated command strings to device queries, Android intents, banner and video
 * control, and persisted settings. The setters must be called before any command that dereferences
 * the matching field. parserCmd catches every exception inside its dispatch, so a null field, a
 * short argument list or a missing app is only logged. Device queries answer by loading a
 * javascript callback URL into bannerView. exeXml attaches a listener to an ActionXmlParser that
 * hands the parsed actions to bannerView, or to onceAd and back into parserCmd. Static flags in
 * Parameter, mainly isSplasha and isAdActivity, decide whether the splash and double-banner
 * commands open anything.
 */
package com.alteto.cmd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import com.alteto.ADActivity;
import com.alteto.BaseWebView;
import com.alteto.HodoADView;
import com.alteto.SVideoActivity;
import com.alteto.Sdata;
import com.alteto.SplashaActivity;
import com.alteto.VideoPool;
import com.alteto.once.Avivid;
import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.Unity;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionXmlParser;

import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

public class HodoCmd {
	/**
	 * Target of most commands and of every javascript callback; exeXml, enable, disable and
	 * openXmlVideoBanner test it for null, the other commands assume it is set.
	 */
	BaseWebView bannerView;
	Context context;
	private HodoADView reactView;
	/**
	 * Replaced by OnceXmlDoneListener after a parse, and copied into PublicBean.tmpAction by the
	 * openXml commands before they start a screen.
	 */
	ActionController actionController;
	/**
	 * Passed to every ActionXmlParser that exeXml creates.
	 */
	private List params = null;
	/**
	 * Host screen: closeAdView finishes it, and the ad-view commands finish it only when its class
	 * is SplashaActivity.
	 */
	private Activity activity;
	Avivid onceAd;
	private String name = "";
	public HodoCmd(Context context) {
		this.context = context;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParams(List params) {
		this.params = params;
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}

	public void setWebView(BaseWebView bannerView) {
		this.bannerView = bannerView;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setREactView(HodoADView reactView) {
		this.reactView = reactView;
	}
	
	public void setOncead(Avivid onceAd) {
		this.onceAd = onceAd;
	}

	/**
	 * Element 0 of the split string is the command and the rest are positional arguments, e.g.
	 * "setBannerSize|320|50" gives width 320 and height 50. Every path inside the try returns
	 * true, including unknown commands and caught exceptions, so the result never tells a caller
	 * whether anything happened.
	 */
	public boolean parserCmd(String restr) {
		Vector cmdVector = Unity.splitString(restr, "|");
		String cmd = (String) cmdVector.elementAt(0);
		ReLog.d("cmd", "parserCmd  ="+cmd);
		try {				
			// A non-numeric size makes parseInt throw, which the catch below logs without
			// resizing.
			if (cmd.equals("setBannerSize")) {				
				int bannerWidth = Integer.parseInt((String) cmdVector
						.elementAt(1));
				int bannerHeight = Integer.parseInt((String) cmdVector
						.elementAt(2));
				bannerView.setSize(bannerWidth, bannerHeight);
				return true;
			}	
			
			if(cmd.equals("getDeviceUDID")){
				// The callback gets the HodoDevice.getIMEI value as a single-quoted string
				// argument.
				String url = "javascript:hodo.getDeviceUDIDCallBackHandler('"+HodoDevice.getIMEI(context)+"');";
				bannerView.loadUrl(url);
				return true;
			}
			if(cmd.equals("getDeviceSize")){
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Physical pixel size as one string, e.g. a 1080 by 1920 screen answers
				// '1080,1920'.
				String url = "javascript:hodo.getDeviceSizeCallBackHandler('"+dm.widthPixels+","+dm.heightPixels+"');";
				bannerView.loadUrl(url);
				return true;
			}
			
			if(cmd.equals("getDeviceMacAddress")){
				String url = "javascript:hodo.getDeviceMacAddressCallBackHandler('"+HodoDevice.getMacAddress(context)+"');";
				bannerView.loadUrl(url);
				return true;
			}
			
			if(cmd.equals("openURL")){
				// If no app handles ACTION_VIEW for this URI, startActivity throws and the catch
				// logs it.
				Uri uri = Uri.parse((String)cmdVector.elementAt(1));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
				return true;
			}
			if(cmd.equals("BannerChange")){
				if(reactView.getVisibility()==View.VISIBLE) reactView.changeBanner();
				return true;
			}
			if(cmd.equals("enable")){
				// Unlike most commands, enable and disable tolerate a null bannerView.
				if (bannerView == null) {
					ReLog.d("cmd", "enable bannerView=null");
					return true; 
				}
				bannerView.enable();
				return true;
			}
			if(cmd.equals("disable")){
				if (bannerView == null) {
					ReLog.d("cmd", "disable bannerView=null");
				} else {
					bannerView.disable();
				}
				// Set even when bannerView is null, so the disabled state is recorded on reactView
				// in either case.
				reactView.initIsDisable = true;
				ReLog.d("cmd", "reactview.initIsDisable="+reactView.initIsDisable);
				return true;
			}
			// Opens ADActivity as a landing page for the path, then closes the host when it is
			// SplashaActivity (compared by full class name) so the new screen takes its place.
			if(cmd.equals("openAdView")){
				Intent intent=new Intent(context,ADActivity.class);
				intent.putExtra("path", (String)cmdVector.elementAt(1));
				intent.putExtra("type", "landingpage");

				context.startActivity(intent);
				if(activity!=null){
					ReLog.d("cmd", "ClassName="+activity.getComponentName().getClassName());
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}
				return true;
			}
			
			if(cmd.equals("vibrate")){
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
				return true;
			}
			
			if(cmd.equals("phone")){
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Uri uri = Uri.parse("tel:"+(String)cmdVector.elementAt(1));
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);
				return true;
			}
			
			if(cmd.equals("sms")){
				String sms_phone = (String)cmdVector.elementAt(1);
				Uri uri = Uri.parse("smsto:"+sms_phone);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				// The body is optional and URL-decoded, e.g. "hi%20there" or "hi+there" both
				// become "hi there".
				if(cmdVector.size()>2){
					it.putExtra("sms_body", URLDecoder.decode(cmdVector.elementAt(2)+""));
				}
				context.startActivity(it);
				return true;
			}
			
			if(cmd.equals("alert")){
				// Both title and message are required; a missing one throws and is logged by the
				// catch.
				alert((String)cmdVector.elementAt(1),(String)cmdVector.elementAt(2) );
				return true;
			}
			
			if(cmd.equals("savePhoto")){
				ReLog.d("cmd", "savePhoto");
				String imageUrl=(String)cmdVector.elementAt(1);
				// Reducing the second argument to its last path segment keeps the saved name to a
				// bare file name; a name that reduces to empty, "." or ".." stops the command.
				String imageName=fileNameOf((String)cmdVector.elementAt(2));
				ReLog.d("cmd", "imageUrl="+imageUrl);
				ReLog.d("cmd", "imageName="+imageName);
				if (imageName == null) {
					return true;
				}
				// Kept on the instance because DownloadHandler reads it for the completion toast.
				this.imageName = imageName;
				DownloadTask task=new DownloadTask(this,imageUrl,imageName);
				// The download runs on its own thread, so parserCmd returns before it finishes.
				new Thread(task).start();					
				return true;
			}
			
			if(cmd.equals("email")){
				// Recipient is required; subject and body are optional and URL-decoded like the
				// sms body.
				Intent intent = new Intent(Intent.ACTION_SEND);  
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(String)cmdVector.elementAt(1)});  
				// The message/rfc822 type and the chooser below limit and present the handling
				// apps.
				intent.setType("message/rfc822");
				if(cmdVector.size()>2){
					intent.putExtra(Intent.EXTRA_SUBJECT, URLDecoder.decode(cmdVector.elementAt(2)+""));
				}
				if(cmdVector.size()>3){
					intent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(cmdVector.elementAt(3)+""));
				}
				context.startActivity(Intent.createChooser(intent, "選擇mail程式:"));  
				return true;
			}
			
			if(cmd.equals("closeAdView")){
				if(activity!=null){
					activity.finish();
				}
				return true;
			}
			
			if(cmd.equals("goForward")){
				bannerView.goForward();
				return true;
			}
			
			if(cmd.equals("goBack")){
				bannerView.goBack();
				return true;
			}
			// Opens the splash ad only when reactView is visible, Parameter.isAdActivity is false,
			// bannerView.isVisable is true and reactView is not paused. Arguments are
			// url|x|y|width|height|backgroundClear; x, y and the clear flag stay strings and only
			// width and height are parsed.
			if (cmd.equals("openSplashAdView")) {
				ReLog.e("cmd", "openSplashAdView=0");
				ReLog.e("cmd", "reactview.getVisibility()="+reactView.getVisibility());
				ReLog.e("cmd", "Parameter.isAdActivity="+Parameter.isAdActivity);
				ReLog.e("cmd", "bannerView.isVisable="+bannerView.isVisable);
				if (reactView.getVisibility() != View.VISIBLE) {
					ReLog.e("cmd", "View!=VISIBLE dont openSplashAdView");
					return true;
				}
				if (Parameter.isAdActivity) {
					ReLog.d("cmd", "isAdActivity=true dont openVideoDoubleBanner");
					return true;
				}
				
				if (!bannerView.isVisable){
					return true;
				}
				if (reactView.isPause) {
					return true;
				}
				ReLog.e("cmd", "openSplashAdView");
				// isSplasha is set before the intent is built, so while it stays true later calls
				// only log "isSplasha=true".
				if (!Parameter.isSplasha) {
					Parameter.isSplasha = true;
					String x = (String) cmdVector.elementAt(2);
					String y = (String) cmdVector.elementAt(3);
					int w = Integer.parseInt((String) cmdVector.elementAt(4));
					int h = Integer.parseInt((String) cmdVector.elementAt(5));
					String backgroundClear = (String) cmdVector.elementAt(6);
				
				
					ReLog.d("cmd", "url="+cmdVector.elementAt(1));
					ReLog.d("cmd", "x="+x);
					ReLog.d("cmd", "y="+y);
					ReLog.d("cmd", "width="+w);
					ReLog.d("cmd", "height="+h);
					ReLog.d("cmd", "isBackgroundClear="+backgroundClear);

					Intent intent = new Intent(context, SplashaActivity.class);
					intent.putExtra("path", (String) cmdVector.elementAt(1));
					intent.putExtra("x", x);
					intent.putExtra("y", y);
					intent.putExtra("width", w);
					intent.putExtra("height", h);
					intent.putExtra("isBackgroundClear", backgroundClear);
					intent.putExtra("type", "banner");
					// With no reactView the activity receives HodoADView.UNSET as its position
					// type.
					if(reactView!=null)
						intent.putExtra("video_position_type", reactView.getBannerVideoPositionType());
					else
						intent.putExtra("video_position_type", HodoADView.UNSET);
					// The static Parameter.hodoview holds reactView for the activity about to
					// start.
					Parameter.hodoview = reactView;
					context.startActivity(intent);
				} else {
					ReLog.d("cmd", "isSplasha=true");
				}
				return true;
			}
			
			if(cmd.equals("closeSplashAdView")){
				// Finishes the splash screen through its static instance, doing nothing when none
				// is held.
				if(SplashaActivity.splashaActivity!=null)
					SplashaActivity.splashaActivity.finish();
				return true;
			}
			
			if(cmd.equals("playAudio")){
				String path = (String) cmdVector.elementAt(1);
				bannerView.playAudio(path);
				return true;
			}
			
			if(cmd.equals("pauseAudio")){
				bannerView.pauseAudio();
				return true;
			}
			
			if (cmd.equals("resumeAudio")) {
				bannerView.resumeAudio();
				return true;
			}
			
			if (cmd.equals("setVid")) {
				String vid = (String) cmdVector.elementAt(1);
				ReLog.d("cmd", "cmdVector.elementAt(0); ="+cmdVector.elementAt(0));
				ReLog.d("cmd", "cmdVector.elementAt(1); ="+cmdVector.elementAt(1));	
				// The new vid is stored in Parameter and persisted with saveParamete; getVid
				// answers from the in-memory value.
				Parameter.vid = vid;
				Parameter.saveParamete(context);
				ReLog.d("cmd", "setVid ="+vid);
				return true;
			}
			
			if (cmd.equals("getVid")) {
				String url = "javascript:hodo.getVidCallBackHandler('" + Parameter.vid + "');";
				ReLog.d("cmd", "url ="+url);
				bannerView.loadUrl(url);
				return true;
			}
			
			// Answers one Y or N per package id in argument order, comma-separated. For
			// "isHasApp|a|b" with only a installed, i=1 appends "Y" and a comma because 1 is not
			// size-1=2, and i=2 appends "N" with no comma, giving "Y,N"; with no ids the callback
			// gets an empty string.
			if (cmd.equals("isHasApp")) {				
				String result = "";
				for (int i = 1; i < cmdVector.size(); i++){
					String id = (String) cmdVector.elementAt(i);
					if (HodoDevice.checkPrograme(context, id)) {
						result += "Y";
					} else {
						result += "N";
					}
					if (i != (cmdVector.size() - 1)) {
						result += ",";
					}
				}
				ReLog.d("cmd", "result="+result);
				String url = "javascript:hodo.isHasAppCallBackHandler('"+ result + "');";
				bannerView.loadUrl(url);
				return true;
			}		
			if (cmd.equals("changeUrl")) {				
				// Replaces and persists Parameter.xmlUrl.
				Parameter.xmlUrl = (String) cmdVector.elementAt(1);
				ReLog.d("cmd", "xmlUrl="+Parameter.xmlUrl);
				Parameter.saveParamete(context);
				return true;
			}
			if (cmd.equals("setBannerType")) {
				bannerView.setBannerType((String)cmdVector.elementAt(1),(String)cmdVector.elementAt(2));
				// The first argument is also kept as Parameter.nowadid.
				Parameter.nowadid = (String) cmdVector.elementAt(1);
				return true;
			}
			
			// Same visibility and isAdActivity guards as openSplashAdView, without the bannerView
			// and pause checks. Arguments url|x|y|width|height|clickUrl go into the static
			// VideoPool fields before setDoubleVideoView is called, and isSplasha blocks repeats.
			if (cmd.equals("openVideoDoubleBanner")) {
				ReLog.d("cmd1", "openVideoDoubleBanner");
				if (reactView.getVisibility() != View.VISIBLE) {
					ReLog.e("cmd", "View=VISIBLE dont openVideoDoubleBanner");
					return true;
				}
				if (Parameter.isAdActivity) {
					ReLog.e("cmd", "isAdActivity=true dont openVideoDoubleBanner");
					return true;
				}
				if (!Parameter.isSplasha) {
					Parameter.isSplasha = true;
					VideoPool.videoUrl = (String) cmdVector.elementAt(1);
					VideoPool.x = (String) cmdVector.elementAt(2);
					VideoPool.y = (String) cmdVector.elementAt(3);
					VideoPool.width = Integer.parseInt((String) cmdVector.elementAt(4));
					VideoPool.height = Integer.parseInt((String) cmdVector.elementAt(5));
					VideoPool.clickUrl = (String) cmdVector.elementAt(6);
					VideoPool.setDoubleVideoView(context,reactView);
					Parameter.hodoview = reactView;
				} 
				return true;
			}
			if (cmd.equals("openVideoBanner")) {
				// Unlike the double banner, this command is not gated by isSplasha or
				// isAdActivity.
				if (reactView.getVisibility() != View.VISIBLE) {
					return true;
				}
				VideoPool.videoUrl = (String) cmdVector.elementAt(1);
				VideoPool.clickUrl = (String) cmdVector.elementAt(2);
				ReLog.d("cmd", "bannerUrl =" + VideoPool.videoUrl);
				ReLog.d("cmd", "landingPage =" + VideoPool.clickUrl);
				VideoPool.setBannerVideoview(context,reactView);
				return true;
			}
			// Same as openAdView, but ADActivity gets type "video".
			if (cmd.equals("openVideoAdView")) {
				Intent intent = new Intent(context, ADActivity.class);
				intent.putExtra("path", (String) cmdVector.elementAt(1));
				intent.putExtra("type", "video");
				context.startActivity(intent);
				if (activity != null) {
					ReLog.d("cmd", "ClassName="+activity.getComponentName().getClassName());
					if (activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")) {
						activity.finish();
					}
				}
				return true;
			}
			
			// Only logs; no action is taken for this command.
			if (cmd.equals("loadVideoXml")) {
				ReLog.d("cmd", "loadVideoXml");
				return true;
			}
			
			// With bannerView set, results go to XmlParseDoneListener; only when it is null and
			// onceAd is set does OnceXmlDoneListener handle them; with neither the URL is ignored.
			// The params and the listener are attached before start() is called.
			if (cmd.equals("exeXml")) {
				ReLog.d("cmd", "exeXml");
				if(bannerView!=null){
					String url = (String) cmdVector.elementAt(1);
					ActionXmlParser xmlParser = new ActionXmlParser(context,url);
					xmlParser.setParams(params);
					xmlParser.setListener(new XmlParseDoneListener(this,xmlParser));
					xmlParser.start();
					return true;
				}
				if(onceAd!=null){
					ReLog.d("HodoOnceAd","oncead");
					String url = (String) cmdVector.elementAt(1);
					ActionXmlParser xmlParser = new ActionXmlParser(context,url);
					xmlParser.setParams(params);
					xmlParser.setListener(new OnceXmlDoneListener(this,xmlParser));
					xmlParser.start();
					return true;
				}
				
				return true;
			}
			
			if (cmd.equals("openXmlVideoBanner")) {
				// Arguments are url|nowLevel|nextLevel|screenMode; all four are parsed before the
				// banner is touched, so a bad level leaves the banner unchanged, and the levels
				// are applied after the video opens.
				if(bannerView!=null){
					String videoUrl = (String) cmdVector.elementAt(1);
					int nowLevel = Integer.parseInt((String) cmdVector.elementAt(2));
					int nextLevel = Integer.parseInt((String) cmdVector.elementAt(3));	
					String screenMode = (String) cmdVector.elementAt(4);
					
					bannerView.openXmlVideoBanner(videoUrl, screenMode);
					bannerView.setLevel(nowLevel, nextLevel);
					return true;
				}
				return true;
			}
			// Guards on visibility, isAdActivity, isSplasha and pause, in that order. Arguments
			// are path|x|y|width|height|nowLevel|nextLevel|videoType with an optional tenth
			// action_type, read only when exactly ten elements are present and otherwise "auto".
			if (cmd.equals("openXmlVideoDoubleBanner")) {
				ReLog.d("cmd", "openXmlVideoDoubleBanner");
				if (reactView.getVisibility() != View.VISIBLE) {
					ReLog.e("cmd", "View=VISIBLE dont openXmlVideoDoubleBanner");
					return true;
				}
				if (Parameter.isAdActivity) {
					ReLog.e("cmd", "isAdActivity=true dont openVideoDoubleBanner");
					return true;
				}
				if (Parameter.isSplasha) {
					ReLog.d("cmd", "isSplasha="+Parameter.isSplasha);
					return true;
				}
				if(reactView.isPause){
					return true;
				}				

				// The controller is published to PublicBean.tmpAction before the video starts.
				if (actionController != null) {
					PublicBean.tmpAction = actionController;
				}
				if(reactView!=null)
					Parameter.hodoview = reactView;
				String path = (String) cmdVector.elementAt(1);
				String x = (String) cmdVector.elementAt(2);
				String y = (String) cmdVector.elementAt(3);
				int w = Integer.parseInt((String) cmdVector.elementAt(4));
				int h = Integer.parseInt((String) cmdVector.elementAt(5));
				int nowLevel = Integer.parseInt((String) cmdVector.elementAt(6));
				int nextLevel = Integer.parseInt((String) cmdVector.elementAt(7));
				String videoType = (String) cmdVector.elementAt(8);	
				String action_type = "auto";
				if(cmdVector.size()==10)
				{
					action_type = (String) cmdVector.elementAt(9);
					ReLog.d("xmlAction", "action_type="+action_type);
				}
				Sdata data = new Sdata();
				data.path = path;
				data.x = x;
				data.y = y;
				data.width = w;
				data.height = h;
				data.nowLevel = nowLevel;
				data.nextLevel = nextLevel;
				data.video_type = videoType;
				data.action_type = action_type;
				
				// "auto" plays in place through SVideoActivity.initMediaPlayer without setting
				// isSplasha; any other action_type starts SVideoActivity as a screen and sets
				// isSplasha.
				if(action_type.equals("auto")){
					SVideoActivity.initMediaPlayer(context, data, reactView, bannerView);
				}else{
					Intent intent = new Intent(context, SVideoActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("x", x);
					intent.putExtra("y", y);
					intent.putExtra("width", w);
					intent.putExtra("height", h);
					intent.putExtra("nowLevel", nowLevel);
					intent.putExtra("nextLevel", nextLevel);
					intent.putExtra("video_type", videoType);				
					intent.putExtra("action_type", action_type);						
					if(reactView!=null)
						intent.putExtra("video_position_type", reactView.getBannerVideoPositionType());
					else
						intent.putExtra("video_position_type", HodoADView.UNSET);

					Parameter.isSplasha = true;
					context.startActivity(intent);
				}				
				return true;
			}
			// Arguments are path|nowLevel|videoType; ADActivity gets type "xml_video", and the
			// host splash screen is closed as in openAdView.
			if (cmd.equals("openXmlVideoAdView")) {
				if(actionController!=null){
					PublicBean.tmpAction = actionController;
				}
				Intent intent = new Intent(context, ADActivity.class);
				intent.putExtra("path", (String) cmdVector.elementAt(1));
				intent.putExtra("type", "xml_video");
				
				int nowLevel = Integer.parseInt((String) cmdVector.elementAt(2));
				String videoType = (String) cmdVector.elementAt(3);				
				intent.putExtra("nowLevel", nowLevel);
				intent.putExtra("video_type", videoType);

				context.startActivity(intent);
				if(activity!=null){
					ReLog.d("cmd", "ClassName="+activity.getComponentName().getClassName());
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}
				return true;
			}
			// Arguments are webPath|videoPath|nowLevel|videoType for ADActivity with type
			// "web_video".
			if (cmd.equals("openXmlWebVideo")) {
				if(actionController!=null){
					PublicBean.tmpAction = actionController;
				}
				Intent intent = new Intent(context, ADActivity.class);
				intent.putExtra("web_path", (String) cmdVector.elementAt(1));
				intent.putExtra("path", (String) cmdVector.elementAt(2));
				intent.putExtra("type", "web_video");
				intent.putExtra("nowLevel", Integer.parseInt((String) cmdVector.elementAt(3)) );
				intent.putExtra("video_type", (String) cmdVector.elementAt(4));	
				
				context.startActivity(intent);
				if(activity!=null){
					ReLog.d("cmd", "ClassName="+activity.getComponentName().getClassName());
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}
				return true;
			}
			
			// Arguments are url|clickUrl; ignored when no once ad is set.
			if(cmd.equals("openOnceVideo")){
				if(onceAd!=null){
					String url = (String) cmdVector.elementAt(1);
					String clickUrl = (String) cmdVector.elementAt(2);
					onceAd.initVideoAd(url, clickUrl);
				}
				return true;
			}
			// Unknown commands fall through here and are accepted silently.
			return true;
		} catch (Exception e) {
			ReLog.e("cmd", "cmd="+cmd);
			ReLog.d("cmd", "parserCmd="+e);
			return true;
		}
	}

	/**
	 * Keeps the text after the last '/' or '\', e.g. "a/b\c.jpg" has separators at 1 and 3, so the
	 * substring starts at 4 and gives "c.jpg"; with no separator both indices are -1 and the whole
	 * name is kept. Empty, "." and ".." give null.
	 */
	private static String fileNameOf(String name) {
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.length() == 0 || base.equals(".") || base.equals("..")) {
			return null;
		}
		return base;
	}

	/**
	 * Builds a one-button dialog on the stored context; the OK button only dismisses it.
	 */
	public void alert(String title,String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogDismissListener(this));
		builder.show();
	}
	
	/**
	 * Message codes shared with DownloadHandler.handleMessage.
	 */
	static final int MSG_DOWNLOADING=0;
	static final int MSG_DOWNLOAD_DONE_PATH=1;
	static final int MSG_DOWNLOAD_FAILED=2;
	String imageName;
	/**
	 * Created at construction, so it is bound to the looper of the constructing thread.
	 */
	Handler handler=new DownloadHandler(this);
}
