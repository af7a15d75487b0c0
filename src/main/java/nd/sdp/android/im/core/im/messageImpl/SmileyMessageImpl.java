/*
 * Big emoji message. XmlSerializable maps its thumbnail and original addresses, mime types,
 * thumbnail size and forwardable flag to the smiley root, plus a summary entry. The base pack and
 * unpack routines convert these fields to and from the body. setSmiley sets every field at once,
 * and the summary doubles as the search text.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 大表情: 缩略图与原图地址、类型、尺寸
 */
@XmlSerializable(root = SmileyMessageImpl.ROOT)
public class SmileyMessageImpl extends SDPMessageImpl {
    /**
     * Root element name; it is also the parent and the tag of every attribute except the summary.
     */
    static final String ROOT = "smiley";
    @XmlAttribute(name = "thumb", parent = ROOT, tag = ROOT)
    String mThumbSrc;
    @XmlAttribute(name = "src", parent = ROOT, tag = ROOT)
    String mOriginalSrc;
    @XmlAttribute(name = "thumb-mime", parent = ROOT, tag = ROOT)
    String mThumbMime;
    @XmlAttribute(name = "mime", parent = ROOT, tag = ROOT)
    String mOriginalMime;
    @XmlAttribute(name = "width", parent = ROOT, tag = ROOT)
    int mThumbWidth;
    @XmlAttribute(name = "height", parent = ROOT, tag = ROOT)
    int mThumbHeight;
    @XmlAttribute(name = "forwardable", parent = ROOT, tag = ROOT)
    boolean mForwardable;
    /**
     * The only mapping whose tag is summary rather than the root, and the only one without a name.
     */
    @XmlAttribute(parent = ROOT, tag = "summary")
    String mSummary;

    public SmileyMessageImpl() {
        contentType = ContentType.SMILEY.getStringValue();
    }

    /**
     * Sets fields only. The body is rebuilt from them only when getRawMessage finds it empty, so a
     * body already set is not changed here.
     */
    public void setSmiley(String thumbSrc, String originalSrc, String thumbMime, String originalMime, String summary,
                          int thumbWidth, int thumbHeight, boolean forwardable) {
        mThumbSrc = thumbSrc;
        mOriginalSrc = originalSrc;
        mThumbMime = thumbMime;
        mOriginalMime = originalMime;
        mSummary = summary;
        mThumbWidth = thumbWidth;
        mThumbHeight = thumbHeight;
        mForwardable = forwardable;
    }

    public String getOriginalSrc() {
        return mOriginalSrc;
    }

    public String getSummary() {
        return mSummary;
    }

    public boolean isForwardable() {
        return mForwardable;
    }

    @Override
    public void checkSearchText() {
        // The summary is the searchable text, so search text is null when no summary was given.
        searchText = mSummary;
    }
}
