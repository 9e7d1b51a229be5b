package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that closes the given SVideoActivity by calling its finish method whenever the
 * view it is attached to is tapped.
 */
final class CloseClickListener implements OnClickListener
{
	final SVideoActivity activity;

	CloseClickListener(SVideoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
