/*
 * Describes one join policy by a JoinPolicyType constant and an IParam, plus a selection flag that
 * can be set and read back.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * 入群策略: 类型与参数(可无)
 */
public interface IJoinPolicy extends Serializable {
    JoinPolicyType getType();

    IParam getParam();

    /** 建群时是否选用 */
    boolean isSelected();

    void setSelected(boolean selected);
}
