/*
 * Two no-argument callbacks, onTimeout and onContinue, that implementers supply.
 */
package com.alteto.xmlAction;

public interface TimmerListener {
	public void onTimeout();
	public void onContinue();
}
