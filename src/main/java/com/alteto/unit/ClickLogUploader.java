/*
 * Background thread that reports one ad click. It builds a form of the ad id, click type and the
 * identifiers held statically on InitProcess, then posts it UTF-8 URL-encoded to the receiving
 * endpoint. The post is attempted only when both the ad id and the app id are non-empty. The
 * response body is read and logged only on HTTP 200, and Parameter.isUpload is reset once an
 * attempted post ends.
 */
package com.alteto.unit;

import com.alteto.InitProcess;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class ClickLogUploader extends Thread {
	private final String adId;
	private final int type;

	ClickLogUploader(String adid, int type) {
		super();
		adId = adid;
		this.type = type;

	}

	public final void run() {
		ReLog.d("click2", "staytime=0");

		ReLog.d("click2", "adid=" + adId);
		ReLog.d("click2", "appid=" + InitProcess.appid);
		ReLog.d("click2", "type=" + type);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("adid", adId));
		params.add(new BasicNameValuePair("appid", InitProcess.appid));
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("macaddress", InitProcess.macaddress));
		params.add(new BasicNameValuePair("vid", InitProcess.vid));
		params.add(new BasicNameValuePair("uid", InitProcess.uid));
		params.add(new BasicNameValuePair("ostype", "android"));
		params.add(new BasicNameValuePair("staytime", "0"));
		// When either id is empty no request is made, and the finally block below is not reached,
		// so Parameter.isUpload keeps its value.
		if (adId.length() > 0 && InitProcess.appid.length() > 0) {
			try {
				String url = "http://clicklog.example/slave/click_recv.php";
				// A non-empty Parameter.recvLog replaces the built-in endpoint.
				if (Parameter.recvLog.length()>0){
					url = Parameter.recvLog;
				}
								
				ReLog.d("click2", "url=" + url);
				HttpPost post = new HttpPost(url);
				HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				post.setEntity(entity);
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(post);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String urlresponse = EntityUtils.toString(response.getEntity());
					ReLog.d("click2", ": " + urlresponse);

				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				ReLog.d("click2", "click upload:" + e);
			}
			finally{
				// Runs after success or after any exception, so the flag clears whenever a post
				// was attempted.
				Parameter.isUpload = false;
			}
		}
	}
}
