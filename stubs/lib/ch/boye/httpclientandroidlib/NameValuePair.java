// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib;

public interface NameValuePair {
    String getName();

    String getValue();
}
