/*
 * Hosts an in-app web page whose address arrives as a fragment argument, with controls for back,
 * forward, reload, return and close. onCreate reads the address and onCreateView finds the views.
 * onViewCreated first wires the clicks, then configures the WebView and starts the load, so the
 * views must exist before either step. Link taps stay inside the same WebView, each finished page
 * updates the back and forward icons, and load progress drives the number progress bar.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.NumberProgressBar;

public class InnerBrowserFragment extends UserBaseFragment implements View.OnClickListener {
    /**
     * Null means no argument was given, and then nothing is loaded; an empty string loads a fixed
     * default page instead.
     */
    private String         openUrl;
    private TextView       title_TV;
    private RelativeLayout return_RL;
    private RelativeLayout close_RL;
    private RelativeLayout whole_RL;
    private ImageView      back_IV;
    private ImageView      forward_IV;
    private LinearLayout   back_LL;
    private LinearLayout   forward_LL;
    private LinearLayout   refresh_LL;
    private LinearLayout   home_LL;
    private LinearLayout content_LL;
    private WebView browser_WV;
    private NumberProgressBar progressBar_NPB;
    /**
     * Holds the address actually passed to loadUrl, after the empty-string default or
     * GlobalUtil.getRealUrl has been applied.
     */
    private String curUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openUrl = getArguments().getString(BundleConstants.DATA_FOR_INNER_BROWSER_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_activity_detail"), null, false);
        title_TV = view.findViewById(getIdByName("tv_user_center_activity_detail_title"));
        return_RL = view.findViewById(getIdByName("rl_user_center_activity_detail_return"));
        close_RL = view.findViewById(getIdByName("rl_user_center_activity_detail_close"));
        whole_RL = view.findViewById(getIdByName("rl_user_center_activity_detail_whole"));
        back_IV = view.findViewById(getIdByName("iv_user_center_activity_detail_browser_backward"));
        forward_IV = view.findViewById(getIdByName("iv_user_center_activity_detail_browser_forward"));
        back_LL = view.findViewById(getIdByName("ll_user_center_activity_detail_browser_back"));
        forward_LL = view.findViewById(getIdByName("ll_user_center_activity_detail_browser_forward"));
        refresh_LL = view.findViewById(getIdByName("ll_user_center_activity_detail_browser_refresh"));
        home_LL = view.findViewById(getIdByName("ll_user_center_activity_detail_browser_home"));
        browser_WV = view.findViewById(getIdByName("wv_user_center_activity_content"));
        progressBar_NPB = view.findViewById(getIdByName("npb_user_center_activity_detail_progress"));
        content_LL = view.findViewById(getIdByName("ll_user_center_activity_detail_content"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvents();
        initWebView();
    }

    private void initEvents() {
        return_RL.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        whole_RL.setOnClickListener(this);
        back_LL.setOnClickListener(this);
        forward_LL.setOnClickListener(this);
        refresh_LL.setOnClickListener(this);
        home_LL.setOnClickListener(this);
        content_LL.setOnClickListener(this);
        // The title starts blank, and nothing in this file later sets it from the page.
        title_TV.setText("");
    }

    private void initWebView() {
        browser_WV.getSettings().setJavaScriptEnabled(true);// web页面处理js支持
        browser_WV.getSettings().setDomStorageEnabled(true);
        // Single-column layout together with overview mode fits page content to the WebView's
        // width.
        browser_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        browser_WV.getSettings().setLoadWithOverviewMode(true);

        browser_WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each followed link inside this
                // WebView instead of handing it to another app.
                browser_WV.loadUrl(url);// 使用当前WebView处理跳转
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
                // The icons' enabled state is refreshed only when a page finishes, from the
                // WebView's own history, so it matches canGoBack and canGoForward after each load.
                back_IV.setEnabled(browser_WV.canGoBack());
                forward_IV.setEnabled(browser_WV.canGoForward());
            }
        });

        browser_WV.setWebChromeClient(new WebChromeClient() {
            // 加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar_NPB.setProgress(newProgress);
                // Progress runs from 0 to 100. Once it reaches 100, the bar is taken out of the
                // layout with GONE.
                if (newProgress >= 100) {
                    progressBar_NPB.setVisibility(View.GONE);
                }
            }
        });

        if (openUrl != null) {
            // For example, an argument of "" loads the default address, while any other text first
            // passes through GlobalUtil.getRealUrl.
            if (TextUtils.isEmpty(openUrl)) { // 如果链接为空，加载默认地址
                curUrl = "http://www.sdk-home.example";
            } else {
                curUrl = GlobalUtil.getRealUrl(openUrl);
            }
            browser_WV.loadUrl(curUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Return and home both call onBackPressed, which acts on the fragment, not on the web
        // history; the back and forward branches handle the web history.
        if (v.getId() == return_RL.getId() || v.getId() == home_LL.getId()) {
            onBackPressed();
        } else if (v.getId() == close_RL.getId()) {
            finishActivity();
        } else if (v.getId() == back_LL.getId() || v.getId() == back_IV.getId()) {
            // The canGoBack and canGoForward checks make taps at either end of the history do
            // nothing.
            if (browser_WV.canGoBack()) {
                browser_WV.goBack();
            }
        } else if (v.getId() == forward_LL.getId() || v.getId() == forward_IV.getId()) {
            if (browser_WV.canGoForward()) {
                browser_WV.goForward();
            }
        } else if (v.getId() == refresh_LL.getId()) {
            // Reload repeats the page now shown, which may differ from curUrl after link
            // navigation.
            browser_WV.reload();
        } else if (v.getId() == whole_RL.getId()) {
            // Tapping the outer area finishes the activity, the same as close.
            finishActivity();
        } else if (v.getId() == content_LL.getId()) {

        }
    }
}
