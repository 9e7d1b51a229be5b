/*
 * Transparent LinearLayout holding one centred ImageView with 5-pixel padding that starts hidden.
 * setImageDrawable starts a ButtonImageLoader thread for a URL, and the static helpers fetch an
 * image over HTTP GET and decode it into a Bitmap. The handler, created on the thread that builds
 * the view, wraps a ButtonImageHandler for this view.
 */
package com.alteto.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ButtonImageView extends LinearLayout {
        private Context mContext;

        /**
         * Read once in the constructor from the context's resources.
         */
        public DisplayMetrics metrics;

        ImageView imageView = null;

        Bitmap bitmap = null;

        public ImageView getImageView() {
                return imageView;
        }

        public ButtonImageView(Context context) {
                super(context);
                // 设置Context，从外部传值进来
                mContext = context;

                // 设置内容居中
                setGravity(Gravity.CENTER);

                // 设置背景颜色为透明
                setBackgroundColor(Color.TRANSPARENT);

                // 创建ImageView组件
                imageView = new ImageView(mContext);
                // 设置ImageView内容全边框5距离

                imageView.setPadding(5, 5, 5, 5);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 任何长宽尺寸
                // GONE takes no space in the layout until other code makes the image visible.
                imageView.setVisibility(View.GONE);

                addView(imageView);

                metrics = context.getResources().getDisplayMetrics();

        }

        /**
         * A Handler built with only a Callback binds to the Looper of the thread running this
         * initializer, the thread constructing the view.
         */
        final Handler handler = new Handler(new ButtonImageHandler(this));

        public void setImageDrawable(String url) {
                new ButtonImageLoader(this, url).start();
        }

        /**
         * Returns the body stream only for a 200 reply; another status, a non-HTTP URL or a
         * failure while connecting is logged and yields null. A malformed URL or a failure in
         * openConnection is thrown to the caller, since those calls sit outside the try. Only a
         * 7-second connect timeout is set.
         */
        static InputStream openHttpConnection(String urlString) throws IOException {
                InputStream in = null;
                int response = -1;
                URL url = new URL(urlString);

                URLConnection conn = url.openConnection();

                try {
                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        httpConn.setRequestMethod("GET");
                        httpConn.setConnectTimeout(7000);
                        httpConn.connect();

                        response = httpConn.getResponseCode();
                        if (response == HttpURLConnection.HTTP_OK) {
                                in = httpConn.getInputStream();
                        }
                } catch (Exception e) {
                        Log.e("PostHttp", "OpenHttpConnection e" + e);
                }

                return in;
        }

        static Bitmap loadBitmap(String url) throws IOException {
                Options options = new Options();
                // Sample size 1 decodes at full resolution; the purgeable and shareable flags are
                // passed straight to BitmapFactory.
                options.inSampleSize = 1;
                options.inPurgeable = true;
                options.inInputShareable = true;
                InputStream in = openHttpConnection(url);
                // A null stream or undecodable data gives a null bitmap, so callers must handle
                // null; the stream is closed after decoding.
                Bitmap result = BitmapFactory.decodeStream(in, null, options);
                if (in != null) {
                        in.close();
                }
                return result;
        }

}
