/*
 * Parameters of a join policy or condition: loaded from a string map and written back to one, with
 * a direction and a validity check.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy.param;

import java.io.Serializable;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.ParamOrientationType;

/**
 * 入群策略或条件的参数
 */
public interface IParam extends Serializable {
    void initParam(Map<String, String> param);

    Map<String, String> toParam();

    ParamOrientationType getOritention();

    boolean isValid();
}
