/*
 * Gathers device and app identifiers into static fields and into a list of name-value pairs, then
 * hands that list to HodoADXmlParser on a background thread. The constructor runs init, so the
 * list is filled before start is called. start runs run on a new thread. On success, run sends
 * message 0 to an InitMessageHandler, calls the listener's onInitDone, saves Parameter and derives
 * the other endpoint URLs from Parameter.bannerUrl. A failed parse or any exception calls
 * onInitFailed instead. updateLocation refreshes the coordinates in both the statics and the list,
 * and removeGPS stops the locator.
 */
package com.alteto;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.ControllerListener;
import com.alteto.unit.GetLocation;
import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class InitProcess implements Runnable {

	/**
	 * Used as the what value of the success message that run sends to handler.
	 */
	static final int defaultCode = 0;
	private ControllerListener listener;
	private Context context;
	HodoCmd cmd;
	HodoADXmlParser xmlParser;
	/**
	 * These fields are static, so every InitProcess instance and getParamsStr read and overwrite
	 * the same values.
	 */
	public static String uid;
	public static String macaddress = "";
	public static String vid = "";
	public static String appid = "";
	public static final String os = "android";
	public static final String osversion = Build.VERSION.RELEASE;
	public static String countrycode;
	public static String carriername;
	public static final String mobileType = Build.MODEL;
	public static String latitude = "";
	public static String longitude = "";
	public static String networkstate = "";
	private GetLocation locator;

	/**
	 * The locator is created here if it does not exist yet, so this works even when init skipped
	 * location because Parameter.useLocation was false; a null location clears both coordinates to
	 * empty strings.
	 */
	public void updateLocation() {
		ReLog.d("init", "updateLocation");
		if (locator == null) {
			locator = new GetLocation(context);
		}
		Location location = locator.getLocation();
		if (location == null) {
			latitude = "";
			longitude = "";
		} else {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
		}
		addParams("latitude", latitude);
		addParams("longitude", longitude);

		ReLog.d("init", "latitude=" + latitude);
		ReLog.d("init", "longitude=" + longitude);
	}

	public void removeGPS() {
		if (locator != null) {
			ReLog.d("GPS", "removeGPS");
			locator.destory();
		}
	}

	/**
	 * Here vid is read from Parameter.vid, not from the static vid field. A null countrycode or
	 * carriername becomes the text "null" through string concatenation. An empty uid gives a
	 * result starting "uid=&macaddress=".
	 */
	public String getParamsStr() {
		String str = "";
		str = (str + "uid=" + uid);
		str = (str + "&macaddress=" + macaddress);
		str = (str + "&vid=" + Parameter.vid);
		str = (str + "&os=android");
		str = (str + "&appid=" + appid);
		str = (str + "&sdkversion=" + Parameter.sdkversion);
		str = (str + "&osversion=" + osversion);
		str = (str + "&mobileType=" + mobileType);
		str = (str + "&countrycode=" + countrycode);
		str = (str + "&carriername=" + carriername);
		str = (str + "&latitude=" + latitude);
		str = (str + "&longitude=" + longitude);
		str = (str + "&networkstate="+networkstate);
		return str;
	}

	/**
	 * appid is stored statically before init runs, so init's log line and its appid pair both see
	 * the new value.
	 */
	public InitProcess(Context context, String appid, HodoADView adView) {
		this.context = context;
		InitProcess.appid = appid;
		cmd = new HodoCmd(context);
		cmd.setREactView(adView);
		init();
	}

	/**
	 * If any call throws, the remaining steps are skipped. Because every addParams call comes
	 * last, params can then stay null, and run passes that null list to the parser.
	 */
	private void init() {
		ReLog.d("init", "init");
		try {
			uid = HodoDevice.getIMEI(context);
			// A null IMEI is stored as an empty string, so the log line, the pair and getParamsStr
			// hold "" instead of null.
			if (uid == null) {
				ReLog.w("init", "uid get null");

				uid = "";
			}
			macaddress = HodoDevice.getMacAddress(context);
			vid = Parameter.vid;
			countrycode = HodoDevice.getCountry(context);
			carriername = HodoDevice.getOperatorName(context);
			// Location is read here only when Parameter.useLocation is set. Otherwise latitude and
			// longitude keep their previous values, which start out empty.
			if (Parameter.useLocation) {
				locator = new GetLocation(context);
				Location location = locator.getLocation();
				if (location == null) {
					latitude = "";
					longitude = "";
				} else {
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
				}
			}
			networkstate = HodoDevice.WifyOr3G(context);

			ReLog.d("init", "uid=" + uid);
			ReLog.i("init", "macaddress=" + macaddress);
			ReLog.d("init", "vid=" + vid);
			ReLog.i("init", "appid=" + appid);
			ReLog.d("init", "sdkversion=" + Parameter.sdkversion);
			ReLog.i("init", "osversion=" + osversion);
			ReLog.d("init", "carriername=" + carriername);
			ReLog.i("init", "mobileType=" + mobileType);
			ReLog.d("init", "latitude=" + latitude);
			ReLog.i("init", "longitude=" + longitude);
			ReLog.i("init", "networkstate" + networkstate);

			// The list keeps this insertion order; a later addParams with the same name moves that
			// pair to the end.
			addParams("uid", uid);
			addParams("macaddress", macaddress);
			addParams("vid", vid);
			addParams("appid", appid);
			addParams("sdkversion", Parameter.sdkversion);
			addParams("os", os);
			addParams("osversion", osversion);
			addParams("countrycode", countrycode);
			addParams("carriername", carriername);
			addParams("mobileType", mobileType);
			addParams("latitude", latitude);
			addParams("longitude", longitude);
			addParams("networkstate", networkstate);
		} catch (Exception e) {
			ReLog.e("init", "init e" + e);
		}
	}

	/**
	 * Holds BasicNameValuePair entries and is created on the first addParams call.
	 */
	private List params = null;

	/**
	 * Drops any pair with the same name, then appends the new one. Since this is the only method
	 * that adds pairs, each name has at most one pair. For example, [uid, latitude, longitude]
	 * plus addParams("latitude", "1.5") gives [uid, longitude, latitude=1.5].
	 */
	private void addParams(String name, String value) {
		if (params == null) {
			params = new ArrayList();
		}
		BasicNameValuePair nameValuepair = new BasicNameValuePair(name, value);
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair pair = (BasicNameValuePair) params.get(i);
			if (pair.getName().equals(name)) {
				params.remove(pair);
			}
		}
		params.add(nameValuepair);

	}

	/**
	 * Returns the list object itself, which is null if init added nothing.
	 */
	public List getParams() {
		ReLog.d("params", "init get params=" + params);
		return params;
	}

	@Override
	public void run() {

		try {
			ReLog.d("init", "InitProcess run");
			ReLog.d("init", "params=" + params);
			xmlParser = new HodoADXmlParser(context, params);
			// 分析返回XML
			boolean sucess = xmlParser.getFile();
			if (sucess == true) {
				ReLog.w("init", "run exe");
				Message msg = new Message();
				msg.what = defaultCode;
				handler.sendMessage(msg);

				ReLog.w("init", "run done");
				// onInitDone runs before the endpoint URLs below are set, so any code it runs
				// synchronously still sees their earlier values.
				if (listener != null) {
					listener.onInitDone();
				}
				Parameter.saveParamete(context);
				// The domain is everything before "sendad.php"; for example, "h/ad/sendad.php"
				// gives "h/ad/" and a clickUrl of "h/ad/send_click.php". If the text is absent,
				// indexOf returns -1 and substring throws, and the catch below then calls
				// onInitFailed after onInitDone has already run.
				String domainName = Parameter.bannerUrl.substring(0,
						Parameter.bannerUrl.indexOf("sendad.php"));
				Parameter.clickUrl = domainName + "send_click.php";
				Parameter.actionClick = domainName + "video_click.php";
				Parameter.recvLog = domainName + "click_recv.php";
				Parameter.stayLog = domainName + "click_stay.php";
				ReLog.w("init", "domainName=" + domainName);
				ReLog.w("init", "Parameter.actionClick="
						+ Parameter.actionClick);
				ReLog.w("init", "Parameter.recvLog=" + Parameter.recvLog);
				ReLog.w("init", "Parameter.click_stay=" + Parameter.stayLog);

			} else {
				notifyInitFailed();
			}
		} catch (Exception e) {
			ReLog.e("init", "run Exception:" + e);
			notifyInitFailed();
		}
	}

	/**
	 * Each call starts a separate thread that runs run.
	 */
	public void start() {

		new Thread(this).start();
	}

	public void setListener(ControllerListener controllerListener) {
		this.listener = controllerListener;
	}

	private void notifyInitFailed() {
		if (listener != null) {
			listener.onInitFailed();
		}
	}


	/**
	 * Receives the success message and is built with a reference to this instance.
	 */
	private Handler handler = new InitMessageHandler(this);

}
