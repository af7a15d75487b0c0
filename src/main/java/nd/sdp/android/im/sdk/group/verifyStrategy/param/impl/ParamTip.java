/*
 * Holds one tip string for a group verification strategy and converts it to and from a string map
 * under the key "tips". It reports a fixed DOWN orientation and counts as valid only when the tip
 * is non-empty.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.utils.cloneUtils.ClonableObject;
import nd.sdp.android.im.sdk.group.enumConst.ParamOrientationType;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * 提示挑战
 */

public class ParamTip extends ClonableObject implements IParam {
    final private String KEY_TIP = "tips";
    private String mTip;

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    @Override
    public void initParam(Map<String, String> param) {
        // A missing key keeps the current tip, while a key mapped to null sets the tip to null.
        if (param.containsKey(KEY_TIP)) {
            mTip = param.get(KEY_TIP);
        }
    }

    @Override
    public Map<String, String> toParam() {
        Map<String, String> map = new HashMap<>();
        // The key is always written, even when the tip is null, which HashMap accepts.
        map.put(KEY_TIP, mTip);
        return map;
    }

    @Override
    public ParamOrientationType getOritention() {
        return ParamOrientationType.DOWN;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mTip);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, a subclass instance never equals a ParamTip;
        // equality and hashCode both depend only on the tip.
        if (o == null || getClass() != o.getClass()) return false;

        ParamTip paramTip = (ParamTip) o;

        return mTip != null ? mTip.equals(paramTip.mTip) : paramTip.mTip == null;

    }

    @Override
    public int hashCode() {
        return mTip != null ? mTip.hashCode() : 0;
    }
}
