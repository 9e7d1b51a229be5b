package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.alteto.unit.ReLog;

final class VideoCompletionListener implements OnCompletionListener
{
	final SVideoActivity activity;

	VideoCompletionListener(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer mp)
	{
		ReLog.d("SVideoActivity","setOnCompletionListener");
		this.activity.finish();
	}
	
	
}
