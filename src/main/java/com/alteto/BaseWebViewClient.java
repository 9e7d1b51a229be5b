/*
 * Web client for a BaseWebView that forwards page-finished and load-error events to the view's
 * optional banner listener. It also intercepts navigations whose URL contains the marker
 * Parameter.cmdUrl and hands the text after the marker to the view's command parser. The parser's
 * boolean decides whether the WebView goes on to load the URL itself.
 */
package com.alteto;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class BaseWebViewClient extends WebViewClient {
   final BaseWebView webView;

   BaseWebViewClient(BaseWebView view) {
      this.webView = view;
   }

   public final void onPageFinished(WebView view, String url) {
      ReLog.d("web", this.webView.webName + "onPageFinished url=" + url);
      super.onPageFinished(view, url);
      // bannerListener may be null, in which case page completion is only logged.
      if(this.webView.bannerListener != null) {
         this.webView.bannerListener.onFinish();
      }

   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      ReLog.w("web", this.webView.webName + " onPageStarted url=" + url);
      super.onPageStarted(view, url, favicon);
   }

   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Only the error description reaches the listener; the code and failing URL are dropped.
      if(this.webView.bannerListener != null) {
         this.webView.bannerListener.onError(description);
      }

   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      ReLog.i("cmd", this.webView.webName + "cmd url=" + url);
      boolean handled;
      // indexOf > 0 catches the marker anywhere after the first character, while a marker at index
      // 0 fails this test and falls to startsWith. For example, a marker of length 4 found at
      // index 7 yields a command starting at index 11.
      if(url.indexOf(Parameter.cmdUrl) > 0) {
         String command = url.substring(url.indexOf(Parameter.cmdUrl) + Parameter.cmdUrl.length());
         ReLog.i("web", this.webView.webName + "cmd " + command);
         handled = this.webView.cmd.parserCmd(command);
      } else if(url.startsWith(Parameter.cmdUrl)) {
         ReLog.w("web", this.webView.webName + "cmd =" + url.substring(Parameter.cmdUrl.length(), url.length()));
         handled = this.webView.cmd.parserCmd(url.substring(Parameter.cmdUrl.length(), url.length()));
      } else {
         // A URL without the marker returns false, so the WebView loads it normally.
         handled = false;
      }

      return handled;
   }
}
