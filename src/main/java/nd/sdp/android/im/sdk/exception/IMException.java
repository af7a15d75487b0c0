/*
 * Checked exception carrying an optional error code; the message-only constructor leaves getCode
 * at 0.
 */
package nd.sdp.android.im.sdk.exception;

/**
 * IM SDK 的异常, 带错误码
 */
public class IMException extends Exception {
    private int mCode;

    public IMException(String message) {
        super(message);
    }

    public IMException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
