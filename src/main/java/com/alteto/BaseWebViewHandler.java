package com.alteto;

import android.os.Handler;
import android.os.Message;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class BaseWebViewHandler extends Handler {
   final BaseWebView webView;

   BaseWebViewHandler(BaseWebView view) {
      this.webView = view;
   }

   // 123: video ready to show, 124: video timed out, 125: video url resolved
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 123:
         this.webView.webView.setVisibility(8);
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
      case 124:
         this.webView.closeVideoBannerView();
         break;
      case 125:
         BaseWebView.playVideo(this.webView, this.webView.videoPath);
         break;
      default:
         break;
      }

      super.handleMessage(message);
   }
}
