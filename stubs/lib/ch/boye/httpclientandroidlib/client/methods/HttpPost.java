// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

import ch.boye.httpclientandroidlib.HttpEntity;

public class HttpPost extends HttpRequestBase {
    private HttpEntity entity;

    public HttpPost(URI uri) {
        super(uri);
    }

    public String getMethod() {
        return "POST";
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
