package com.alteto.unit;

/**
 * Callbacks for a video source resolved to a playable URL, or failing to resolve.
 */
public abstract interface VideoLoadListener
{
	public abstract void onDone(String url);

	public abstract void onFailed();
}
