/*
 * Drives an update download in a full-screen, non-cancelable dialog: showDownloadView builds the
 * dialog and starts or resumes a DownloadManager download of the new APK into a folder under the
 * public Downloads directory. The download id is kept in SharedPreferences under "downloadId",
 * with 0 meaning none pending, so a later call can detect an already finished file instead of
 * downloading again. A ContentObserver on the download content URI calls updateView on each
 * change. At 100 percent, updateView waits two seconds and then downloadCompleted swaps the
 * progress UI for an install button, and startInstall opens the file as a package archive and
 * closes the dialog.
 */
package com.game.sdk.reconstract.widget;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;
import com.game.sdk.reconstract.utils.GMDownloadManager;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class NewVersionDownloadDialog {

    public static final String downloadApkFileName = "guaimaoNew.apk";//默认下载文件名
    public static final String downloadApkFileDir = "guaimao";//默认下载文件路径

    /**
     * Created lazily in getInstance; the state below is shared across calls and replaced by each
     * showDownloadView.
     */
    public static NewVersionDownloadDialog mDialog;
    private Context mContext;
    private DownloadManager downloadManager;
    private GMDownloadManager gmDownloadManager;
    private Dialog mProgressDialog;
    private ProgressBar task_PB;
    private TextView progress_TV;
    private TextView newVersionTip_TV;
    private ImageView install_IV;

    private DownloadChangeObserver downloadObserver;
    private Handler mHandler;
    /**
     * DownloadManager id of the current download; 0 means none, matching the preference default.
     */
    private long downloadId;

    /**
     * Set on the first update at 100 percent so the delayed completion is scheduled once;
     * downloadCompleted clears it.
     */
    private boolean isDownloadCompleted = false;
    private boolean isForceUpdate = false;

    private NewVersionDownloadDialog() {
    }

    public static NewVersionDownloadDialog getInstance() {
        if (mDialog == null) {
            mDialog = new NewVersionDownloadDialog();
        }
        return mDialog;
    }


    public void showDownloadView(Context context, boolean isForceUpdate, VersionCheckResultEntity entity) {
        mContext = context;
        // Created on the calling thread, which therefore needs a Looper; the observer delivers
        // onChange through this handler.
        mHandler = new Handler();
        this.isForceUpdate = isForceUpdate;
        mProgressDialog = new Dialog(mContext, getStyleByName("fullscreen_dialog"));
        View view = LayoutInflater.from(context).inflate(getLayoutByName("dialog_download_guaimao"), null);
        newVersionTip_TV = view.findViewById(getIdByName("tv_downloading_tips_title"));
        progress_TV = view.findViewById(getIdByName("tv_downloading_progress_guaimao"));
        task_PB = view.findViewById(getIdByName("pb_downloading_progress_gm"));
        install_IV = view.findViewById(getIdByName("iv_download_complete_install"));
        install_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstall();
            }
        });
        mProgressDialog.setContentView(view);
        if (isForceUpdate) {
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();



        // An empty URL leaves the dialog showing with no download started and no observer
        // registered.
        if (!TextUtils.isEmpty(entity.downloadUrl)) {
            startDownLoad(entity.downloadUrl);
        }
    }

    private void startDownLoad(String url) {
        // A stored id other than 0 means an earlier download that has not yet been marked
        // complete.
        downloadId = SharedPreferencesUtil.getLong("downloadId", 0);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        gmDownloadManager = new GMDownloadManager(downloadManager);
        if (downloadObserver != null) {// 再次显示时先注销上一次的监听
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadChangeObserver();
        mContext.getContentResolver().registerContentObserver(GMDownloadManager.CONTENT_URI,
                true, downloadObserver);

        if (downloadId == 0) {//如果是第一次下载或者已经完成安装新版本，则重新下载，否则不下载
            // Saves to Downloads/guaimao/guaimaoNew.apk; the id is persisted at once so a reopened
            // dialog can find the same download.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadApkFileDir + "/" + downloadApkFileName);
            downloadId = downloadManager.enqueue(request);
            SharedPreferencesUtil.saveLong("downloadId", downloadId);
        } else {
            // Element 0 is compared with element 1, which updateView also treats as bytes so far
            // and total; equal values count as finished. When they differ, nothing new is enqueued
            // and progress arrives only through observer updates.
            if (gmDownloadManager.getBytesAndStatus(downloadId)[0] == gmDownloadManager.getBytesAndStatus(downloadId)[1]) {//如果下载已经完成
                SharedPreferencesUtil.saveLong("downloadId", 0);
                mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                downloadCompleted();
            }
        }

    }

    public void updateView() {
        int[] bytesAndStatus = gmDownloadManager.getBytesAndStatus(downloadId);
        // For example, 512 of 2048 gives 0.25, shown as "25%"; the int casts truncate, so 99.9
        // percent reads 99.
        double percent = (double) bytesAndStatus[0] / bytesAndStatus[1];
        progress_TV.setText((int) (percent * 100) + "%");
        task_PB.setProgress((int) (percent * 100));
        // Further change notifications at or above 100 percent during the two-second wait only
        // hide the percentage text.
        if (percent >= 1) {
            if (isDownloadCompleted) {
                progress_TV.setVisibility(View.GONE);
            } else {
                isDownloadCompleted = true;
                // The observer is unregistered before completion so no more updates reach
                // updateView, and any exception from downloadCompleted is swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        try {
                            downloadCompleted();
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            }
        }
    }

    private void downloadCompleted() {
        // Resetting the stored id to 0 makes the next showDownloadView enqueue a fresh download.
        SharedPreferencesUtil.saveLong("downloadId", 0);
        isDownloadCompleted = false;
        task_PB.setVisibility(View.GONE);
        progress_TV.setVisibility(View.GONE);
        newVersionTip_TV.setText("新版本下载完成，立即更新");
        install_IV.setVisibility(View.VISIBLE);
    }


    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Requires mHandler to be set first, which showDownloadView does before startDownLoad
            // creates this observer.
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }


    private void startInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Read permission is granted so the installer can open the content URI that
        // DownloadManager returns.
        intent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
        mProgressDialog.dismiss();
    }

    /**
     * These helpers resolve against mContext, so they only work after showDownloadView has set it.
     */
    public int getLayoutByName(String name) {
        return Config.getLayoutByName(mContext, name);
    }

    public int getDrawableByName(String name) {
        return Config.getDrawableByName(mContext, name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(mContext, name);
    }

    public int getStringByName(String name) {
        return Config.getStringByName(mContext, name);
    }

    public int getStyleByName(String name) {
        return Config.getStyleByName(mContext, name);
    }
}
