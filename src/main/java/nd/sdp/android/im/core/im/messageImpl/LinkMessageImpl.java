/*
 * Represents a shared link with a URL, an alternative PC URL, a title, a summary, a source and an
 * optional preview picture. newInstance refuses an empty URL. Before packing, it passes the title
 * and source through StringUtils.fitMaxLength with a limit of 100 and the summary with a limit of
 * 300. The picture is offered for upload only while it has no URL, and the display and search text
 * come from the title and summary.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * Link消息实现类
 *
 */
public class LinkMessageImpl extends BaseTransmitMessageImpl implements ILinkMessage {
    /**
     * Limit used for both the title and the from field.
     */
    private static final int MAX_TILTE_LENGTH = 100;
    private static final int MAX_SUMMARY_LENGTH = 300;

    @Transient
    private String mUrl;
    @Transient
    private String mTitle;
    @Transient
    private IPictureFile mPictureFile;
    @Transient
    private String mSummary;
    @Transient
    private String mFrom;
    @Transient
    private String mPcUrl;


    public LinkMessageImpl() {
        contentType = ContentType.LINK.getStringValue();
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public void setPictureFile(IPictureFile file) {
        this.mPictureFile = file;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IPictureFile getPictureFile() {
        return mPictureFile;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        // A picture with an empty URL is returned for upload. A picture that already has a URL, or
        // no picture at all, yields null.
        return mPictureFile != null && TextUtils.isEmpty(mPictureFile.getUrl()) ? (SDPFileImpl) mPictureFile : null;
    }

    @Override
    public String getDisplayText() {
        // The title takes priority over the summary; when both are empty the text is "".
        if (!TextUtils.isEmpty(getTitle())) {
            return getTitle();
        }

        if (!TextUtils.isEmpty(getSummary())) {
            return getSummary();
        }

        return "";
    }

    @Override
    public String getPcUrl() {
        return mPcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.mPcUrl = pcUrl;
    }

    public static SDPMessageImpl newInstance(String url, String pcUrl, IPictureFile img, String title, String summary,
            String from) {
        LinkMessageImpl newMsg = null;
        // A null or empty url returns null instead of a message, so callers must check the result.
        if (!TextUtils.isEmpty(url)) {
            newMsg = new LinkMessageImpl();

            newMsg.setUrl(url);
            newMsg.setPcUrl(pcUrl);
            newMsg.setPictureFile(img);
            newMsg.setTitle(StringUtils.fitMaxLength(title, MAX_TILTE_LENGTH));
            newMsg.setSummary(StringUtils.fitMaxLength(summary, MAX_SUMMARY_LENGTH));
            newMsg.setFrom(StringUtils.fitMaxLength(from, MAX_TILTE_LENGTH));
            if (img != null) {
                // The picture's local path becomes the message file path.
                newMsg.setFilePath(img.getPath());
            }
            // Called only after every field has been set.
            newMsg.packMessage();

            newMsg.setRead(true);
        }
        return newMsg;
    }


    @Override
    public boolean equals(Object o) {
        return (o != null && o instanceof LinkMessageImpl && super.equals(o));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void checkSearchText() {
        // The title and summary are joined by CRLF.
        searchText = mTitle + "\r\n" + mSummary;
    }
}
