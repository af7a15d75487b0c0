// Stand-in for the ND library com.nd.android.commons.bus: hears the events posted on the bus under the names it registered for.
package com.nd.android.commons.bus;

public interface EventReceiver<T> {

    void onEvent(String eventName, T data);
}
