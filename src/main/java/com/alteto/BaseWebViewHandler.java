/*
 * Handler for BaseWebView's video messages, posted by timer and loader callbacks so the view
 * changes run on the thread that created the handler. A ready message hides the page and sizes the
 * video to the banner, a timeout closes the video, and an XML video message plays the stored
 * videoPath.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class BaseWebViewHandler extends Handler {
   final BaseWebView webView;

   BaseWebViewHandler(BaseWebView view) {
      this.webView = view;
   }

   public final void handleMessage(Message message) {
      switch(message.what) {
      case BaseWebView.MSG_VIDEO_READY:
         // The page is hidden even when videoView is null; otherwise the video rewinds to 0, takes
         // Parameter.bannerWidth by bannerHight, and isVideoPlaying lets clicks advance actions.
         this.webView.webView.setVisibility(View.GONE);
         if(this.webView.videoView != null) {
            this.webView.videoView.seekTo(0);
            this.webView.videoLayoutParams.width = Parameter.bannerWidth;
            this.webView.videoLayoutParams.height = Parameter.bannerHight;
            this.webView.isVideoPlaying = true;
         }

         if(this.webView.actionController != null) {
            this.webView.actionController.showButton(this.webView.nowLevel);
         }

         ReLog.d("BaseWebView", "creat video:");
         ReLog.d("BaseWebView", "bannerWidth:" + Parameter.bannerWidth);
         ReLog.d("BaseWebView", "bannerHight:" + Parameter.bannerHight);
         break;
      case BaseWebView.MSG_VIDEO_TIMEOUT:
         this.webView.closeVideoBannerView();
         break;
      case BaseWebView.MSG_XML_VIDEO:
         // videoPath must already be set; BaseWebViewVideoLoadListener stores it before posting
         // this message.
         BaseWebView.playVideo(this.webView, this.webView.videoPath);
         break;
      default:
         break;
      }

      super.handleMessage(message);
   }
}
