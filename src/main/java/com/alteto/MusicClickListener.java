/*
 * On click, toggles the SVideoActivity's music; any exception from the toggle is caught and
 * dropped.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class MusicClickListener implements OnClickListener
{
	final SVideoActivity activity;

	MusicClickListener(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		try
		{
			SVideoActivity.toggleMusic(this.activity);
		}
		catch (Exception e)
		{
			
		}
	}
}
