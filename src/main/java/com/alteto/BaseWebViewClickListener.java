/*
 * Banner click handler that moves the web view on to its next action, but only while its video is
 * playing; other clicks are only logged.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.unit.ReLog;

final class BaseWebViewClickListener implements OnClickListener {
   final BaseWebView webView;

   BaseWebViewClickListener(BaseWebView view) {
      this.webView = view;
   }

   public final void onClick(View view) {
      ReLog.e("loadVideo1", "banner click");
      if(this.webView.isVideoPlaying) {
         BaseWebView.doNextAction(this.webView);
      }

   }
}
