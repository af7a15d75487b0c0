package nd.sdp.android.im.sdk.im.message;

/**
 * 富文本消息: 图文混排的内容
 */
public interface IRichMessage extends ISDPMessage {
}
