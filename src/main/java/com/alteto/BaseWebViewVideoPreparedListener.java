/*
 * Once the banner video is prepared, creates a VideoTimmer tagged with the play type and URL and
 * wires its outcome to BaseWebViewTimerListener, which posts ready or timeout to the view's
 * handler. The player loops, so playback repeats while the banner shows.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.VideoTimmer;

final class BaseWebViewVideoPreparedListener implements OnPreparedListener {
   final BaseWebView webView;
   private final String videoUrl;

   BaseWebViewVideoPreparedListener(BaseWebView view, String url) {
      this.webView = view;
      this.videoUrl = url;
   }

   public final void onPrepared(MediaPlayer player) {
      ReLog.d("loadVideo1", "onPrepared");
      // Each preparation replaces videoTimer with a new timer.
      this.webView.videoTimer = new VideoTimmer(this.webView.context, this.webView.videoView);
      this.webView.videoTimer.setPlayType("banner video");
      this.webView.videoTimer.setVide_url(this.videoUrl);
      this.webView.videoTimer.setTimmerListener(new BaseWebViewTimerListener(this));
      player.setLooping(true);
      this.webView.videoTimer.start();
      ReLog.d("loadVideo1", "videoTimmer.start");
   }
}
