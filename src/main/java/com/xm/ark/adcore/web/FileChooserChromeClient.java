/*
 * A WebChromeClient that passes the page's file-picker requests to a FileChooserCallback given in
 * the constructor, which must later deliver the chosen files.
 */
package com.xm.ark.adcore.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面的选文件交给 {@link FileChooserCallback} 的 WebChromeClient。
 */
public class FileChooserChromeClient extends WebChromeClient {

    private final FileChooserCallback callback;

    public FileChooserChromeClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callback.onShowFileChooser(filePathCallback);
        // Returning true means the app now owns filePathCallback and must call onReceiveValue,
        // with null on cancel, or the page will not get another chooser.
        return true;
    }

    public interface FileChooserCallback {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }
}
