/*
 * Single enum instance that wraps a ModelJoinCondition in an anonymous IJoinCondition. The wrapper
 * carries the model's type string, a ParamTip loaded from its param map, and a mutable selected
 * flag.
 */
package nd.sdp.android.im.contact.group.utils;

import nd.sdp.android.im.contact.group.model.ModelJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

/**
 * 服务端条件 -> IJoinCondition(提示参数); 没有类型时为 null
 */
public enum JoinConditionFactory {
    INSTANCE;

    public IJoinCondition getPolicy(ModelJoinCondition model) {
        if (model == null || model.getType() == null) {
            return null;
        }
        final String type = model.getType();
        // JoinPolicyFactory.param fills the ParamTip only when the map is not null, so a condition
        // without params still gets a ParamTip as constructed rather than null.
        final IParam param = JoinPolicyFactory.param(new ParamTip(), model.getParam());
        return new IJoinCondition() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public IParam getParam() {
                return param;
            }

            // Selection is view state only; equals and hashCode ignore it.
            private boolean mSelected;

            @Override
            public boolean isSelected() {
                return mSelected;
            }

            @Override
            public void setSelected(boolean selected) {
                mSelected = selected;
            }

            // Two conditions are equal when both type and param match, which relies on ParamTip's
            // own equals; hashCode uses the type alone, which stays consistent with equals because
            // equal conditions share a type.
            @Override
            public boolean equals(Object o) {
                return o instanceof IJoinCondition && type.equals(((IJoinCondition) o).getType())
                        && param.equals(((IJoinCondition) o).getParam());
            }

            @Override
            public int hashCode() {
                return type.hashCode();
            }
        };
    }
}
