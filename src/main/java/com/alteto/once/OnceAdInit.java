/*
 * Finds the ad-serving URL and derives from it the impression and click URLs, keeping it in the
 * private preferences file "hodo_oncead". initStart uses the stored value when there is one and
 * calls onInitDone straight away on the calling thread. Otherwise it starts a thread that posts
 * the params to Parameter.onceAdXml, reads the "url" attribute of a URL tag, saves it and reports
 * onInitDone or onInitFailed. setControllerListener and setParams must come before initStart,
 * since both are read during it.
 */
package com.alteto.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OnceAdInit implements Runnable {
	private Context context;
	private ControllerListener controllerListener;
	private List params = null;

	String onceAdUrl = "";

	/**
	 * Both stay empty until parseUrls runs.
	 */
	String impressionUrl = "";
	String clickUrl = "";

	

	public OnceAdInit(Context context) {
		this.context = context;
	}
	public void initStart() {
		ReLog.d("OnceAdInit", "initStart");
		
		SharedPreferences preferences = context.getSharedPreferences(
				"hodo_oncead", Context.MODE_PRIVATE);
		onceAdUrl = preferences.getString("onceAdUrl", "");
		// A cached URL skips the network and calls the listener synchronously, before initStart
		// returns.
		if(onceAdUrl.length()>0){
			parseUrls();
			done();
		}else{
			(new Thread(this)).start();
		}
	}
	
	@Override
	public void run() {
		try {			
			if (getFile()) {
				done();
			} else {
				notifyFailed();
			}
		} catch (Exception e) {
			ReLog.e("OnceAdInit", "Exception:" + e);
			notifyFailed();
		}

	}

	private void done() {
		if (controllerListener != null) {
			controllerListener.onInitDone();
		}
	}

	private void notifyFailed() {
		if (controllerListener != null) {
			controllerListener.onInitFailed();
		}
	}

	
	private void parseUrls() {
		ReLog.i("OnceAdInit", "loatParaUrl");
		// The URL must contain "sendad.php", or indexOf gives -1 and substring throws. For
		// "a/b/sendad.php" the base is "a/b/", giving "a/b/send_impression.php" and
		// "a/b/video_click.php".
		String baseUrl = onceAdUrl.substring(0, onceAdUrl.indexOf("sendad.php"));
		impressionUrl = baseUrl + "send_impression.php";
		clickUrl = baseUrl + "video_click.php";
		ReLog.i("OnceAdInit", "imurl=" + impressionUrl);
		ReLog.i("OnceAdInit", "fiurl=" + clickUrl);
	}
	
	/**
	 * Returns true when at least one URL tag was seen; with several, the last one's value is kept.
	 * Request and parse errors propagate to run, which reports failure.
	 */
	public boolean getFile() throws Exception {
		ReLog.d("OnceAdInit", "getFile:" + Parameter.xmlUrl);
		ReLog.d("OnceAdInit", "Parameter:" + params);
		boolean result = false;
		PostHttp mPH = new PostHttp(Parameter.onceAdXml, params);
		InputStream is = mPH.requestInputStream();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				ReLog.d("OnceAdInit", "getName:" + parser.getName());
				String name = parser.getName();
				if (name.equals("URL")) {
					onceAdUrl = parser.getAttributeValue(null, "url");
					
					SharedPreferences preferences = context.getSharedPreferences(
							"hodo_oncead", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("onceAdUrl", onceAdUrl);
					// commit writes synchronously, so the next initStart finds the cached URL.
					editor.commit();
					parseUrls();
					result = true;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}

		return result;
	}
	
	public void setControllerListener(ControllerListener controllerListener) {
		this.controllerListener = controllerListener;
	}

	public List getParams() {
		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}


}
