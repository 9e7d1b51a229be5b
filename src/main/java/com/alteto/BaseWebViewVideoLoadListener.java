/*
 * When a video URL is resolved, stores it as the view's videoPath and posts MSG_XML_VIDEO so the
 * handler starts playback; a failure is only logged and no video plays.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class BaseWebViewVideoLoadListener implements VideoLoadListener {
   final BaseWebView webView;

   BaseWebViewVideoLoadListener(BaseWebView view) {
      this.webView = view;
   }

   public final void onDone(String url) {
      ReLog.d("loadVideo1", "youtube Url=" + url);
      // Set before the message is sent, because the handler reads videoPath when it runs.
      this.webView.videoPath = url;
      Message message = new Message();
      message.what = BaseWebView.MSG_XML_VIDEO;
      this.webView.handler.sendMessage(message);
   }

   public final void onFailed() {
      ReLog.d("loadVideo1", "onFailed=");
   }
}
