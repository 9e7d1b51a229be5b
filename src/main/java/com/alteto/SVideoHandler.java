/*
 * Main-thread steps for SVideoActivity: message 0 starts its video thread, and message 2 hides the
 * progress bar, builds the media view and starts a play timer.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alteto.xmlAction.VideoTimmer;

final class SVideoHandler extends Handler
{
	final SVideoActivity activity;

	SVideoHandler(SVideoActivity activity)
	{
		this.activity = activity;
	}

	// 0: video url resolved, 2: the "action" player is prepared
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			this.activity.startVideoThread();
			break;
		case 2:
			this.activity.progressBar.setVisibility(View.GONE);
			this.activity.setupMediaView();
			// Replaces the static videoTimer, which SurfaceClickListener later reads maxSec from.
			SVideoActivity.videoTimer = new VideoTimmer(this.activity, SVideoActivity.mediaPlayer);
			SVideoActivity.videoTimer.setIsAction(true);
			SVideoActivity.videoTimer.setPlayType("double video");
			SVideoActivity.videoTimer.setVide_url(this.activity.path);
			SVideoActivity.videoTimer.start();
			break;
		default:
			break;
		}
	}
}
