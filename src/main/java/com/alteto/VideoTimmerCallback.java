/*
 * Listener for the background VideoTimmer: onTimeout does nothing. onContinue opens SVideoActivity
 * with the ad data only when the ad view is neither destroyed nor paused and the banner is
 * visible; otherwise it finishes the timer and stops, releases and clears the shared media player.
 */
package com.alteto;

import android.content.Context;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.TimmerListener;

final class VideoTimmerCallback implements TimmerListener {
	final VideoStartListener startListener;
	private final Context context;
	private final HodoADView adView;
	private final BaseWebView bannerView;
	private final Sdata adData;

	VideoTimmerCallback(VideoStartListener startListener, BaseWebView bannerView,
			HodoADView adView, Context context,Sdata adData) {
		this.startListener = startListener;
		this.bannerView = bannerView;
		this.adView = adView;
		this.context = context;
		this.adData=adData;
	}

	public final void onTimeout() {
	}

	public final void onContinue() {
		ReLog.w("vieabletest", "videoTimmer onContinue!!!");
		ReLog.w("vieabletest", "bannerView.isVisable=" + bannerView.isVisable);
		if (!adView.isDestory && bannerView.isVisable && !adView.isPause) {
			ReLog.d("vieabletest", "open video");
			SVideoActivity.startSVideoActivity(context,adData,adView);
			SVideoActivity.bannerview = bannerView;
		} else {
			ReLog.d("vieabletest", "close video");
			SVideoActivity.videoTimer.doFinish();
			SVideoActivity.mediaPlayer.stop();
			SVideoActivity.mediaPlayer.release();
			// Clearing the static field after release makes null checks elsewhere, such as in
			// VideoSurfaceCallback, skip the released player.
			SVideoActivity.mediaPlayer = null;
		}
	}
}
