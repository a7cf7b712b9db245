// Stand-in: the app's API server (see README); one domain's paths
package com.lordalia.stubserver;

/**
 * One domain of the API server stand-in (accounts, dashboard, sharing, ...). Listed in
 * META-INF/services/com.lordalia.stubserver.Area; created once per server, it registers its
 * paths and keeps its own state.
 */
public interface Area {
    void register(ApiServer server);
}
