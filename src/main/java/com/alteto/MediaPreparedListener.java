package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Message;

import com.alteto.unit.ReLog;

/**
 * Once prepared, the player is muted and message 2 goes to the activity's handler.
 */
final class MediaPreparedListener implements OnPreparedListener
{
	final MediaPlayerInitThread initThread;

	MediaPreparedListener(MediaPlayerInitThread initThread)
	{
		this.initThread = initThread;
	}

	public final void onPrepared(MediaPlayer player)
	{
		ReLog.d("BaseWebView", "onPrepared");
		player.setVolume(0.0F, 0.0F);
		Message message = new Message();
		message.what = 2;
		this.initThread.activity.handler.sendMessage(message);
	}
}
