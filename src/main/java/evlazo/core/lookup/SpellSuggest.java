package evlazo.core.lookup;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import evlazo.core.async.BaseFuture;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.TimeoutHttpClient;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Class to retrieve "Did you mean 'something' ?" from google
 */
public class SpellSuggest {
	/**
	 * Synchronously get suggestion
	 *
	 * @param query  original query
	 * @param client http client
	 * @return suggestion if exists
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static String suggest(String query, HttpClient client) throws IOException,
			URISyntaxException {
		// A null client is replaced by a new TimeoutHttpClient on each call, so callers may pass
		// null.
		if (client == null) {
			client = new TimeoutHttpClient();
		}

		// The query is URL-encoded as UTF-8, so '&' and '=' in it stay part of the searched term.
		Document doc = HttpFetcher.getDocument(new URI("http://google.com/search?q=" +
				URLEncoder.encode(query, "UTF-8") + "&btnG=search&hl=en&safe=off&tbo=d" +
						"&output=search&sclient=psy-ab&gbv=1"), client, null);
		Elements spellLinks;

		spellLinks = doc.select("div#topstuff a.spell");
		// Empty link text becomes null, so callers get either a non-empty suggestion or null.
		return !HtmlUtils.text(spellLinks).isEmpty() ? HtmlUtils.text(spellLinks) : null;
	}

	/**
	 * Asynchronously call {@link evlazo.core.lookup.SpellSuggest#suggest(String,
	 * ch.boye.httpclientandroidlib.client.HttpClient)}
	 */
	public static BaseFuture suggestTask(String query, HttpClient client) {
		// The task calls suggest with these same arguments when it computes, so a null client is
		// allowed here too.
		return new SuggestTask(query, client);
	}
}
