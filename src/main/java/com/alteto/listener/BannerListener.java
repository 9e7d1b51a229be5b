package com.alteto.listener;

/**
 * Callbacks for a banner finishing or failing with a message.
 */
public abstract interface BannerListener
{
  public abstract void onFinish();
  
  public abstract void onError(String error);
}
