/*
 * Immutable pair of two member strings, stored as given without reordering, so member1 is simply
 * whichever value was passed first.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

/**
 * 单聊会话的两个成员(次序不定)
 */
public class P2PEntityGroup {
    private final String mMember1;
    private final String mMember2;

    public P2PEntityGroup(String member1, String member2) {
        mMember1 = member1;
        mMember2 = member2;
    }

    public String getMember1() {
        return mMember1;
    }

    public String getMember2() {
        return mMember2;
    }
}
