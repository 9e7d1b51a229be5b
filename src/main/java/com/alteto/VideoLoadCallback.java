/*
 * Download callback for SVideoActivity: failure finishes the activity, and success stores the
 * local path on it and posts message 0 to its handler.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.VideoLoadListener;

final class VideoLoadCallback implements VideoLoadListener
{
	final SVideoActivity activity;

	VideoLoadCallback(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public final void onFailed()
	{
		this.activity.finish();
	}

	public final void onDone(String path)
	{
		// The path is set before the message is sent, so the message's receiver can read it.
		this.activity.path = path;
		Message message = new Message();
		message.what = 0;
		this.activity.handler.sendMessage(message);
	}
}
