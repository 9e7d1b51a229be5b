/*
 * Records an ad click when a finger lifts and the web view's type is 0 or 1, passing context, type
 * and ad id to Parameter.saveClick; other types are only logged. Returning false leaves the touch
 * unconsumed so the page still handles it.
 */
package com.alteto;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class BaseWebViewTouchListener implements OnTouchListener {
   final BaseWebView webView;

   BaseWebViewTouchListener(BaseWebView view) {
      this.webView = view;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      // Only ACTION_UP counts, so one tap records one click rather than one per move event.
      if(event.getAction() == MotionEvent.ACTION_UP) {
         ReLog.w("click", "b click type=" + this.webView.type);
         if(this.webView.type == 1 || this.webView.type == 0) {
            ReLog.w("click", "b click CRAZY_AD or TYPE_BANNER");
            Parameter.saveClick(this.webView.context, this.webView.type, this.webView.adid);
         } else {
            ReLog.w("click", "b click landing page");
         }
      }

      return false;
   }
}
