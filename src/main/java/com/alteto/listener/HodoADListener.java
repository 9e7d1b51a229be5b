/*
 * Callbacks for getting a banner, a failure, and banner changes.
 */
package com.alteto.listener;

public interface HodoADListener
{
	void onGetBanner();
	  
	void onFailed(String error);
	  
	void onBannerChange();
}
