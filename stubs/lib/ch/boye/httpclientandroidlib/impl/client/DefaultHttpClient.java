// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.impl.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.client.params.HttpClientParams;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;

/**
 * One HttpURLConnection per request. The URI is used exactly as given, so the
 * JVM proxy settings (http.proxyHost/http.proxyPort) apply as usual.
 */
public class DefaultHttpClient implements HttpClient {
    /**
     * This stub keeps no cookie store of its own, whereas the library's DefaultHttpClient stores
     * the cookies it receives and sends them on later requests.
     */
    private volatile HttpParams params;

    public DefaultHttpClient() {
        this(new BasicHttpParams());
    }

    public DefaultHttpClient(HttpParams params) {
        this.params = params;
    }

    public HttpParams getParams() {
        return params;
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpParams p = params;
        HttpURLConnection c = (HttpURLConnection) request.getURI().toURL().openConnection();
        c.setConnectTimeout(intParam(p, HttpConnectionParams.CONNECTION_TIMEOUT));
        c.setReadTimeout(intParam(p, HttpConnectionParams.SO_TIMEOUT));
        c.setInstanceFollowRedirects(!Boolean.FALSE.equals(p.getParameter(HttpClientParams.HANDLE_REDIRECTS)));
        c.setRequestMethod(request.getMethod());
        Header[] headers = request.getAllHeaders();
        for (int i = 0; i < headers.length; i++) {
            try {
                // HttpURLConnection silently drops restricted ones (Connection, Host...).
                c.setRequestProperty(headers[i].getName(), headers[i].getValue());
            } catch (RuntimeException e) {
                // a header it refuses outright is skipped
            }
        }
        HttpEntity body = request instanceof HttpPost ? ((HttpPost) request).getEntity() : null;
        if (body != null) {
            if (c.getRequestProperty("Content-Type") == null && body.getContentType() != null)
                c.setRequestProperty("Content-Type", body.getContentType().getValue());
            c.setDoOutput(true);
            if (body.getContentLength() >= 0)
                c.setFixedLengthStreamingMode(body.getContentLength());
            InputStream in = body.getContent();
            OutputStream out = c.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
            } finally {
                in.close();
                out.close();
            }
        }
        int code = c.getResponseCode();
        InputStream in;
        try {
            in = c.getInputStream();
        } catch (IOException e) {
            in = c.getErrorStream(); // 4xx/5xx: the error body is the body
        }
        // A response without a body gets an empty stream here; in the library, a response such as
        // a 204 has no entity, so getEntity returns null.
        if (in == null)
            in = new ByteArrayInputStream(new byte[0]);
        String type = c.getContentType();
        return new Response(code, new Entity(in, c.getContentLength(),
                type == null ? null : new Header("Content-Type", type)));
    }

    private static int intParam(HttpParams p, String name) {
        Object v = p.getParameter(name);
        return v instanceof Integer ? Math.max(0, ((Integer) v).intValue()) : 0;
    }

    private static class Response implements HttpResponse, StatusLine {
        private final int code;
        private final HttpEntity entity;

        Response(int code, HttpEntity entity) {
            this.code = code;
            this.entity = entity;
        }

        public StatusLine getStatusLine() {
            return this;
        }

        public int getStatusCode() {
            return code;
        }

        public HttpEntity getEntity() {
            return entity;
        }
    }

    private static class Entity implements HttpEntity {
        private final InputStream content;
        private final long length;
        private final Header type;

        Entity(InputStream content, long length, Header type) {
            this.content = content;
            this.length = length;
            this.type = type;
        }

        public long getContentLength() {
            return length;
        }

        public Header getContentType() {
            return type;
        }

        public InputStream getContent() {
            return content;
        }
    }
}
