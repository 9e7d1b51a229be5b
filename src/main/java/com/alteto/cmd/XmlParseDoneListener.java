/*
 * Receives the action XML result for a banner: it hands the parsed ActionController to the owner's
 * bannerView, then runs the actions with exeAction; failures are ignored.
 */
package com.alteto.cmd;

import com.alteto.listener.HttpListener;
import com.alteto.xmlAction.ActionXmlParser;

final class XmlParseDoneListener implements HttpListener {
	@Override
	public final void onFailed(String result) {
	}

	@Override
	public final void onDone(String result) {
		owner.bannerView.setActionData(parser.getActionController());
		owner.bannerView.exeAction();
	}

	final HodoCmd owner;
	private final ActionXmlParser parser;

	XmlParseDoneListener(HodoCmd cmd, ActionXmlParser parser) {
		owner = cmd;
		this.parser = parser;
	}
}
