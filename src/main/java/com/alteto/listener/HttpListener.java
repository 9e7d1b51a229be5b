package com.alteto.listener;

/**
 * Callbacks for an HTTP request finishing with its reply text or failing with a message.
 */
public abstract interface HttpListener
{
	public abstract void onDone(String result);

	public abstract void onFailed(String error);
}
