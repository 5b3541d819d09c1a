/*
 * Full-screen host activity that shows either a download-tips fragment or a first-banner fragment,
 * picked by an intent extra.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.game.sdk.reconstract.constants.BundleConstants;

public class SDKInitActivity extends BaseActivity {

    public int cur_type = -1;
    public static final int VIEW_TYPE_INIT_DOWNLOAD = 1; // 下载
    public static final int VIEW_TYPE_INIT_BANNER = 2; // banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra defaults to VIEW_TYPE_INIT_DOWNLOAD, so a launch without it shows the
        // download tips.
        cur_type = getIntent().getIntExtra(BundleConstants.DATA_FOR_INIT_VIEW_TYPE, VIEW_TYPE_INIT_DOWNLOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is chosen again on every onResume, not only once in onCreate. Any value
        // other than the two view-type constants shows neither fragment.
        if (cur_type > 0) {
            if (cur_type == VIEW_TYPE_INIT_DOWNLOAD) {
                DownloadTipsFragment downloadTipsFragment = DownloadTipsFragment.getFragmentByName(this, DownloadTipsFragment.class);
                initFragment(downloadTipsFragment);
            } else {
                if (cur_type == VIEW_TYPE_INIT_BANNER) {
                    FirstBannerFragment firstBannerFragment = FirstBannerFragment.getFragmentByName(this, FirstBannerFragment.class);
                    initFragment(firstBannerFragment);
                }
            }
        }
    }

}
