package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class SkipClickListener implements OnClickListener
{
	final SVideoActivity activity;

	SkipClickListener(SVideoActivity paramSVideoActivity)
	{
		this.activity = paramSVideoActivity;
	}

	public void onClick(View v)
	{
		try
		{
			SVideoActivity.toggleMusic(this.activity);
		}
		catch (Exception localException)
		{
			
		}
	}
}
