/*
 * A message that carries a ControlType instead of user content.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

public interface IControlMessage extends ISDPMessage {
    ControlType getControlType();
}
