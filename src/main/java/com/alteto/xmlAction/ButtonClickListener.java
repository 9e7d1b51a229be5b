/*
 * Handles a click on an action button. It runs the button's click command string through the
 * command parser and reports the click to the controller with the action id and button id. It then
 * stores the optional player's current position in the static Parameter.tempSeek.
 */
package com.alteto.xmlAction;

import android.media.MediaPlayer;
import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;

final class ButtonClickListener implements android.view.View.OnClickListener {

	private final HodoCmd cmd;

	private final ButtonData buttonData;

	private final ActionData actionData;

	private final MediaPlayer mediaPlayer;

	final ActionController actionController;

	ButtonClickListener(ActionController controller, HodoCmd cmd,
			ButtonData buttonData, ActionData actionData,
			MediaPlayer mediaPlayer) {

		actionController = controller;
		this.cmd = cmd;
		this.buttonData = buttonData;
		this.actionData = actionData;
		this.mediaPlayer = mediaPlayer;
	}

	public final void onClick(View view) {
		this.cmd.parserCmd(this.buttonData.getClicExeStr());

		actionController.button_click(this.actionData.getActionid(),
				this.buttonData.getBid());

		if (this.mediaPlayer != null) {
			try {
				Parameter.tempSeek = this.mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				// getCurrentPosition throws IllegalStateException when the player's state does not
				// allow the call, so the stored position falls back to zero.
				Parameter.tempSeek = 0;
			}
		}
	}

}
