/*
 * Posts the given params to a URL on a new thread and passes the response text to the listener's
 * onDone, or the exception text to onFailed. Without a listener, run returns before any request is
 * made.
 */
package com.alteto.once;

import com.alteto.listener.HttpListener;
import com.alteto.unit.PostHttp;

import java.util.List;

public class GetOnceAdCmd implements Runnable {
	String url;
	PostHttp postHttp;
	HttpListener httpListener;

	public GetOnceAdCmd(String url, List params) {
		this.url = url;
		postHttp = new PostHttp(url, params);
	}

	public void setHttpListener(HttpListener httpListener) {
		this.httpListener = httpListener;
	}

	@Override
	public void run() {
		try {
			if(httpListener == null){
				return;
			}
			String str = postHttp.requestStr();
			httpListener.onDone(str);
		} catch (Exception e) {
			httpListener.onFailed(e + "");
		}

	}

	/**
	 * Each call starts another thread and another request.
	 */
	public void start() {
		(new Thread(this)).start();
	}
}
