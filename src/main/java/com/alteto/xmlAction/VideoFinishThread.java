/*
 * Reports a finished video on a background thread. It looks up the action at the given index in
 * the controller's action list and posts video_finish with that action's id, a button id of "0"
 * and the play time to Parameter.actionClick.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoFinishThread extends Thread
{

	private final int index;

	private final int playTime;

	final ActionController actionController;

	VideoFinishThread(ActionController controller, int index, int playTime)
	{
		actionController = controller;
		this.index = index;
		this.playTime = playTime;
	}

	public final void run()
	{
		try
		{
			ReLog.d("xmlAction", "Parameter.actionClick=" + Parameter.actionClick);
			// An index outside the list makes get throw, and the catch below logs it, so no
			// request is sent.
			final ActionData actionData = (ActionData) actionController.actionData
					.get(index);

			final PostHttp http = new PostHttp(Parameter.actionClick,
					actionController.params);

			http.addParams("actiontype", "video_finish");
			http.addParams("adid", actionController.adid);
			http.addParams("actionid", actionData.getActionid());
			http.addParams("bid", "0");
			http.addParams("play_time", this.playTime + "");
			ReLog.d("xmlAction", "video_finish getParams=" + http.getParams());
			http.requestStr();
		}
		catch (final Exception e)
		{
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}
}
