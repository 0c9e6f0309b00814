package evlazo.core.lookup;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import evlazo.core.files.HttpFetcher;
import evlazo.core.files.TimeoutHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class for translating text (using <a href="http://translate.google.com/">Google Translate</a>).
 */
public class Translator {
	/**
	 * Synchronously translate text.
	 *
	 * @param text   text to translate.
	 * @param locale target locale
	 * @param client http client
	 * @return translated text
	 * @throws IOException
	 * @throws URISyntaxException
	 * @throws JSONException
	 */
	public static String translate(String text, Locale locale, HttpClient client) throws IOException, URISyntaxException, JSONException {
		// This is the two-letter ISO code, for example "en" for Locale.ENGLISH. It is sent as both
		// "hl" and "tl".
		String lang = locale.getLanguage();

		if (client == null) {
			client = new TimeoutHttpClient();
		}

		StringBuilder sb = new StringBuilder();
		JSONArray json = HttpFetcher.getJsonArray(new URI("http", "translate.google.com",
				"/translate_a/t", null), client, null,
				new BasicNameValuePair("client", "t"), new BasicNameValuePair("text", text),
				new BasicNameValuePair("hl", lang), new BasicNameValuePair("sl", "auto"),
				new BasicNameValuePair("tl", lang), new BasicNameValuePair("ie", "UTF-8"),
				new BasicNameValuePair("oe", "UTF-8"), new BasicNameValuePair("multires", "1"),
				new BasicNameValuePair("otf", "1"), new BasicNameValuePair("ssel", "0"),
				new BasicNameValuePair("tsel", "0"), new BasicNameValuePair("otf", "1"),
				new BasicNameValuePair("pc", "1"), new BasicNameValuePair("ssel", "0"),
				new BasicNameValuePair("tsel", "0"));
		// The response is nested arrays. A null at any of the first three levels is reported as
		// FileNotFoundException("404"), so callers treat it as "not found".
		if (json.isNull(0)) {
			throw new FileNotFoundException("404");
		}
		if (json.getJSONArray(0).isNull(0)) {
			throw new FileNotFoundException("404");
		}
		if (json.getJSONArray(0).getJSONArray(0).isNull(0)) {
			throw new FileNotFoundException("404");
		}
		json = json.getJSONArray(0);

		// Each segment is an array whose first string is a translated piece. The pieces are joined
		// in order with no separator.
		for (int i = 0; i < json.length(); i++) {
			// The reluctant ".*?" removes each "(?" ... "?)" group alone, so "a (?x?) b (?y?) c"
			// becomes "a  b  c".
			sb.append(json.getJSONArray(i).getString(0).replaceAll("\\(\\?.*?\\?\\)", ""));
		}
		return sb.toString();
	}
}
