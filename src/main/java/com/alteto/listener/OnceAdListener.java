package com.alteto.listener;

/**
 * Callbacks across one video ad; Avivid sends onNoVideo when offline.
 */
public abstract interface OnceAdListener
{
  public abstract void onPrepare();
  
  public abstract void onPlayVideo();
  
  public abstract void onVideoFinish();

  public abstract void onNoVideo();
}
