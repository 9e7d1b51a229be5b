/*
 * Small form-POST client on the Apache HttpClient API. A request is built from the url and a list
 * of name/value pairs, sent with a no-cache header and 10-second connect and read timeouts, and a
 * 200 reply body comes back as a string or an in-memory stream. Each call builds and shuts down
 * its own client, so one object can send several requests.
 */
package com.alteto.unit;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostHttp {
        private InputStream inputstream = null;
        private HttpPost httppost = null;
        private HttpResponse httpresponse;
        private String url;
        /**
         * Raw List holding BasicNameValuePair entries; addParams casts its entries to that type.
         */
        private List params = null;

        public PostHttp(String url, List params) {
                this.url = url;
                // A given list is stored as is, not copied, so later changes on either side alter
                // the request body; null becomes an empty list.
                if (params == null) {
                        this.params = new ArrayList();
                } else
                        this.params = params;
        }

        /**
         * The url stays null until setUrl is called.
         */
        public PostHttp() {
                params = new ArrayList();
        }

        public void setUrl(String url) {
                this.url = url;
        }

        /**
         * Returns the reply body for status 200; any other status, and any exception, which is
         * logged, gives the empty string.
         */
        public String requestStr() {
                String str = "";
                httppost = new HttpPost(url);
                try {
                        HttpParams httpParam = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(httpParam, 10000);
                        HttpConnectionParams.setSoTimeout(httpParam, 10000);
                        httppost.addHeader("Cache-Control", "no-cache");
                        // Parameters are sent as URL-encoded form fields in UTF-8.
                        httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                        httppost.setParams(httpParam);
                        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                        httpresponse = defaultHttpClient.execute(httppost);
                        if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                String gettext = EntityUtils.toString(httpresponse.getEntity(),
                                                "utf-8");
                                inputstream = new ByteArrayInputStream(gettext.getBytes());
                                // The body is reread line by line and joined with no separators,
                                // so "a\nb" comes back as "ab".
                                str = PostHttp.readStream(inputstream);
                        }
                        defaultHttpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                        Log.e("pingtest", "requestStr: e" + e);
                }
                return str;

        }

        /**
         * Sends the same request as requestStr but wraps the 200 body in a ByteArrayInputStream;
         * an exception returns null, and another status returns the inputstream field unchanged,
         * which is null unless an earlier call on this object set it.
         */
        public InputStream requestInputStream() {
                httppost = new HttpPost(url);
                try {
                        HttpParams httpParam = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(httpParam, 10000);
                        HttpConnectionParams.setSoTimeout(httpParam, 10000);
                        httppost.addHeader("Cache-Control", "no-cache");
                        httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                        httppost.setParams(httpParam);
                        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                        httpresponse = defaultHttpClient.execute(httppost);
                        if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                String gettext = EntityUtils.toString(httpresponse.getEntity(),
                                                "utf-8");
                                inputstream = new ByteArrayInputStream(gettext.getBytes());
                        }
                        defaultHttpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                        return null;
                }
                return inputstream;
        }

        /**
         * A pair already stored under this key is removed before the new one is appended, so the
         * latest value for a key sits at the end of the list.
         */
        public void addParams(String key, String value) {
                if (params == null)
                        params = new ArrayList();
                BasicNameValuePair param = new BasicNameValuePair(key, value);

                for (int i = 0; i < params.size(); i++) {
                        BasicNameValuePair pair = (BasicNameValuePair) params.get(i);
                        if (pair.getName().equals(key)) {
                                params.remove(pair);
                        }
                }
                params.add(param);
        }

        /**
         * Returns the live list, so edits made through it change later requests.
         */
        public List getParams() {
                return params;
        }

        /**
         * readLine drops line terminators and they are not added back; the reader uses the
         * platform default charset.
         */
        private static String readStream(InputStream is) throws IOException {
                BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = buffer.readLine()) != null) {
                        strBuffer.append(line);
                }
                return strBuffer.toString();
        }

}
