/*
 * When banner video playback ends, shows the web content again and then closes the video banner
 * view, returning the banner to its page.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.alteto.unit.ReLog;

final class BaseWebViewCompletionListener implements OnCompletionListener {
   final BaseWebView webView;

   BaseWebViewCompletionListener(BaseWebView view) {
      this.webView = view;
   }

   public final void onCompletion(MediaPlayer player) {
      ReLog.d("loadVideo1", "setOnCompletionListener");
      this.webView.webView.setVisibility(View.VISIBLE);
      this.webView.closeVideoBannerView();
   }
}
