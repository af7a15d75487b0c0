// Stand-in for the ND platform library com.nd.smartcan.core: request options; the HTTP-DNS converter switch is kept, and requests resolve hosts through the system either way.
package com.nd.smartcan.core.restful;

public final class ClientResourceOption {

    private static volatile boolean sNetworkConverter;

    private ClientResourceOption() {
    }

    public static void enableNetworkConverter(boolean enable) {
        sNetworkConverter = enable;
    }
}
