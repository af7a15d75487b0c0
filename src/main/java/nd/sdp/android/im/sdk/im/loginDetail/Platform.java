/*
 * Pairs each login platform's protocol type with its header name. getByType looks a platform up by
 * type and falls back to UNKNOWN; for example, type 7 gives UNKNOWN with the desc "unknown".
 */
package nd.sdp.android.im.sdk.im.loginDetail;

/**
 * 登录终端平台: 协议中的类型值与 Support-Platform 头中的名称
 */
public enum Platform {
    UNKNOWN(0, "unknown"),
    ANDROID(1, "android"),
    IOS(2, "ios"),
    PC(3, "pc"),
    WEB(4, "web");

    private final int mType;
    private final String mDesc;

    Platform(int type, String desc) {
        mType = type;
        mDesc = desc;
    }

    public int getType() {
        return mType;
    }

    public String getDesc() {
        return mDesc;
    }

    public static Platform getByType(int type) {
        for (Platform platform : values()) {
            if (platform.mType == type) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
