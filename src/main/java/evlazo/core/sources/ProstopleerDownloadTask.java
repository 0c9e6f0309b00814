/*
 * Fetches a track's download link on demand. It first checks and then increments the daily counter
 * kept by the owning ProstopleerSource. It then sends action=download and the track id to the site
 * API and returns the track_link it gets back.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import evlazo.core.SiteParseException;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.HttpFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches download url.
 */
class ProstopleerDownloadTask extends BaseFuture {
	final ProstopleerSource owner;
	private final HttpClient client;
	private final String trackId;

	ProstopleerDownloadTask(ProstopleerSource owner, HttpClient client, String trackId) {
		super();
		this.owner = owner;
		this.client = client;
		this.trackId = trackId;
	}

	@Override
	protected Object compute() throws IOException, URISyntaxException, SiteParseException, JSONException {
		return fetchDownloadUrl();
	}

	protected String fetchDownloadUrl() throws IOException, URISyntaxException, SiteParseException, JSONException {
		// The check comes before the counter is updated, so a refused download is not counted.
		if (owner.isDailyLimitReached()) {
			throw new IllegalStateException("Daily dowlnoad limit reached");
		}
		// The count rises before the request, so a request that then fails still uses up one of
		// the day's downloads.
		owner.updateDownloadCount();
		JSONObject songInfo = HttpFetcher.getJsonObject(new URI("http://prostopleer.com/site_api/files/get_url"), client, null,
				new BasicNameValuePair("action", "download"), new BasicNameValuePair("id", trackId));
		String track = songInfo.getString("track_link");
		// An empty track_link becomes a SiteParseException; a missing key has already thrown
		// JSONException from getString.
		if (track == null || track.isEmpty()) {
			throw new SiteParseException("track_link");
		} else {
			return track;
		}
	}
}
