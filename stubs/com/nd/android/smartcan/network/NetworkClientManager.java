// Stand-in for the ND platform library com.nd.android.smartcan.network: hands out network clients, one per name (null for the default one).
package com.nd.android.smartcan.network;

import java.util.HashMap;
import java.util.Map;

public final class NetworkClientManager {

    private static final NetworkClientManager INSTANCE = new NetworkClientManager();

    private final Map<String, NetworkClientOkImpl> mClients = new HashMap<String, NetworkClientOkImpl>();

    public static NetworkClientManager instance() {
        return INSTANCE;
    }

    public synchronized NetworkClientOkImpl getNetworkClient(String name) {
        NetworkClientOkImpl client = mClients.get(name);
        if (client == null) {
            client = new NetworkClientOkImpl();
            mClients.put(name, client);
        }
        return client;
    }
}
