// Stand-in for the ND share library com.nd.hy.android.share: what is shared.
package com.nd.hy.android.share.model;

public class ShareInfo {

    private String mShareTitle;
    private String mShareContent;
    private String mImgUrl;
    private String mComponentUrl;
    private String mSource;
    private String mShareWeblink;

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setComponent_url(String componentUrl) {
        mComponentUrl = componentUrl;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getShareWeblink() {
        return mShareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        mShareWeblink = shareWeblink;
    }
}
