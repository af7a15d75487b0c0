/*
 * Holds one article of an article message, whose fields are read from XML as the XmlAttribute
 * annotations name them, and wraps the picture url as a picture file when asked.
 */
package nd.sdp.android.im.sdk.im.message;

import java.io.Serializable;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 图文消息的一篇文章, 即 article 下的一个 item 元素
 */
public class ArticleItem implements Serializable {
    private static final String ITEM = "item";

    @XmlAttribute(parent = ITEM, tag = "title")
    public String title;
    @XmlAttribute(parent = ITEM, tag = "summary")
    public String summary;
    @XmlAttribute(name = "src", parent = ITEM, tag = "img")
    public String img;
    @XmlAttribute(name = "href", parent = ITEM, tag = ITEM)
    public String href;

    /**
     * 文章的图片
     */
    public IPictureFile getImg() {
        // Each call builds a new PictureFileImpl with only its url set, so changes made to a
        // returned file are not kept.
        PictureFileImpl file = new PictureFileImpl();
        file.setUrl(img);
        return file;
    }
}
