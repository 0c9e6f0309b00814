/*
 * Searches SoundOwl with the URL-encoded query and parses each track title block into a Song. The
 * song's page link is the href of the block's second internal anchor. An artist of "Not defined"
 * leaves the song without an artist. The download URL is built directly from the track id inside
 * that href, so no later request is needed.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import evlazo.core.BaseSource;
import evlazo.core.ResultCollector;
import evlazo.core.SearchListener;
import evlazo.core.SiteParseException;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Artist;
import evlazo.core.models.Song;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Source for SoundOwl.com<br>
 * Search directly
 */
public class SoundOwlSource extends BaseSource implements SearchListener {
	/**
	 * Does both the request and the parsing, so fetch only builds the URI. An empty list throws
	 * FileNotFoundException when the no-results alert is shown and SiteParseException otherwise.
	 */
	private void parseResults(ResultCollector collector, HttpClient client, URI uri) throws IOException, InterruptedException, SiteParseException {
		Document doc;
		Elements divTrackList;
		doc = HttpFetcher.getDocument(uri, client, null);

		divTrackList = doc.select("div.track_list div.track_list_item div.track_title");
		if (divTrackList != null && !divTrackList.isEmpty()) {
			for (Element div : divTrackList) {
				String artistName = HtmlUtils.selectFirstText(div, "a.internal");
				Artist artist;
				if (!artistName.equals("Not defined")) {
					artist = new Artist();
					artist.setName(artistName);
				} else {
					artist = null;
				}

				// The first internal anchor holds the artist and the second the song, so each
				// block needs at least two.
				Element songA = HtmlUtils.selectAll(div, "a.internal").get(1);
				String songNotFormated = HtmlUtils.text(songA);
				String id = songA.attr("href");

				Song song;
				if (artist == null) {
					song = new Song(this, id);
				} else {
					song = new Song(this, id, artist);
				}
				song.setTitle(songNotFormated);
				if (collector.accept(song)) {
					song.setUrlTask(BaseFuture.completedFuture("http://dl.soundowl.com/" + StringUtils.between(id, "/track/", "/") + ".mp3"));

					collector.add(song);
				}
			}
		} else {
			Elements notanswer = doc.select("div.alert.no_results");
			if (notanswer != null && !notanswer.isEmpty()) {
				throw new FileNotFoundException("404");
			} else {
				throw new SiteParseException("div.track_list div.track_list_item div.track_title");
			}
		}
	}

	@Override
	public String getName() {
		return "SoundOwl.com";
	}

	@Override
	public void fetch(ResultCollector collector, HttpClient client) throws IOException, InterruptedException,
			URISyntaxException, SiteParseException {
		// The query is URL-encoded, so "&" and "=" stay part of the search term.
		URI uri = new URI("http://soundowl.com/search?q=" + URLEncoder.encode(collector.getQuery(), "UTF-8"));
		parseResults(collector, client, uri);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public String getKey() {
		return "d481ec57f2fe988eba17309f2205608a92a450b8";
	}
}
