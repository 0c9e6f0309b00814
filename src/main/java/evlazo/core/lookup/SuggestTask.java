/*
 * Runs SpellSuggest.suggest on the BaseFuture's behalf; the computed result is the suggestion
 * string, or null when the results page has no spelling link.
 */
package evlazo.core.lookup;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URISyntaxException;

import evlazo.core.async.BaseFuture;

/**
 * Fetches suggestions (if exists) asynchronously
 */
class SuggestTask extends BaseFuture {
	private final String query;
	private final HttpClient client;

	SuggestTask(String query, HttpClient client) {
		super();
		this.query = query;
		this.client = client;
	}

	@Override
	protected Object compute() throws IOException, URISyntaxException {
		return fetchSuggestion();
	}

	/**
	 * A null client is passed through unchanged, and suggest then builds its own
	 * TimeoutHttpClient.
	 */
	protected String fetchSuggestion() throws IOException, URISyntaxException {
		return SpellSuggest.suggest(query, client);
	}
}
