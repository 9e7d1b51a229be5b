/*
 * Completion listener that calls closeVideBanner on the HodoADView it was built with when playback
 * ends.
 */
package com.alteto;

import android.media.MediaPlayer;

/**
 * 處理影片撥放完或是中斷停止講影片調整置回
 */
final class VideoCompletionHandler implements MediaPlayer.OnCompletionListener {
    final HodoADView adView;

    VideoCompletionHandler(HodoADView aview) {
        adView = aview;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        adView.closeVideBanner();
    }
}// end VideoCompletionHandler
