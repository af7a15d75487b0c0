package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 入群策略参数的方向: DOWN 由群设置、展示给申请者; UP 由申请者填写
 */
public enum ParamOrientationType {
    UP, DOWN
}
