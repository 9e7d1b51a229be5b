/*
 * Handles a tap on SVideoActivity's video surface by running the next level's action, if one
 * exists, and then closing the activity.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.xmlAction.ActionData;

final class SurfaceClickListener implements OnClickListener
{
	final SVideoActivity activity;

	SurfaceClickListener(SVideoActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * With a next-level action, this runs its command, reports the click and saves the current
	 * position in Parameter.tempSeek. The activity finishes whether or not an action exists.
	 */
	public final void onClick(View view)
	{
		ReLog.w("SVideoActivity", "surfaceView OnClick");
		ActionData action = this.activity.actionController
				.getAction(this.activity.nextLevel);
		// No action for nextLevel skips straight to finish.
		if (action != null)
		{
			ReLog.d("SVideoActivity", "next cmd=" + action.getExeStr());
			this.activity.hodoCmd.parserCmd(action.getExeStr());
			// The click is saved under the controller's adid, not Parameter.nowadid.
			Parameter.saveClick(this.activity, 1, this.activity.actionController.adid);
			// Reported against nowLevel with the timer's maxSec; this needs the videoTimer that
			// SVideoHandler sets when playback starts.
			this.activity.actionController.video_click(
					this.activity.nowLevel,
					SVideoActivity.videoTimer.maxSec);
			SVideoActivity.markSkipFinishReport(this.activity);
			// mediaPlayer may already be null or released. The error is only logged, and finish
			// still runs.
			try
			{
				Parameter.tempSeek = SVideoActivity.mediaPlayer
						.getCurrentPosition();
			} catch (Exception e)
			{
				ReLog.e("SVideoActivity",
						"click get getCurrentPosition e:" + e);
			}
		}

		this.activity.finish();
	}
}
