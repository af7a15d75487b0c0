/*
 * Describes one join condition by a type string and its parameters, plus a selection flag that can
 * be changed.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * 入群条件: 类型与参数
 */
public interface IJoinCondition extends Serializable {
    String getType();

    IParam getParam();

    /** 建群时是否选用 */
    boolean isSelected();

    void setSelected(boolean selected);
}
