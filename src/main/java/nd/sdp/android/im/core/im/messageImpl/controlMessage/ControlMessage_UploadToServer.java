/*
 * Control message that only sets its type to UPLOAD_TO_SERVER. packMessage writes that type's key
 * as cmd unless the params already contain one.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 请求把文件上传到服务端(参数为文件信息)
 */
public class ControlMessage_UploadToServer extends ControlMessageImpl {
    public ControlMessage_UploadToServer() {
        mType = ControlType.UPLOAD_TO_SERVER;
    }
}
