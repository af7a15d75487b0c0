/*
 * Maps message content types to numeric codes and wire strings, and resolves an incoming content
 * string back to a type. getTypeByString first tries exact matches against the constants' strings.
 * It then tries case-insensitive aliases for folder and burn-after-read variants, and otherwise
 * falls back to UNKNOWN.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

public enum ContentType {
    TEXT(1, "text/plain"),
    AUDIO(2, "audio/xml"),
    VIDEO(3, "video/xml"),
    FILE(4, "file/xml"),
    PICTURE(5, "img/xml"),
    ARTICLE(6, "article/xml"),
    /**
     * SYSTEM and SYSTEM_P2P share "ntf/json". Lookup returns the first match in declaration order,
     * so that string always resolves to SYSTEM.
     */
    SYSTEM(7, "ntf/json"),//系统通知，需要展现
    SYSTEM_P2P(8, "ntf/json"),//系统通知，不用展现
    BOX(9, "box/xml"),
    MEDIA(10, "media/xml"),
    STREAM(11, "stream/xml"),
    CONTROL(12, "ctl/json"),
    RICH(13, "rich/xml"),
    LINK(14, "link/xml"),//外链
    UNKNOWN(15, "unknown"),
    SMILEY(16, "smiley/xml"),//大表情
    ASSOCIATE(17, "associate/xml"),//语音和文字关联消息
    PSP_EVENT(51, "event/xml"),//编辑巴巴事件消息
    MODULE_EVENT(52, "event/json"),//切换模块事件消息
    SYNC(53, "docsync/json"),//通用数据同步消息
    TEL(54, "tel/json"),
    DISPATCH_EVENT(55, "event");//会话事件消息（消息通知），可进行会话设置等操作

    /**
     * These constants mirror the wire strings and add extra variants. Only the folder and burn
     * variants act as aliases in getTypeByString; the rest repeat the constants' own strings.
     */
    public static final String ARTICLE_XML = "article/xml";
    public static final String IMG_XML_BURN = "img-burnAfterRead/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";
    public static final String TEXT_PLAIN_BURN = "text-burn/plain";
    public static final String AUDIO_XML_BURN = "audio-burn/xml";
    public static final String IMG_XML = "img/xml";
    public static final String FILE_XML = "file/xml";
    public static final String AUDIO_XML = "audio/xml";
    public static final String VIDEO_XML = "video/xml";
    public static final String RICH_XML = "rich/xml";
    public static final String STREAM_XML = "stream/xml";
    public static final String MEDIA_XML = "media/xml";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String FOLDER_XML = "folder/xml";
    public static final String BOX_XML = "box/xml";
    public static final String LINK_XML = "link/xml";
    public static final String UNKNOWN_TEXT = "unknown";
    public static final String NTF_JSON = "ntf/json";


    public static final String CTL_JSON = "ctl/json";

    public static final String EVENT_XML_STRING = "event/xml";
    public static final String EVENT_JSON_STRING = "event/json";
    public static final String SYNC_JSON = "docsync/json";
    public static final String TEL_JSON = "tel/json";
    public static final String DISPATCH_EVENT_STRING = "event";
    private static final String SMILEY_XML = "smiley/xml";
    private static final String ASSOCIATE_XML = "associate/xml";
    private int mValue;

    private String mStringValue;

    /**
     * getStringValue returns this string as given, so converting a type to its string and back
     * gives the same type for every constant except SYSTEM_P2P.
     */
    ContentType(int value, @NonNull String stringValue) {
        this.mValue = value;
        this.mStringValue = stringValue;
    }

    public int getValue() {
        return this.mValue;
    }

    public static ContentType getTypeByString(String stringValue) {
        if (stringValue != null) {
            for (final ContentType type : ContentType.values()) {
                // This comparison is case-sensitive, so "TEXT/PLAIN" skips every constant, matches
                // no alias either, and yields UNKNOWN.
                if (type.mStringValue.equals(stringValue)) {
                    return type;
                }
            }
            // Aliases are checked case-insensitively. "folder/xml" becomes FILE, and each
            // burn-after-read variant becomes its plain type; for example, "img-burnAfterRead/xml"
            // gives PICTURE.
            if(FOLDER_XML.equalsIgnoreCase(stringValue)) {
                return ContentType.FILE;
            } else if(IMG_XML_BURN.equalsIgnoreCase(stringValue)) {
                return ContentType.PICTURE;
            } else if(TEXT_PLAIN_BURN.equalsIgnoreCase(stringValue)) {
                return ContentType.TEXT;
            } else if(AUDIO_XML_BURN.equalsIgnoreCase(stringValue)) {
                return ContentType.AUDIO;
            } else if(VIDEO_XML_BURN.equalsIgnoreCase(stringValue)) {
                return ContentType.VIDEO;
            }

            return UNKNOWN;
        }
        // A null string also yields UNKNOWN, so this method never returns null.
        return UNKNOWN;
    }

    public String getStringValue() {
        return mStringValue;
    }
}
