/*
 * Finishes the splash activity on a click; SplashaActivity attaches it to its root layout.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class SplashClickListener implements OnClickListener {

	final SplashaActivity activity;
	SplashClickListener(SplashaActivity splashaActivity )
	{
		activity = splashaActivity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
}
