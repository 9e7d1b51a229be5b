/*
 * ActionXmlParser reports through this; ActionXmlTest records onDone's text, or failed from
 * onFailed.
 */
package com.alteto.listener;

/**
 * Callbacks for an HTTP request finishing with its reply text or failing with a message.
 */
public interface HttpListener
{
	void onDone(String result);

	void onFailed(String error);
}
