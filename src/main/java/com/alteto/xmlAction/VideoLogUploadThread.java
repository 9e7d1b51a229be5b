/*
 * Runs VideoTimmer.finish off the caller's thread, so the log post in finish does not block it.
 */
package com.alteto.xmlAction;

/**
 * Posts the play log of a finished VideoTimmer on a background thread.
 */
final class VideoLogUploadThread extends Thread {
	final VideoTimmer videoTimmer;

	VideoLogUploadThread(VideoTimmer timmer) {
		videoTimmer = timmer;
	}

	public final void run() {
		videoTimmer.finish();
	}
}
