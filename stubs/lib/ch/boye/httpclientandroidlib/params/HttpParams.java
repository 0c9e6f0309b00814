// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.params;

public interface HttpParams {
    Object getParameter(String name);

    HttpParams setParameter(String name, Object value);
}
