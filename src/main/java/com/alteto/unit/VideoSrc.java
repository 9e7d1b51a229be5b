/*
 * Looks up MP4 stream addresses for a YouTube video id on a background thread. The constructor
 * builds a get_video_info request URL. start runs getVideoUrl, which fetches the reply through
 * PostHttp and parses it into a quality-to-URL map. The listener then receives the medium entry,
 * or onFailed if anything throws.
 */
package com.alteto.unit;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class VideoSrc implements Runnable {
	public static String videoInfoUrl = "http://www.youtube.com/get_video_info";
	PostHttp postHttp;
	String url = "";
	String responseText;
	public static final String hd1080 = "hd1080";
	public static final String hd720 = "hd720";
	public static final String large = "large";
	public static final String medium = "medium";
	public static final String small = "small";
	HashMap streamUrls;
	VideoLoadListener listener;

	public VideoSrc(String videoId) {
		setYoutubeId(videoId);
	}

	public void setListener(VideoLoadListener listener) {
		this.listener = listener;
	}

	public void start() {
		Thread thread = new Thread(this);
		thread.start();
	}

	public void run() {

		try {
			getVideoUrl();

			// onDone receives null when no medium MP4 stream was kept, because HashMap.get returns
			// null for a missing key.
			if (listener != null)
				listener.onDone((String) streamUrls.get(medium));

		} catch (Exception e) {
			Log.e("youtube", "run:" + e);
			if (listener != null)
				listener.onFailed();
		}

	}

	public void setYoutubeId(String videoId) {
		url = videoInfoUrl + "?video_id=" + videoId
				+ "&eurl=http://kej.tw/";
	}

	public void getVideoUrl() {

		postHttp = new PostHttp(url, null);
		responseText = postHttp.requestStr();
		streamUrls = getStreamUrls(responseText);
	}

	private static HashMap getStreamUrls(String response) {
		HashMap urls = new HashMap();
		HashMap parsedResponse = parseQuery(response);
		String stream_map = (String) parsedResponse.get("url_encoded_fmt_stream_map");
		// A reply without url_encoded_fmt_stream_map leaves stream_map null; the split then
		// throws, and the exception reaches the listener as onFailed.
		String[] streamQueries = stream_map.split(",");
		for (int i = 0; i < streamQueries.length; i++) {
			HashMap stream = parseQuery(streamQueries[i]);
			String type = (String) stream.get("type");
			String quality = (String) stream.get("quality");
			String temp[] = type.split(";");
			// A type such as "video/mp4; codecs=..." is cut to its MIME part before the
			// comparison.
			if (temp.length>1)
				type = temp[0];
			if (type.equals("video/mp4") && (quality.equals(hd1080) || quality.equals(hd720) || quality.equals(large) || quality.equals(medium) || quality.equals(small))) {
				// The sig value is appended as a signature parameter; a later entry of the same
				// quality replaces an earlier one.
				urls.put((String) stream.get("quality"),
						(String) stream.get("url") + "&signature="
								+ (String) stream.get("sig"));
			}
		}
		return urls;
	}

	private static HashMap parseQuery(String query) {
		HashMap map = new HashMap();
		try {
			String pairs[] = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				// Pairs without "=" or with an empty value are dropped, and for "a=b=c" only "b"
				// is kept.
				String pair[] = pairs[i].split("=");
				if (pair.length > 1)
					map.put(pair[0], URLDecoder.decode(pair[1], "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return map;
	}
}
