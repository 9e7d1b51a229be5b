/*
 * Reports a click on the video on a background thread. It posts the video_click type, the ad id,
 * the given action's id, a button id of "0" and the play time to Parameter.actionClick, then logs
 * the parameters and the server's reply.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoClickThread extends Thread {

	private final ActionData actionData;

	private final int playTime;
	final ActionController actionController;

	VideoClickThread(ActionController controller, ActionData actionData,
			int playTime) {
		actionController = controller;
		this.actionData = actionData;
		this.playTime = playTime;
	}

	public final void run() {
		try {

			ReLog.d("xmlAction", "action id="+actionData.getActionid());
			ReLog.d("xmlAction", "Parameter.actionClick="+Parameter.actionClick);
			final PostHttp http = new PostHttp(Parameter.actionClick,
					actionController.params);

			http.addParams("actiontype", "video_click");
			http.addParams("adid", actionController.adid);

			http.addParams("actionid", this.actionData.getActionid());
			http.addParams("bid", "0");
			http.addParams("play_time", playTime + "");
			// The reply is used only by the log lines below; if the request throws, those lines
			// are skipped and the catch logs the error.
			final String response = http.requestStr();

			ReLog.d("xmlAction", "video_click getParams="+ http.getParams());
			ReLog.w("xmlAction", "result video_click" + response);
		} catch (final Exception e) {
			ReLog.e("xmlAction", "video_click:" + e);
		}
	}

}
