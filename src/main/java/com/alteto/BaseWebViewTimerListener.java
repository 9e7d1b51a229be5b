/*
 * Carries the video timer's outcome to BaseWebView's handler: continue posts a video-ready message
 * and timeout posts a timeout message, so the view work runs on the handler's thread whatever
 * thread the timer calls from. It reaches the view through the prepared listener that created it.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.TimmerListener;

final class BaseWebViewTimerListener implements TimmerListener {
   final BaseWebViewVideoPreparedListener videoPreparer;

   BaseWebViewTimerListener(BaseWebViewVideoPreparedListener preparer) {
      this.videoPreparer = preparer;
   }

   public final void onContinue() {
      ReLog.d("loadVideo1", "onContinue ");
      Message message = new Message();
      message.what = BaseWebView.MSG_VIDEO_READY;
      this.videoPreparer.webView.handler.sendMessage(message);
   }

   public final void onTimeout() {
      ReLog.d("loadVideo1", "onTimeout ");
      Message message = new Message();
      message.what = BaseWebView.MSG_VIDEO_TIMEOUT;
      this.videoPreparer.webView.handler.sendMessage(message);
   }
}
