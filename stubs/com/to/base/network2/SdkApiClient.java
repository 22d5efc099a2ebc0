/*
 * Stand-in for the SDK server client (the server is not available here): the user id is made on
 * the device, feedback is kept in memory and answered through the callback.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SdkApiClient {

    public static final int CODE_EMPTY_CONTENT = 400;

    private static String appUserId;
    private static final List<String[]> feedbacks = new ArrayList<>();

    public static synchronized String getAppUserId() {
        if (appUserId == null) {
            appUserId = UUID.randomUUID().toString();
        }
        return appUserId;
    }

    /**
     * Keeps the feedback and answers with its number; an empty content is refused.
     */
    public static void submitFeedback(String type, String content, String phone, String feedback,
                                      String image, RequestCallback<String> callback) {
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onFailure(CODE_EMPTY_CONTENT, "content is empty");
            }
            return;
        }
        int number;
        synchronized (feedbacks) {
            feedbacks.add(new String[]{type, content, phone, feedback, image});
            number = feedbacks.size();
        }
        if (callback != null) {
            callback.onSuccess(String.valueOf(number));
        }
    }
}
