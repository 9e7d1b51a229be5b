/*
 * Positive-button listener for the dialog built by HodoCmd.alert; a click only dismisses the
 * dialog.
 */
package com.alteto.cmd;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final HodoCmd owner;

	DialogDismissListener(HodoCmd cmd) {
		this.owner = cmd;
	}
}
