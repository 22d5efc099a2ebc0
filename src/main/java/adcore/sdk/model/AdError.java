/*
 * Immutable value for an ad failure's type, string code and message. Only code and message have
 * getters; toString prints all three for logs.
 */
package adcore.sdk.model;

/**
 * An ad failure: its kind, the error code as the SDK reports it, and a readable message.
 */
public class AdError {

    private final int type;
    private final String code;
    private final String message;

    public AdError(int type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{type=" + type + ", code=" + code + ", message=" + message + "}";
    }
}
