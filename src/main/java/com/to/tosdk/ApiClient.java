/*
 * Static entry points: one forwards feedback fields to SdkApiClient.submitFeedback, and the other
 * returns a constant error code.
 */
package com.to.tosdk;

import com.to.base.network2.RequestCallback;
import com.to.base.network2.SdkApiClient;

/**
 * 对外提供的接口请求入口
 */
public class ApiClient {

    public static void sendRequest(String content, String phone, String feedback, String image, RequestCallback<String> listener) {
        // An empty string fills the first argument, ahead of the caller's four fields; the outcome
        // arrives only through listener.
        SdkApiClient.submitFeedback("", content, phone, feedback, image, listener);
    }


    /**
     * @return 固定错误码 401
     */
    public static int getErrorCode() {
       return 401;
    }
}
