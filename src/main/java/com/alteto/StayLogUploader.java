package com.alteto;

import android.content.SharedPreferences;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class StayLogUploader extends Thread
{
	final HodoADView view;
	private final String adId;
	private final String type;
	private final SharedPreferences pref;
	private final long clickTime;
	
	StayLogUploader(HodoADView view, long clickTime,String adId, String type, SharedPreferences pref)
	{
		this.view = view;
		this.clickTime = clickTime;
		this.adId = adId;
		this.type = type;
		this.pref = pref;
	}

	public final void run()
	{
		long now =  new Date().getTime();
		int staytime = (int) (now - this.clickTime)/1000;
		ReLog.d("click2","staytime="+staytime);
		
		ReLog.d("click2","adid=" + this.adId);
		ReLog.d("click2","appid=" + this.view.appid);
		ReLog.d("click2","type=" + this.type);
		
		List params = new ArrayList();
		params.add(new BasicNameValuePair("adid",this.adId));
		params.add(new BasicNameValuePair("appid", InitProcess.appid));
		params.add(new BasicNameValuePair("type", this.type));
		params.add(new BasicNameValuePair("macaddress",InitProcess.macaddress));
		params.add(new BasicNameValuePair("vid",InitProcess.vid));
		params.add(new BasicNameValuePair("uid",InitProcess.uid));
		params.add(new BasicNameValuePair("ostype","android"));

		params.add(new BasicNameValuePair("staytime",staytime+""));
		try
		{
			ReLog.d("click2", "params="+params);
			String servlet = "http://sdk.adnetwork.example/ad_slave/click_stay.php";
			if(Parameter.stayLog.length()>0)
			{
				servlet = Parameter.stayLog;
			}
			ReLog.d("click2", "url=" + servlet);
			ReLog.d("click2", "上傳click stayLog:" + Parameter.stayLog);
			HttpPost httpPost = new HttpPost(servlet);
			httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String result = EntityUtils.toString(response.getEntity());
				ReLog.d("click2", "上傳成功 清除資料: "+result);
				this.pref.edit().clear().commit();
			}
			httpClient.getConnectionManager().shutdown();
		}
		catch (Exception e)
		{
			ReLog.d("click2", "click upload:"+e);
		}
		finally
		{
			Parameter.isUpload = false;
		}
	}
}
