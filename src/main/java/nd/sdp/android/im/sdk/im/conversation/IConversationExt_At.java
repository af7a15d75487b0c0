package nd.sdp.android.im.sdk.im.conversation;

import java.util.ArrayList;

/**
 * The messages of a conversation that name the signed-in user (Content-At), until read.
 */
public interface IConversationExt_At {

    ArrayList<AtMeInfo> getAtMsgList();
}
