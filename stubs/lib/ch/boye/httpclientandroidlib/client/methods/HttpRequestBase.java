// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ch.boye.httpclientandroidlib.Header;

public abstract class HttpRequestBase implements HttpUriRequest {
    private final URI uri;
    private final List<Header> headers = new ArrayList<Header>();

    protected HttpRequestBase(URI uri) {
        this.uri = uri;
    }

    public URI getURI() {
        return uri;
    }

    /**
     * Removes every header of this name and appends the new one; the library replaces only the
     * first match, in place.
     */
    public void setHeader(String name, String value) {
        for (Iterator<Header> it = headers.iterator(); it.hasNext();) {
            if (it.next().getName().equalsIgnoreCase(name))
                it.remove();
        }
        headers.add(new Header(name, value));
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[headers.size()]);
    }
}
