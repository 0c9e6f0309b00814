// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

import ch.boye.httpclientandroidlib.Header;

public interface HttpUriRequest {
    String getMethod();

    URI getURI();

    /** Replaces any header of the same name (ignoring case). */
    void setHeader(String name, String value);

    Header[] getAllHeaders();
}
