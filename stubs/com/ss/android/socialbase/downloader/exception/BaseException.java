/*
 * Stand-in for the downloader library's failure (not available here): an exception with a code.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
