/*
 * Shows a fixed web page in a WebView, with JavaScript enabled and a progress bar that follows
 * loading and hides when loading completes. Views are bound in onCreateView and the page load
 * starts in initListeners. onDestroy tears the WebView down before the bindings are released.
 */
package com.jalsator.wzzyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.ui.BaseFragment;

public class WelfareFragment extends BaseFragment {

    private String tag = WelfareFragment.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        webView.loadUrl("http://www.qianghongbao8.cn/");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The null check matters because unbind sets progressBar to null, and a progress
                // callback could still arrive after that.
                if (GeneralUtils.notNull(progressBar)) {
                    // For example, a callback with 40 shows the bar at 40. A callback with 100
                    // hides it until a later value below 100 shows it again.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        backLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("福利");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before unbind runs, because unbind sets the webView field to
        // null.
        webView.removeAllViews();
        webView.destroy();
        if (GeneralUtils.notNull(unbinder))
            unbinder.unbind();
    }
}
