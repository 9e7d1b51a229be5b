/*
 * Turns the download status codes defined in HodoCmd into long toasts, using the owner's context
 * and imageName. It is created by HodoCmd's field initializer, so it handles messages on the
 * looper of the thread that constructed that HodoCmd. Unknown codes show nothing.
 */
package com.alteto.cmd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	DownloadHandler(HodoCmd cmd) {
		this.owner = cmd;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case HodoCmd.MSG_DOWNLOADING:
			Toast t = Toast.makeText(owner.context, "下載中...",
					Toast.LENGTH_LONG);
			t.show();
			break;
		// imageName is read when the message is handled; savePhoto sets it before it starts the
		// download thread.
		case HodoCmd.MSG_DOWNLOAD_DONE_PATH:
			Toast t1=Toast.makeText(owner.context, "下載完成..\n路徑:/download/"
					+ owner.imageName,
					Toast.LENGTH_LONG);
			t1.show();
			break;
		case HodoCmd.MSG_DOWNLOAD_FAILED:
			Toast t2 = Toast.makeText(owner.context, "下載失敗...",
					Toast.LENGTH_LONG);
			t2.show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final HodoCmd owner;
}
