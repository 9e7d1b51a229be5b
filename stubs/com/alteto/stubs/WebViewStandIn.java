/*
 * Makes a Robolectric WebView fetch http pages over the network and report them to its clients,
 * recording every URL it is asked to load.
 */
package com.alteto.stubs;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the web renderer, which is not rebuilt here (Robolectric's WebView loads nothing):
 * a Robolectric shadow of WebView. loadUrl and postUrl of an http URL fetch it from the server on a
 * worker thread (postUrl sends its bytes as the form body). On the main thread the WebViewClient
 * hears onPageStarted and the WebChromeClient the progress (10%, then 100%), then onPageFinished,
 * or onReceivedError when the fetch fails; fetched pages make the history that goBack and
 * goForward walk. Every URL is recorded, javascript: ones too; no script runs. A URL in a scheme
 * that a WebView can't load (any but http, https, javascript, about, data and file) fails as on a
 * device: the WebViewClient hears onReceivedError with ERROR_UNSUPPORTED_SCHEME on the main thread.
 * navigate is what a tap on a link or the page's script does: it goes through
 * shouldOverrideUrlLoading first.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    /** The schemes that a WebView loads. */
    private static final List<String> LOADABLE = Arrays.asList("http", "https", "javascript", "about", "data", "file");
    @RealObject
    WebView view;
    /** Every URL loaded or posted, in order. */
    public final List<String> loaded = new CopyOnWriteArrayList<>();
    /** The text of the last page fetched. */
    public volatile String page;

    public static WebViewStandIn of(WebView view) {
        return (WebViewStandIn) Shadow.extract(view);
    }

    /** The page navigates to url, as a link or its script would. */
    public static void navigate(WebView view, String url) {
        WebViewClient client = of(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        open(url, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
        open(url, postData);
    }

    private void open(final String url, final byte[] postData) {
        loaded.add(url);
        final Handler main = new Handler(Looper.getMainLooper());
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !LOADABLE.contains(scheme.toLowerCase(Locale.ROOT))) {
            main.post(() -> error(WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME", url));
            return;
        }
        // Unlike a real WebView, which runs javascript: URLs and renders about, data and file
        // pages, this stub stops here for them: no script runs and no client hears a callback.
        if (!url.startsWith("http")) {
            return;
        }
        main.post(() -> {
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
            }
            progress(10);
        });
        new Thread(() -> {
            try {
                final String text = fetch(url, postData);
                main.post(() -> {
                    page = text;
                    pushEntryToHistory(url);
                    progress(100);
                    if (getWebViewClient() != null) {
                        getWebViewClient().onPageFinished(view, url);
                    }
                });
            } catch (final IOException e) {
                main.post(() -> error(WebViewClient.ERROR_CONNECT, e.toString(), url));
            }
        }).start();
    }

    private void error(int code, String description, String url) {
        if (getWebViewClient() != null) {
            getWebViewClient().onReceivedError(view, code, description, url);
        }
    }

    private void progress(int percent) {
        WebChromeClient chrome = getWebChromeClient();
        if (chrome != null) {
            chrome.onProgressChanged(view, percent);
        }
    }

    private static String fetch(String url, byte[] postData) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (postData != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(postData);
            }
        }
        int status = conn.getResponseCode();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // An error status still ends in onPageFinished with the error body as the page; a real
        // WebView also calls onReceivedHttpError, which this stub never does.
        try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            if (in != null) {
                text.write(in.readAllBytes());
            }
        }
        return text.toString(StandardCharsets.UTF_8);
    }
}
