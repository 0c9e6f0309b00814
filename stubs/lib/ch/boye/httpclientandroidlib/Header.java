// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib;

import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

/** A response or request header: a name and its value. */
public class Header extends BasicNameValuePair {
    public Header(String name, String value) {
        super(name, value);
    }
}
