// Stand-in for the httpclientandroidlib library (not served anywhere): a small working HTTP client on java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.client.entity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;

/** A form body: name=value pairs joined by '&', URL-encoded as UTF-8. */
public class UrlEncodedFormEntity implements HttpEntity {
    private final byte[] body;

    public UrlEncodedFormEntity(List<? extends NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            if (sb.length() > 0)
                sb.append('&');
            // Encodes as UTF-8, while the library's constructor without a charset uses ISO-8859-1.
            sb.append(URLEncoder.encode(p.getName(), "UTF-8"));
            if (p.getValue() != null)
                sb.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        body = sb.toString().getBytes("US-ASCII");
    }

    public long getContentLength() {
        return body.length;
    }

    public Header getContentType() {
        return new Header("Content-Type", "application/x-www-form-urlencoded");
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(body);
    }
}
