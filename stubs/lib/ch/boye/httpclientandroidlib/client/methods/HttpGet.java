// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpGet extends HttpRequestBase {
    public HttpGet(URI uri) {
        super(uri);
    }

    public String getMethod() {
        return "GET";
    }
}
