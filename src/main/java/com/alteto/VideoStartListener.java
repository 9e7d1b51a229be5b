/*
 * When a video finishes preparing, this starts it muted and attaches a new VideoTimmer, kept in
 * the static SVideoActivity.videoTimer, to the shared SVideoActivity.mediaPlayer. The timer's
 * VideoTimmerCallback receives the banner, ad view, context and ad data, so it can later open
 * SVideoActivity or tear the player down.
 */
package com.alteto;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.VideoTimmer;

final class VideoStartListener implements OnPreparedListener {
	
	private final Context context;
	private final HodoADView adView;
	private final String videoPath;
	private final BaseWebView bannerView;
	private final Sdata adData;
	

	VideoStartListener(Context context,String videoPath, BaseWebView bannerView, HodoADView adView,Sdata adData) {
		this.context = context;
		this.videoPath=videoPath;
		this.bannerView=bannerView;
		this.adView=adView;
		this.adData=adData;
	}


	public final void onPrepared(MediaPlayer player) {
		player.setVolume(0.0F, 0.0F);
		player.start();
		// The timer is given the static SVideoActivity.mediaPlayer, not the player passed to
		// onPrepared.
		SVideoActivity.videoTimer = new VideoTimmer(context,
				SVideoActivity.mediaPlayer);
		ReLog.d("SVideoActivity", "start videoTimmer");
		ReLog.d("SVideoActivity", "sdata.path=" + videoPath);
		SVideoActivity.videoTimer.setPlayType("double video");
		SVideoActivity.videoTimer.setVide_url(videoPath);
		
		SVideoActivity.videoTimer.setTimmerListener(new VideoTimmerCallback(
				this,bannerView,adView,context,adData
				));
		SVideoActivity.videoTimer.start();
	}

}
