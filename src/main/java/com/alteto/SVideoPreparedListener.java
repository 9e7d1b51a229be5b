/*
 * Only logs when a player has finished preparing; it starts nothing.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.unit.ReLog;

final class SVideoPreparedListener implements OnPreparedListener
{

	public final void onPrepared(MediaPlayer mediaPlayer)
	{
		ReLog.d("SVideoPool", "onPrepared");
    }
}
