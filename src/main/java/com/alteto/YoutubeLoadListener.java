/*
 * Callback for resolving a YouTube video: on success it passes the resolved url, together with the
 * stored context, ad data, ad view and banner, to SVideoActivity.prepareAutoMedia.
 */
package com.alteto;

import android.content.Context;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class YoutubeLoadListener implements VideoLoadListener {
	private final Sdata adData;
	private final BaseWebView bannerView;
	private final HodoADView adView;
	private final Context context;

	YoutubeLoadListener(Context context,Sdata adData,HodoADView adView,BaseWebView bannerView
			) {
		this.context=context;
		this.adData=adData;
		this.adView=adView;
		this.bannerView=bannerView;
	}

	public final void onFailed() {
		// Failure is only logged, so no player is prepared.
		ReLog.d("SVideoActivity", "onFailed=");
	}

	public final void onDone(String url) {

		ReLog.d("SVideoActivity", "youtube Url="+url);
		SVideoActivity.prepareAutoMedia(context,adData,url,adView,bannerView);
	}
}
