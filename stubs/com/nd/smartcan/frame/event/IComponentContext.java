// Stand-in for the ND platform library com.nd.smartcan.frame: the context an event is sent from, with the kind of component sending it.
package com.nd.smartcan.frame.event;

public interface IComponentContext {

    enum ComponentType {
        Cmp
    }
}
