package com.alteto;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ADWebProgressClientAlt extends WebChromeClient {
   final ADActivity adActivity;

   ADWebProgressClientAlt(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onProgressChanged(WebView view, int progress) {
      if(progress < 100) {
         this.adActivity.progressBar.setProgress(progress);
      }

      if(progress == 100) {
         this.adActivity.progressBar.setVisibility(8);
      }

   }
}
