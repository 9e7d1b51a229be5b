/*
 * Receives the action XML result for a once ad: it stores the parsed ActionController on the
 * owner, passes it to onceAd and runs the first action string back through parserCmd. Failures are
 * ignored, and an empty action list does nothing further.
 */
package com.alteto.cmd;

import com.alteto.listener.HttpListener;
import com.alteto.unit.ReLog;
import com.alteto.xmlAction.ActionXmlParser;

final class OnceXmlDoneListener implements HttpListener {
	@Override
	public final void onFailed(String result) {
	}

	@Override
	public final void onDone(String result) {
		ReLog.d("HodoOnceAd","ActionXmlParser onDone result="+result);
		owner.actionController = parser.getActionController();
		ReLog.d("HodoOnceAd","1");
		if (owner.actionController.getActionDataSize() > 0) {
			ReLog.d("HodoOnceAd","2");
			owner.onceAd.setActionController(owner.actionController);
			ReLog.d("HodoOnceAd","3");
			owner.parserCmd(owner.actionController.getActionStr(0));
			ReLog.d("HodoOnceAd","4");
		}
	}

	final private HodoCmd owner;
	private final ActionXmlParser parser;

	OnceXmlDoneListener(HodoCmd cmd, ActionXmlParser parser) {
		this.owner = cmd;
		this.parser = parser;
	}
}
