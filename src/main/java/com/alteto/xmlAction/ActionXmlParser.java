/*
 * Downloads an action XML document on a background thread and builds an ActionController from it.
 * run drops any adid entry from params, posts to the server URL through PostHttp, then streams the
 * reply through an XmlPull parser. The HodoAD tag sets the ad id and the global timing flags on
 * Parameter. Each action tag starts an ActionData, button tags add buttons to it, and its end tag
 * stores it. The listener hears onDone with the action count or onFailed with the exception.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.util.Xml;

import com.alteto.BaseWebView;
import com.alteto.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActionXmlParser implements Runnable {
	private String serverUrl;
	
	private ActionController actionController;
	private InputStream inputStream = null;
	private XmlPullParser xmlParser;
	private BaseWebView baseView;
	private List params = null;

	public ActionXmlParser(Context context, String url) {
		serverUrl = url;
		actionController = new ActionController();

	}

	HttpListener listener;

	public void setBaseView(BaseWebView view) {
		this.baseView = view;
	}

	public List getParams() {
		return this.params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public ActionController getActionController() {
		return this.actionController;
	}

	public void start() {
		Thread down = new Thread(this);
		down.start();
	}

	public void remove(String key) {
		BasicNameValuePair value = null;

		// The list is the one given to setParams, so removals also show in the caller's list; a
		// null list means nothing is removed.
		if (params != null) {

			for (int i = 0; i < params.size(); i++) {
				value = (BasicNameValuePair) params.get(i);
				if (value.getName().equals(key)) {

					params.remove(value);
				}
			}
		}
	}

	public void run() {
		ReLog.d("VideoXml", "serverURL:" + this.serverUrl);
		remove("adid");
		ReLog.d("VideoXml", "params:" + params);
		PostHttp getFile;
		try {
			getFile = new PostHttp(this.serverUrl, params);

			inputStream = getFile.requestInputStream();

			// parseXml catches parser and I/O errors itself, so a malformed document still reaches
			// onDone with the actions stored so far. Other runtime exceptions, such as a
			// non-numeric attribute, propagate to the catch below.
			parseXml();
			if (listener != null)
				listener.onDone("VideoXml get size=" + actionController.getActionDataSize() + "");
			return;

		} catch (Exception e) {
			ReLog.e("VideoXml", " run getFile=" + e);
			if (listener != null) {
				listener.onFailed(e + "");
			}
		}

	}

	private void parseXml() {
		ReLog.d("VideoXml", "xmlParser");
		int ev;
		ActionData action = null;
		try {
			// The controller shares this list rather than a copy, already without adid.
			this.actionController.setParams(this.params);
			xmlParser = Xml.newPullParser();
			xmlParser.setInput(inputStream, "utf-8");
			ev = xmlParser.getEventType();
			while (ev != XmlPullParser.END_DOCUMENT) {
				switch (ev) {
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("HodoAD")) {
							ReLog.d("VideoXml", "parser adid=" + xmlParser.getAttributeValue(null, "adid"));
							actionController.setAdid(xmlParser.getAttributeValue(null, "adid"));
							ReLog.d("VideoXml", "get adid=" + actionController.getAdid());
							String play_check_time = xmlParser.getAttributeValue(null, "play_check_time");
							String check_time = xmlParser.getAttributeValue(null, "check_time");
							String isUploadVideoLog = xmlParser.getAttributeValue(null, "isUploadVideoLog");

							// parseInt throws NumberFormatException when an attribute is absent or
							// not a number; that ends parsing and reaches the failure path in run.
							Parameter.play_check_time = Integer.parseInt(play_check_time);
							Parameter.check_time = Integer.parseInt(check_time);
							// Only the exact value "true" sets the flag, and nothing here sets it
							// back to false.
							if (isUploadVideoLog.equals("true")) {
								Parameter.isUploadVideoLog = true;
							}
						} else if (xmlParser.getName().equals("action")) {
							// Stays the current action until its end tag, so button tags attach to
							// the most recently opened action.
							action = new ActionData();

							action.setActionid(xmlParser.getAttributeValue(null, "actionid"));
							action.setExeStr(xmlParser.getAttributeValue(null, "exeStr"));
							action.setButtonShowTime(Integer.parseInt(xmlParser.getAttributeValue(null, "buttonShowTime")));
							action.setButtonStart(Integer.parseInt(xmlParser.getAttributeValue(null, "buttonStart")));
							ReLog.i("VideoXml", "action:" + xmlParser.getAttributeValue(null, "exeStr"));

						} else if (xmlParser.getName().equals("button")) {
							String clickexe = xmlParser.getAttributeValue(null, "exeStr");
							action.addButton(xmlParser.getAttributeValue(null, "img"), clickexe, xmlParser.getAttributeValue(null, "bid"));
						}
						break;
					case XmlPullParser.END_TAG:

						if (xmlParser.getName().equals("action")) {
							actionController.addActionData(action);
						}
						break;
					default:

						break;
				}

				// Text and other non-tag events fall through to default and are ignored.
				ev = xmlParser.next();
			}

		} catch (XmlPullParserException f) {

			ReLog.d("VideoXml", "XmlPullParserException error:" + f);
		} catch (IOException g) {

			ReLog.d("VideoXml", "IOException error:" + g);

		} finally {
			try {
				ReLog.w("VideoXml", "xmls.close()");
				// Closing in finally releases the network stream whether parsing ends normally or
				// by a caught error; a failure to close is ignored.
				inputStream.close();
			} catch (IOException e) {

			}
		}
	}

}
