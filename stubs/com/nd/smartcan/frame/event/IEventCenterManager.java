// Stand-in for the ND platform library com.nd.smartcan.frame: an event center of one kind of component (native, React, ...).
package com.nd.smartcan.frame.event;

public interface IEventCenterManager {
}
