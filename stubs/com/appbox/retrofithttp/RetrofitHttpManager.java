// Stand-in for the HTTP client library (com.appbox.retrofithttp): entry point for POST requests.
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

public class RetrofitHttpManager {
    private static final String PREFIX = "http://api.example";

    public static PostRequest post(String url) {
        String base = System.getProperty("api.base");
        if (base != null && url.startsWith(PREFIX)) {
            url = base + url.substring(PREFIX.length());
        }
        return new PostRequest(url);
    }
}
