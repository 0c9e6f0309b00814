/*
 * Fetches a URI over HTTP and returns the response as a stream, string, byte array, JSON value or
 * parsed jsoup document. Every path goes through executeRequest. It sends a POST with form-encoded
 * params when any are given and a GET otherwise, sets fixed browser-like headers and then the
 * caller's headers, and throws FileNotFoundException carrying the status code for any status other
 * than 200. Overloads without an HttpClient create a new TimeoutHttpClient per call. getString and
 * getBytes consume the entity themselves, while getStream and getEntity leave the body open for
 * the caller.
 */
package evlazo.core.files;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HttpFetcher {
	public static InputStream getStream(URI uri, HttpClient httpClient, 
			Map<String, String> headers, String[] contentType, 
			BasicNameValuePair... params) throws IOException {

		// Returns only when the Content-Type header equals one of the accepted types, ignoring
		// case. The whole header value is compared, so "text/html; charset=UTF-8" does not equal
		// "text/html".
		HttpEntity entity = getEntity(uri, httpClient, headers, params);
		String responseType = entity.getContentType().getValue();
		for (String s : contentType) {
			if (responseType.equalsIgnoreCase(s)) {
				// The open content stream goes to the caller, who is responsible for closing it.
				return entity.getContent();
			}
		}
		// The body is drained before throwing, so the connection is not left holding an unread
		// response.
		EntityUtils.consume(entity);
		throw new FileNotFoundException("Unexpected content " + responseType + " for url " + uri.toString());
	}

	public static InputStream getStream(URI uri, Map<String, String> headers, 
			String[] contentType, BasicNameValuePair... params) throws IOException {
		return getStream(uri, new TimeoutHttpClient(), headers, contentType, params);
	}

	public static JSONArray getJsonArray(URI uri, HttpClient client, 
			Map<String, String> headers, BasicNameValuePair... params) 
					throws IOException, JSONException {
		// The whole body is read into a string first, so a non-array body fails with JSONException
		// only after the download completes.
		return new JSONArray(getString(uri, client, headers, params));
	}

	public static JSONObject getJsonObject(URI uri, Map<String, String> headers, 
			BasicNameValuePair... params) throws IOException, JSONException {
		return getJsonObject(uri, new TimeoutHttpClient(), headers, params);
	}

	public static JSONObject getJsonObject(URI uri, HttpClient httpClient, Map<String, String> headers, 
			BasicNameValuePair... params) throws IOException, JSONException {
		return new JSONObject(getString(uri, httpClient, headers, params));
	}

	public static Document getDocument(URI uri, Map<String, String> headers, BasicNameValuePair... params) throws IOException {
		return getDocument(uri, new TimeoutHttpClient(), headers, params);
	}
	
	public static Document getDocument(URI uri, HttpClient httpClient,
			Map<String, String> headers, BasicNameValuePair... params) throws IOException {
		return Jsoup.parse(getString(uri, httpClient, headers, params));
	}

	public static byte[] getBytes(URI uri, Map<String, String> headers, BasicNameValuePair... params) throws IOException {
		return getBytes(uri, new TimeoutHttpClient(), headers, params);
	}

	public static HttpEntity getEntity(URI uri, Map<String, String> headers, BasicNameValuePair... params) 
			throws IOException {
		return getEntity(uri, new TimeoutHttpClient(), headers, params);
	}

	public static String getString(URI uri, HttpClient httpClient, Map<String, String> headers, BasicNameValuePair... params) 
			throws IOException {
		HttpEntity entity = getEntity(uri, httpClient, headers, params);
		// EntityUtils.toString decodes with the charset named in the response Content-Type, and
		// falls back to the library default when none is named.
		String result = EntityUtils.toString(entity);
		EntityUtils.consume(entity);
		return result;
	}

	public static byte[] getBytes(URI uri, HttpClient httpClient, Map<String, String> headers, BasicNameValuePair... params) 
			throws IOException {
		HttpEntity entity = getEntity(uri, httpClient, headers, params);
		byte[] result = EntityUtils.toByteArray(entity);
		EntityUtils.consume(entity);
		return result;
	}

	public static HttpEntity getEntity(URI uri, HttpClient httpClient, Map<String, String> headers, BasicNameValuePair... params) 
			throws IOException {
		return executeRequest(uri, httpClient, headers, params).getEntity();
	}

	public static HttpResponse executeRequest(URI uri, HttpClient httpClient, Map<String, String> headers, BasicNameValuePair... params) 
			throws IOException {
		// Locking on the client makes callers that share one client wait here until the previous
		// request has its response.
		synchronized (httpClient) {
			HttpUriRequest request;
			// A non-empty params array selects POST. A null or empty array gives a GET, which
			// carries no body.
			if (params != null && params.length > 0)
				request = new HttpPost(uri);
			else
				request = new HttpGet(uri);

			if (params != null && params.length > 0) {
				((HttpPost)request).setEntity(new UrlEncodedFormEntity(Arrays.asList(params)));
				request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			}

			request.setHeader("charset", "utf-8");
			request.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.2; WOW64; rv:22.0) Gecko/20130408 Firefox/22.0");
			request.setHeader("charset", "utf-8");
			request.setHeader("Accept-Language", "en-us,en;q=0.5");
			request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			request.setHeader("Connection", "keep-alive");
			// Caller headers are applied last, and setHeader replaces any header of the same name,
			// so a caller can override defaults such as Accept or User-Agent.
			if (headers != null) {
				for (Map.Entry<String, String> entry: headers.entrySet()) {
					request.setHeader(entry.getKey(), entry.getValue());
				}
			}

			HttpResponse response = httpClient.execute(request);
			// Only 200 counts as success. Any other code, such as 204 or 404, ends in
			// FileNotFoundException whose message is the code, for example "404".
			if (response.getStatusLine().getStatusCode() != 200) {
				// The body is released first, so the connection goes back to the client.
				EntityUtils.consume(response.getEntity());
				throw new FileNotFoundException(Integer.toString(response.getStatusLine().getStatusCode()));
			}
			return response;
		}
	}
}
