/*
 * Builds a tab page from a MainTabBean by storing its title and url in the fragment arguments,
 * then loads that url into the web container when the view is created. The web view is resumed
 * with the fragment, destroyed with the view, and gets the back key first.
 */
package com.renrilin.stepward.module.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.book.step.StringDecoder;
import com.renrilin.stepward.R;
import com.renrilin.stepward.base.fragment.BaseFragment;
import com.renrilin.stepward.module.main.bean.MainTabBean;
import com.xm.ark.adcore.web.SceneSdkWebView;

/**
 * Shows the tab's url in the web container.
 */
public class WebTabFragment extends BaseFragment {

    private static final String KEY_URL = "url";

    private SceneSdkWebView webView;

    public static WebTabFragment newInstance(MainTabBean tab) {
        Bundle arguments = new Bundle();
        // getPageName reads the title back with this same key, so the two calls must stay in step.
        arguments.putString(StringDecoder.decode(""), tab.getTitle());
        arguments.putString(KEY_URL, tab.getUrl());
        WebTabFragment fragment = new WebTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = (SceneSdkWebView) inflater.inflate(R.layout.scene_sdk_web_view, container, false);
        webView.setupJsInterface();
        // Arguments survive recreation, so a restored fragment reloads the same url.
        webView.loadUrl(requireArguments().getString(KEY_URL), true);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeWebView();
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        // Nulling the field makes onBackPressed return false between onDestroyView and the next
        // view.
        webView = null;
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return requireArguments().getString(StringDecoder.decode(""));
    }

    @Override
    public boolean onBackPressed() {
        return webView != null && webView.handleBackPressed();
    }
}
