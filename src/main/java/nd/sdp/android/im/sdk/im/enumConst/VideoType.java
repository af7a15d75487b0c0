/*
 * Video kinds with their string values. getType matches exactly and returns SHORT, not UNKNOWN,
 * for null or unmatched names.
 */
package nd.sdp.android.im.sdk.im.enumConst;

//视频类型
public enum VideoType {

    SHORT("short"), //短视频
    NORMAL("normal"),//普通视频
    UNKNOWN("unknown");


    String mValue;

    VideoType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static VideoType getType(String typeName) {
        for (VideoType type : VideoType.values()) {
            if (type.getValue().equals(typeName)) {
                return type;
            }
        }
        return SHORT;
    }

}
