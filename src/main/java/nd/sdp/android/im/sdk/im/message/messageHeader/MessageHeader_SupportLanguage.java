/*
 * Reads the Support-Languages header, a comma-separated list whose first entry is treated as the
 * default language, and answers whether a locale is the default or is supported. The list is split
 * from mValue on the first query and kept, so it is not split again later. Unlike the other
 * headers here, it does not set mIsAddOnSend.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 当前消息源语言包
 */
public class MessageHeader_SupportLanguage extends BaseMessageHeader {
    public static final String KEY_SUPPORT_LANGUAGE = "Support-Languages";
    private String[] mSupportLanguage;

    public MessageHeader_SupportLanguage() {
        mKey = KEY_SUPPORT_LANGUAGE;
    }

    private void initSupportLanguage() {
        if (mSupportLanguage == null && !TextUtils.isEmpty(mValue)) {
            mSupportLanguage = mValue.split(",");
        }
    }

    /**
     * 当前语言是否是默认语言
     */
    public boolean isDefaultLocale(String locale) {
        boolean ret = false;
        initSupportLanguage();
        if (locale != null && mSupportLanguage != null && mSupportLanguage.length != 0) {
            // A locale matches exactly or by its part before the first hyphen: with "zh,en",
            // "zh-CN" gives "zh" and is the default, while "en-US" is not.
            if (mSupportLanguage[0].equals(locale)) {
                ret = true;
            } else {
                int pos = locale.indexOf("-");
                if (pos > -1) {
                    String language = locale.substring(0, pos);
                    ret = mSupportLanguage[0].equals(language);
                }
            }
        }
        return ret;
    }

    public boolean isSupportLocal(String locale) {
        boolean ret = true;
        initSupportLanguage();
        // Exact match first, then the part before a hyphen; with "zh,en", "en-GB" gives true. A
        // null locale, an empty list, or an unmatched locale gives false, whether or not it has a
        // hyphen.
        if (locale != null && mSupportLanguage != null && mSupportLanguage.length != 0) {
            for (String s : mSupportLanguage) {
                if (s.equals(locale)) {
                    return ret;
                }
            }

            int pos = locale.indexOf("-");
            if (pos > -1) {
                String language = locale.substring(0, pos);
                for (String s : mSupportLanguage) {
                    if (s.equals(language)) {
                        return ret;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 获取当前消息源所支持的语言包列表
     */
    public String getSupportLanguage() {
        // Returns the raw comma-separated text, not the split array.
        return mValue;
    }
}
