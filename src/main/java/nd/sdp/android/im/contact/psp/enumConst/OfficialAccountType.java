package nd.sdp.android.im.contact.psp.enumConst;

/**
 * 公众号的类别: 服务号, 订阅号
 */
public enum OfficialAccountType {
    TYPE_SERVICE,
    TYPE_SUB
}
