// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.utils;

import ch.boye.httpclientandroidlib.client.HttpClient;

public final class HttpClientUtils {
    private HttpClientUtils() {
    }

    /**
     * Nothing to release: each request uses its own HttpURLConnection, whose
     * keep-alive pool belongs to the JVM.
     */
    public static void closeQuietly(HttpClient client) {
    }
}
