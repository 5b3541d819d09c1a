/*
 * Wraps an Android DownloadManager. It reads one download's bytes so far, total size and status in
 * a single query by id.
 */
package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads a download's progress from Android's DownloadManager.
 */
public class GMDownloadManager {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;

    public GMDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * @return downloaded bytes, total bytes (long columns) and status; -1, -1, 0 when the download is unknown
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Defaults for an id the DownloadManager does not know: -1 bytes, -1 total and status 0.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // moveToFirst is false when no row matches the id. Then the defaults are returned.
            if (cursor != null && cursor.moveToFirst()) {
                // The byte counts are read as longs and narrowed to fit the int array.
                bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The status is a DownloadManager STATUS_ value, such as STATUS_RUNNING or
                // STATUS_SUCCESSFUL.
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The finally block closes the cursor even when a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }
}
