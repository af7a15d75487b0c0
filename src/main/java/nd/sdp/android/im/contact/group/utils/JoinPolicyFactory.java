/*
 * Single enum instance that looks up a ModelJoinPolicy's type string with
 * JoinPolicyType.getByValue and wraps the result in an anonymous IJoinPolicy with a mutable
 * selected flag. Its param helper is also used by JoinConditionFactory.
 */
package nd.sdp.android.im.contact.group.utils;

import java.util.Map;

import nd.sdp.android.im.contact.group.model.ModelJoinPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

/**
 * 服务端策略 -> IJoinPolicy; 不认识的类型为 null. 需验证的策略带提示参数
 */
public enum JoinPolicyFactory {
    INSTANCE;

    public IJoinPolicy getPolicy(ModelJoinPolicy model) {
        // A null model skips the lookup and ends in the same null result as a type that getByValue
        // does not match.
        final JoinPolicyType type = model == null ? null : JoinPolicyType.getByValue(model.getType());
        if (type == null) {
            return null;
        }
        // Only NEED_VERIFY policies carry a ParamTip; every other type has a null param, which
        // equals handles as its own case.
        final IParam param = type == JoinPolicyType.NEED_VERIFY ? param(new ParamTip(), model.getParam()) : null;
        return new IJoinPolicy() {
            @Override
            public JoinPolicyType getType() {
                return type;
            }

            @Override
            public IParam getParam() {
                return param;
            }

            private boolean mSelected;

            @Override
            public boolean isSelected() {
                return mSelected;
            }

            @Override
            public void setSelected(boolean selected) {
                mSelected = selected;
            }

            @Override
            public boolean equals(Object o) {
                // Types are compared with == because they are enum constants. Params match when
                // both are null or when ParamTip's equals agrees, and hashCode uses the type
                // alone.
                return o instanceof IJoinPolicy && ((IJoinPolicy) o).getType() == type
                        && (param == null ? ((IJoinPolicy) o).getParam() == null : param.equals(((IJoinPolicy) o).getParam()));
            }

            @Override
            public int hashCode() {
                return type.hashCode();
            }
        };
    }

    /**
     * Fills the given param in place from the map and returns that same object; a null map leaves
     * it untouched, so callers never get null back.
     */
    static IParam param(IParam param, Map<String, String> values) {
        if (values != null) {
            param.initParam(values);
        }
        return param;
    }
}
