// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.params;

public final class HttpConnectionParams {
    public static final String SO_TIMEOUT = "http.socket.timeout";
    public static final String CONNECTION_TIMEOUT = "http.connection.timeout";

    private HttpConnectionParams() {
    }

    /** Read timeout in ms; 0 leaves the default. */
    public static void setSoTimeout(HttpParams params, int timeout) {
        params.setParameter(SO_TIMEOUT, Integer.valueOf(timeout));
    }

    /** Connect timeout in ms; 0 leaves the default. */
    public static void setConnectionTimeout(HttpParams params, int timeout) {
        params.setParameter(CONNECTION_TIMEOUT, Integer.valueOf(timeout));
    }
}
