/*
 * Callbacks for when a banner finishes or reports an error string.
 */
package com.alteto.listener;

public interface BannerListener
{
  void onFinish();
  
  void onError(String error);
}
