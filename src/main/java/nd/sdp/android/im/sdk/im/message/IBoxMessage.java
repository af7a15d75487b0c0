package nd.sdp.android.im.sdk.im.message;

/**
 * BOX 消息(box 报文画成的卡片)
 */
public interface IBoxMessage extends ISDPMessage {

    /**
     * 卡片的显示方式: 占满一行, 或在带头像的气泡里(有或没有气泡底)
     */
    enum BoxDisplay {
        MATCH_PARENT,
        DISPLAY_BUBBLE,
        DISPLAY_NO_BUBBLE
    }

    BoxDisplay getDisplayStyle();
}
