/*
 * Thread that builds the shared static SVideoActivity.mediaPlayer for the activity's path and
 * starts asynchronous preparation; MediaPreparedListener takes over once preparation ends.
 */
package com.alteto;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alteto.unit.ReLog;

final class MediaPlayerInitThread extends Thread
{
	final SVideoActivity activity;

	MediaPlayerInitThread(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			SVideoActivity.mediaPlayer = new MediaPlayer();
			SVideoActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			SVideoActivity.mediaPlayer.setDataSource(this.activity.path);
			SVideoActivity.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
			SVideoActivity.mediaPlayer.prepareAsync();
		} catch (Exception e)
		{
			// Any setup failure, such as a bad data source, finishes the activity.
			ReLog.e("SVideoActivity", "initActionMediaPlayer e=" + e);
			activity.finish();
		}
	}
}
