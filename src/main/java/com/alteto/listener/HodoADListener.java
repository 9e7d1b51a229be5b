package com.alteto.listener;

/**
 * Callbacks for getting a banner, failing with a message, or changing banners.
 */
public abstract interface HodoADListener
{
	public abstract void onGetBanner();
	  
	public abstract void onFailed(String error);
	  
	public abstract void onBannerChange();
}
