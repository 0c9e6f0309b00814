// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.params;

import java.util.HashMap;
import java.util.Map;

public class BasicHttpParams implements HttpParams {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized Object getParameter(String name) {
        return values.get(name);
    }

    public synchronized HttpParams setParameter(String name, Object value) {
        values.put(name, value);
        return this;
    }
}
