// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.params;

import ch.boye.httpclientandroidlib.params.HttpParams;

public final class HttpClientParams {
    public static final String HANDLE_REDIRECTS = "http.protocol.handle-redirects";

    private HttpClientParams() {
    }

    public static void setRedirecting(HttpParams params, boolean value) {
        params.setParameter(HANDLE_REDIRECTS, Boolean.valueOf(value));
    }
}
