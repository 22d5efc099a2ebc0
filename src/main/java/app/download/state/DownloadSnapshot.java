/*
 * Copies the id, status, byte counts and file name of a downloader DownloadInfo through
 * updateFrom, and defines equality over those values except currentBytes, so a change in progress
 * alone does not make two snapshots unequal.
 */
package app.download.state;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Arrays;

/**
 * 下载状态快照
 */
public class DownloadSnapshot {

    /**
     * -1 marks a numeric field that updateFrom has not yet filled.
     */
    public long downloadId = -1L;

    public int status = -1;

    public long totalBytes = -1L;

    public long currentBytes = -1L;

    public String fileName;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadSnapshot && obj != null) {
            DownloadSnapshot s = (DownloadSnapshot) obj;

            boolean downloadIdEqual = downloadId == s.downloadId;
            boolean statusEqual = status == s.status;
            boolean totalBytesEqual = totalBytes == s.totalBytes;

            // 文件名都为空时视为相同
            boolean fileNameEqual = TextUtils.isEmpty(fileName) && TextUtils.isEmpty(s.fileName);

            // If only one name is empty, fileNameEqual keeps the false from the line above, so for
            // example null and "a.apk" are unequal.
            if ((!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(s.fileName))) {
                // 文件名都不为空时比较内容
                fileNameEqual = fileName.equals(s.fileName);
            }

            return downloadIdEqual && statusEqual && totalBytesEqual && fileNameEqual;
        } else {
            // Any other object, including null, falls back to Object's identity check and so
            // compares unequal.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{downloadId, status, totalBytes, fileName});
    }

    /**
     * A null info leaves every field as it was, including the -1 defaults.
     */
    public void updateFrom(DownloadInfo info) {
        if (info == null) {
            return;
        }
        downloadId = info.getId();
        status = info.getStatus();
        currentBytes = info.getCurBytes();
        totalBytes = info.getTotalBytes();
        fileName = info.getName();
        BaseException baseException = info.getFailedException();
        if (baseException != null) {
            baseException.getErrorCode();
        }
        info.isDownloaded();
    }
}
