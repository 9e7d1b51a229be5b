/*
 * Closes the video banner view on a media player error; returning false leaves the error
 * unhandled, so MediaPlayer also calls any completion listener.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

final class BaseWebViewErrorListener implements OnErrorListener {
   final BaseWebView webView;

   BaseWebViewErrorListener(BaseWebView view) {
      this.webView = view;
   }

   public final boolean onError(MediaPlayer player, int what, int extra) {
      this.webView.closeVideoBannerView();
      return false;
   }
}
