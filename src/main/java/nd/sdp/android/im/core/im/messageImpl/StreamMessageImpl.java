/*
 * Stream message that carries a file name and a session. XmlSerializable maps both to attributes
 * of the stream root, and they are filled when the base class unpacks the body. The file name
 * serves as its search text.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 电脑端经传输会话发来的文件: 文件名与会话; 要它时以该会话请电脑端把文件传到服务器
 */
@XmlSerializable(root = StreamMessageImpl.ROOT)
public class StreamMessageImpl extends SDPMessageImpl {
    static final String ROOT = "stream";
    @XmlAttribute(name = "name", parent = ROOT, tag = ROOT)
    String mFileName;
    @XmlAttribute(name = "session", parent = ROOT, tag = ROOT)
    String mSession;

    public StreamMessageImpl() {
        contentType = ContentType.STREAM.getStringValue();
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSession() {
        return mSession;
    }

    @Override
    public void checkSearchText() {
        // Search text is the file name and is null when the body had none.
        searchText = mFileName;
    }
}
