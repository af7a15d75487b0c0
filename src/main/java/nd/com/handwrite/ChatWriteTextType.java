/*
 * Maps each kind of hand-written entry to a stored int code and back; getType scans the values and
 * falls back to TEXT for any code it does not know.
 */
package nd.com.handwrite;

/**
 * A hand-written character, a space or a line break.
 */
public enum ChatWriteTextType {
    TEXT(0), SKIP(1), ENTER(2);

    private final int mValue;

    ChatWriteTextType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static ChatWriteTextType getType(int value) {
        for (ChatWriteTextType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return TEXT;
    }
}
