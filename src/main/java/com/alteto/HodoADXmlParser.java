package com.alteto;

import android.content.Context;
import android.util.Xml;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class HodoADXmlParser
{
	private List params = null;
	private String url;
	private InputStream inputStream = null;
	private HttpPost httpPost = null;
	private HttpResponse response;
	public Vector exeVector;
	
	public HodoADXmlParser(Context context,List params) 
	{
		this.params = params;
		this.url = Parameter.xmlUrl;
	}

	public boolean getFile() 
	{
		boolean result = false;
		this.httpPost = new HttpPost(this.url);
		try 
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			this.httpPost.addHeader("Cache-Control", "no-cache");
			this.httpPost.setEntity(new UrlEncodedFormEntity(this.params,HTTP.UTF_8));
			this.httpPost.setParams(httpParameters);

			HttpClient httpClient = new DefaultHttpClient();
			this.response = httpClient.execute(this.httpPost);
			if (this.response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String str = EntityUtils.toString(this.response.getEntity(),HTTP.UTF_8);
				this.inputStream = new ByteArrayInputStream(str.getBytes());
				result = parseXml();
			}else 
			{
				ReLog.e("xml", "not ok:" + this.response.getStatusLine().getStatusCode());
			}
			httpClient.getConnectionManager().shutdown();
		}catch (Exception e)
		{
			ReLog.e("xml", "getFile="+e);
		}
		return result;
	}

	private boolean parseXml() 
	{
		ReLog.d("xml", "xmlParser");
		try 
		{
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(this.inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("URL"))
					{
						Parameter.bannerUrl = xmlPullParser.getAttributeValue(null, "url");
						ReLog.d("xml", "bannerUrl" + Parameter.bannerUrl);
					}else if (xmlPullParser.getName().equals("PARAMS"))
					{
						ReLog.d("xml", "PARAMS");
						String MAX_TIME = xmlPullParser.getAttributeValue(null, "MAX_TIME");
						String MAX_REQUEST_NUM = xmlPullParser.getAttributeValue(null, "MAX_REQUEST_NUM");
						String REGET_TIME = xmlPullParser.getAttributeValue(null, "REGET_TIME");
						if (MAX_TIME.length() > 0)
						   Parameter.MAX_TIME = Integer.parseInt(MAX_TIME);
					
						if (MAX_REQUEST_NUM.length() > 0)
							Parameter.MAX_REQUEST_NUM = Integer.parseInt(MAX_REQUEST_NUM);
					
						if (REGET_TIME.length() > 0)
							Parameter.REGET_TIME = Integer.parseInt(REGET_TIME);
					
						ReLog.d("xml", "MAX_TIME=" + MAX_TIME);
						ReLog.d("xml", "MAX_REQUEST_NUM=" + MAX_REQUEST_NUM);
						ReLog.d("xml", "REGET_TIME=" + REGET_TIME);
					}else if (xmlPullParser.getName().equals("EXE")) 
					{
						String exeStr = xmlPullParser.getAttributeValue(null, "exeStr");
						ReLog.d("xml", "exeStr=" + exeStr);
						if (exeStr.length() > 0) {
							if (this.exeVector == null)
								this.exeVector = new Vector();
							this.exeVector.add(exeStr);
						}
					
					}
					break;
				}
			    eventType = xmlPullParser.next();
			}
			return true;
		} 
		catch (Exception e)
		{
			ReLog.d("reAD", "parser xml error:" + e);
			return false;
		}
	}
}
