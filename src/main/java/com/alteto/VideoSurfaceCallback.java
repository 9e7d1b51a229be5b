/*
 * Binds the shared media player to the activity's video surface. The first time the surface is
 * created, playback starts from the beginning and the buttons for nowLevel are shown; wasPlaying
 * marks that this has happened, so later creations only resume. When the surface is destroyed,
 * playback is paused if it is running.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

final class VideoSurfaceCallback implements Callback {
	final SVideoActivity activity;

	VideoSurfaceCallback(SVideoActivity activity) {
		this.activity = activity;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		// setDisplay is called before the null check below, so the player must already exist when
		// the surface appears.
		SVideoActivity.mediaPlayer.setDisplay(holder);
		if (!this.activity.wasPlaying) {
			if (SVideoActivity.mediaPlayer != null) {
				SVideoActivity.mediaPlayer.seekTo(0);
				SVideoActivity.mediaPlayer.start();
			}
			this.activity.actionController
					.showButton(this.activity.nowLevel);
			this.activity.wasPlaying = true;
		} else {
			SVideoActivity.mediaPlayer.start();
		}
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (SVideoActivity.mediaPlayer != null
				&& SVideoActivity.mediaPlayer.isPlaying()) {
			SVideoActivity.mediaPlayer.pause();
		}
	}
}
