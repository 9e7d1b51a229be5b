/*
 * Checks once a second through activity.resumeHandler whether playback has passed stopPosition + 1
 * ms; once it has, it shows the music button and the button layout and stops re-posting itself.
 */
package com.alteto;

import android.view.View;

import com.alteto.unit.ReLog;

final class PlaybackPoller implements Runnable
{
	final SVideoActivity activity;

	PlaybackPoller(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		try
		{
			if (SVideoActivity.mediaPlayer.getCurrentPosition() > activity.stopPosition + 1)
			{
				activity.musicButton.setVisibility(View.VISIBLE);
				activity.buttonLayout.setVisibility(View.VISIBLE);
				this.activity.resumeHandler.removeCallbacks(this);
			} else
			{
				this.activity.resumeHandler.postDelayed(this, 1000);
			}
		} catch (Exception e)
		{
			// If this throws, for example on a null player, nothing re-posts, so polling ends.
			ReLog.e("SVideoActivity", "onResume" + e);
		}
	}
}
