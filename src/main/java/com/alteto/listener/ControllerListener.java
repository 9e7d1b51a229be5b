/*
 * Callbacks for init success or failure and for enable/disable.
 */
package com.alteto.listener;

public interface ControllerListener
{
  void onInitDone();
  
  void onInitFailed();

  void onEnable();
  
  void onDisable();
}
