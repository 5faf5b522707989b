/*
 * Reports a WebView's page loading progress to a supplied ProgressBar and keeps the default
 * behaviour except for file choosers.
 */
package com.sg.jallanor.views;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class CustomWebChromeClient extends WebChromeClient {

    private ProgressBar mProgressBar;

    public CustomWebChromeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // WebView reports 0 to 100, which fills the bar fully only when its maximum is 100.
        mProgressBar.setProgress(newProgress);

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the request is handled; the callback is not used here,
        // so no chooser opens.
        return true;
    }
}
