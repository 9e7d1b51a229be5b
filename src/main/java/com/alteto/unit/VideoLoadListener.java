/*
 * ADWebVideoUrlListener and ADXmlVideoUrlListener implement this to hand their results to
 * ADActivity.
 */
package com.alteto.unit;

/**
 * Callbacks for a video source resolved to a playable URL, or failing to resolve.
 */
public interface VideoLoadListener
{
	void onDone(String url);

	void onFailed();
}
