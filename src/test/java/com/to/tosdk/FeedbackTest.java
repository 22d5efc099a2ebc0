/*
 * Calls ApiClient.sendRequest with feedback values and an Answer that records either the success
 * result or the failure code. Both feedbacks with content get distinct non-null results, and empty
 * first content gets 400. The assertions follow the calls directly, so the callbacks must arrive
 * synchronously.
 */
package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.to.base.network2.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Records whichever callback arrives; the field for the other callback stays null.
     */
    static class Answer implements RequestCallback<String> {
        String result;
        Integer code;

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
        }
    }

    @Test
    public void feedbackIsKeptAndEmptyContentRefused() {
        Answer first = new Answer();
        ApiClient.sendRequest("慢", "138", "建议", null, first);
        Answer second = new Answer();
        // An empty second argument is still accepted.
        ApiClient.sendRequest("卡", "", "问题", null, second);
        assertNotNull(first.result);
        assertNotNull(second.result);
        assertNotEquals("each kept feedback gets its own number", first.result, second.result);

        Answer empty = new Answer();
        // Only the first argument is empty here, and that alone gives code 400.
        ApiClient.sendRequest("", "138", "建议", null, empty);
        assertEquals(Integer.valueOf(400), empty.code);
    }
}
