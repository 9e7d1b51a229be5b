package com.alteto.listener;

/**
 * Callbacks for the once-ad setup result and for enable or disable.
 */
public abstract interface ControllerListener
{
  public abstract void onInitDone();
  
  public abstract void onInitFailed();

  public abstract void onEnable();
  
  public abstract void onDisable();
}
