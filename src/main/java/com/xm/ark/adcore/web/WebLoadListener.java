/*
 * Callbacks for each stage of loading a page: the URL, progress, title and completion.
 */
package com.xm.ark.adcore.web;

/**
 * 网页加载过程的监听。
 */
public interface WebLoadListener {

    void onLoadUrl(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onComplete();
}
