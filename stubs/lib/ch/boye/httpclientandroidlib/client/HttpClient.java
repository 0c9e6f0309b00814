// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.params.HttpParams;

public interface HttpClient {
    HttpParams getParams();

    /** Any status code is returned as is; only transport failures throw. */
    HttpResponse execute(HttpUriRequest request) throws IOException;
}
