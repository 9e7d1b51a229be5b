/*
 * Mirrors the web page's load progress onto the ad activity's progress bar and hides the bar when
 * loading completes.
 */
package com.alteto;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ADWebProgressClient extends WebChromeClient {
   final ADActivity adActivity;

   ADWebProgressClient(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onProgressChanged(WebView view, int progress) {
      // Values below 100 update the bar and exactly 100 hides it, so 40 shows 40 while 100 removes
      // the bar.
      if(progress < 100) {
         this.adActivity.progressBar.setProgress(progress);
      }

      if(progress == 100) {
         this.adActivity.progressBar.setVisibility(View.GONE);
      }

   }
}
