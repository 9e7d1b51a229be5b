package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.xmlAction.ActionData;

final class NextActionClickListener implements OnClickListener
{

	final SVideoActivity activity;
	
	NextActionClickListener(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		ActionData ad = this.activity.actionController.getAction(this.activity.nextLevel);
		if(ad!=null)
		{
		  ReLog.d("SVideoActivity", "next cmd="+ad.getExeStr());
		  this.activity.hodoCmd.parserCmd(ad.getExeStr());
		  this.activity.actionController.video_click(this.activity.nowLevel, SVideoActivity.videoTimer.maxSec);
		  // mediaPlayer may already be null or released. The error is only logged, and finish
		  // still runs.
		  try
		  {
			  Parameter.tempSeek = SVideoActivity.mediaPlayer.getCurrentPosition();
		  } catch (Exception e)
		  {
			  ReLog.e("SVideoActivity", "click get getCurrentPosition e:" + e);
		  }
		}
		this.activity.finish();
	}
}
