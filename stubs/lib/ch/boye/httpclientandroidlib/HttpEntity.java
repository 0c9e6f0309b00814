// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity {
    /** Body length in bytes, or -1 when unknown. */
    long getContentLength();

    /** The Content-Type header, or null when there is none. */
    Header getContentType();

    InputStream getContent() throws IOException;
}
