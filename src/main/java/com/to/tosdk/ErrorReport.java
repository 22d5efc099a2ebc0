/*
 * Holds an error code plus the request, position, image URL and app identifiers of one failed
 * request, filled through the nested Builder's chained setters. Each setter writes into one
 * private working instance. build() copies all five fields into a fresh instance, so a builder can
 * be reused and later setter calls never change a report already built. Only the code, request id
 * and position id have getters.
 */
package com.to.tosdk;

/**
 * An SDK error with the request it happened on, as AdUtils.reportError sends it.
 */
public class ErrorReport {

    private String errorCode;
    private String requestId;
    private String imageUrl;
    private String positionId;
    private String appId;

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        /**
         * The working instance; any field left unset stays null in it and in every copy built from
         * it.
         */
        private final ErrorReport report = new ErrorReport();

        public Builder setErrorCode(String errorCode) {
            report.errorCode = errorCode;
            return this;
        }

        public Builder setRequestId(String requestId) {
            report.requestId = requestId;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            report.imageUrl = imageUrl;
            return this;
        }

        public Builder setPositionId(String positionId) {
            report.positionId = positionId;
            return this;
        }

        public Builder setAppId(String appId) {
            report.appId = appId;
            return this;
        }

        public ErrorReport build() {
            ErrorReport copy = new ErrorReport();
            copy.errorCode = report.errorCode;
            copy.requestId = report.requestId;
            copy.imageUrl = report.imageUrl;
            copy.positionId = report.positionId;
            copy.appId = report.appId;
            return copy;
        }
    }
}
