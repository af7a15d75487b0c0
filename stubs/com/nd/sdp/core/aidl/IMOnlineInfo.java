// Stand-in for the IM core service's data (com.nd.sdp.core.aidl, outside code): the platforms on which a user is signed in now.
package com.nd.sdp.core.aidl;

import java.util.List;

public interface IMOnlineInfo {
    List<Integer> getOnlinePlatforms();
}
