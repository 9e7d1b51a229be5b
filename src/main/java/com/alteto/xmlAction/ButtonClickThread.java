/*
 * Reports one button click on a background thread. It builds a POST to Parameter.actionClick from
 * the controller's shared params, adds the action type, ad id, action id and button id, sends it
 * and discards the reply.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class ButtonClickThread extends Thread {

	private final String bid;

	private final String actionId;

	final ActionController actionController;

	ButtonClickThread(ActionController controller, String actionId,
			String buttonId) {
		actionController = controller;
		this.actionId = actionId;
		this.bid = buttonId;
	}

	public final void run() {
		try {
			ReLog.w("xmlAction", "button_click=");
			final PostHttp http = new PostHttp(Parameter.actionClick,
					actionController.params);
			http.addParams("actiontype", "button_click");
			http.addParams("adid", actionController.adid);
			http.addParams("actionid", this.actionId);
			http.addParams("bid", bid);
			// A button click carries no playback time, so play_time is always sent as "0".
			http.addParams("play_time", "0");
			ReLog.d("xmlAction", "getParams" + http.getParams());
			http.requestStr();
		} catch (final Exception e) {
			// failures are ignored
		}
	}
}
