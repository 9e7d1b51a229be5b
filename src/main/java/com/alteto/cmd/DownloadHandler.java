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
		// message codes match HodoCmd.MSG_DOWNLOADING, MSG_DOWNLOAD_DONE_PATH, MSG_DOWNLOAD_FAILED
		switch (msg.what) {
		case 0:
			Toast t = Toast.makeText(owner.context, "下載中...",
					Toast.LENGTH_LONG);
			t.show();
			break;
		case 1:
			Toast t1=Toast.makeText(owner.context, "下載完成..\n路徑:/download/"
					+ owner.imageName,
					Toast.LENGTH_LONG);
			t1.show();
			break;
		case 2:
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
