/*
 * Keeps the ad server's responses in one process-wide map from position id to a queue of
 * AdResponse, reached through getInstance(). Callers read a position's queue with getResponses and
 * drop every position at once with clear().
 */
package adcore.sdk.config.store;

import com.to.base.network2.AdResponse;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad server's answers, queued per ad position. AdConfig.Builder copies the queue of its
 * position; a position the server has not answered for has none.
 */
public class ResponseCache {

    private final Map<String, LinkedList<AdResponse>> responses = new ConcurrentHashMap<>();

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show in the cache.
     * It returns null for a null id, which ConcurrentHashMap.get would reject, and for an unknown
     * position.
     */
    public LinkedList<AdResponse> getResponses(String positionId) {
        if (positionId == null) {
            return null;
        }
        return responses.get(positionId);
    }

    public void clear() {
        responses.clear();
    }

    private static final class Holder {
        static final ResponseCache INSTANCE = new ResponseCache();
    }
}
