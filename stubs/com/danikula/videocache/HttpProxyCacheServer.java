// Stand-in for AndroidVideoCache's HttpProxyCacheServer (a local caching proxy that is not
// rebuilt): the address to play is the URL itself.
package com.danikula.videocache;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
