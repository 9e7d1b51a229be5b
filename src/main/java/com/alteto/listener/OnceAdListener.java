/*
 * Callbacks for the video ad's prepare, play, finish and no-video events.
 */
package com.alteto.listener;

public interface OnceAdListener
{
  void onPrepare();
  
  void onPlayVideo();
  
  void onVideoFinish();

  void onNoVideo();
}
