package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Content-At header: the uids a message mentions, or just "all".
 */
public class MessageHeader_At extends BaseMessageHeader {
    private static final String KEY = "Content-At";
    private String[] mAtUids;
    private boolean mIsAtMe = false;

    public MessageHeader_At() {
        mKey = KEY;
        mIsAddOnSend = true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase(ISDPMessage.AT_ALL)) {
                mIsAtMe = true;
                mAtUids = new String[1];
                mAtUids[0] = ISDPMessage.AT_ALL;
            } else {
                // split keeps entries as given, so "u1,u2" yields two uids; each is compared
                // case-insensitively with the current user's uri to decide isAtMe.
                mAtUids = value.split(",");
                for (String uid : mAtUids) {
                    if (uid != null && uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())) {
                        mIsAtMe = true;
                        break;
                    }
                }
            }
        }
    }

    public String[] getAtUids() {
        return mAtUids;
    }

    /**
     * 设置@列表
     */
    public void setAtUids(String[] uids) {
        mAtUids = uids;
        // Only the first entry is checked for "all", and mIsAtMe is only ever set true, never
        // reset, so an empty array leaves it as it was.
        if (mAtUids.length > 0 && ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])) {
            mIsAtMe = true;
        }
    }

    @Override
    protected String getHeaderString() {
        if (mAtUids != null && mAtUids.length > 0) {
            // Mirrors setValue: a first entry of "all" collapses the list to "all"; otherwise
            // ["u1","u2"] becomes "u1,u2". A null or empty list gives null.
            if (ISDPMessage.AT_ALL.equalsIgnoreCase(mAtUids[0])) {
                return ISDPMessage.AT_ALL;
            } else {
                StringBuilder atList = new StringBuilder();
                for (int i = 0; i < mAtUids.length; i++) {
                    if (i > 0) {
                        atList.append(",");
                    }
                    atList.append(mAtUids[i]);
                }
                return atList.toString();
            }
        }
        return null;
    }

    public boolean isAtMe() {
        return mIsAtMe;
    }
}
