/*
 * Reports a video finish on a background thread, to a URL the caller supplies rather than to
 * Parameter.actionClick. The action id always comes from the first entry of the controller's
 * action list, and any failure, including an empty list, is caught and logged.
 */
package com.alteto.xmlAction;

import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class OnceVideoFinishThread extends Thread {

	private final String url;

	private final int playTime;

	final ActionController actionController;

	OnceVideoFinishThread(ActionController controller, String url, int playTime) {
		actionController = controller;
		this.url = url;
		this.playTime = playTime;
	}

	public final void run() {
		try {

			ReLog.d("xmlAction", "once_video_finish =" + url);
			final ActionData actionData = (ActionData) actionController.actionData
					.get(0);

			final PostHttp http = new PostHttp(this.url,
					actionController.params);
			http.addParams("actiontype", "video_finish");
			http.addParams("adid", actionController.adid);
			http.addParams("actionid", actionData.getActionid());
			http.addParams("bid", "0");
			// The int becomes its decimal text, so a play time of 12 is sent as "12".
			http.addParams("play_time", this.playTime + "");
			ReLog.d("xmlAction",
					"once_video_finish getParams=" + http.getParams());
			http.requestStr();
		} catch (final Exception e) {
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}

}
