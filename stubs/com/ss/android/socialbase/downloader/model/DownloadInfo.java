/*
 * Stand-in for the downloader library's download record (not available here): the members
 * that DownloadSnapshot calls.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class DownloadInfo {

    private final int id;
    private final int status;
    private final long currentBytes;
    private final long totalBytes;
    private final String name;
    private final BaseException failedException;

    public DownloadInfo(int id, int status, long currentBytes, long totalBytes, String name,
                        BaseException failedException) {
        this.id = id;
        this.status = status;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.name = name;
        this.failedException = failedException;
    }

    /** The download id. */
    public int getId() {
        return id;
    }

    /** The status. */
    public int getStatus() {
        return status;
    }

    /** Bytes downloaded so far. */
    public long getCurBytes() {
        return currentBytes;
    }

    /** Total bytes. */
    public long getTotalBytes() {
        return totalBytes;
    }

    /** The file name. */
    public String getName() {
        return name;
    }

    /** The failure, or null. */
    public BaseException getFailedException() {
        return failedException;
    }

    /** Whether every byte has arrived. */
    public boolean isDownloaded() {
        return totalBytes > 0 && currentBytes >= totalBytes;
    }
}
