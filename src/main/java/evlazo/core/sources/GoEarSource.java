/*
 * Searches GoEar by query words joined with hyphens and parses each entry of the results list into
 * a Song with artist, title, bitrate and length. The file location is deferred to a GoEarSongTask
 * that reuses the same client. When the results list is missing, a page with a pre element counts
 * as not found and anything else as a layout change.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import evlazo.core.BaseSource;
import evlazo.core.ResultCollector;
import evlazo.core.SiteParseException;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Artist;
import evlazo.core.models.Song;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Source for goear.com<br>
 * Search directly, listener is not supported
 */
public class GoEarSource extends BaseSource {
	@Override
	public String getName() {
		return "GoEar.com";
	}

	@Override
	public void fetch(ResultCollector collector, HttpClient client) throws IOException,
			InterruptedException, URISyntaxException, SiteParseException {
		URI uri = new URI("http://www.goear.com/search/" + StringUtils.join(collector.getQueryWords(), "-") + "/");
		Document doc;
		Elements content;
		doc = HttpFetcher.getDocument(uri, client, null);

		content = doc.select("ol#results");
		if (content != null && !content.isEmpty()) {
			for (Element li : content.select("li")) {
				String title = HtmlUtils.selectFirstText(li, "span.songtitleinfo");
				String artistName = HtmlUtils.selectFirstText(li, "span.groupnameinfo");
				Artist artist = new Artist();
				artist.setName(artistName);

				Song song = new Song(this, uri.toString(), artist);

				song.setTitle(title);
				// Bitrate, length and id are parsed only for songs the collector accepts, so
				// rejected entries cost no extra parsing.
				if (collector.accept(song)) {
					int bitrate;
					String songId;
					GoEarSongTask downloadTask;
					String details = HtmlUtils.selectFirstText(li, "p.comment");
					// The bitrate is the leading number before " kbps", so "128 kbps ..." gives
					// 128. If the text is missing the bitrate is 0. A non-numeric prefix throws
					// NumberFormatException and aborts the fetch.
					if (details.contains(" kbps")) {
						bitrate = Integer.parseInt(details.substring(0, details.indexOf(" kbps")));
					} else {
						bitrate = 0;
					}

					int length = StringUtils.parseDuration(HtmlUtils.selectFirstText(li, "span.length"), ":");
					// An href such as ".../listen/abc123/title" gives the song id "abc123".
					songId = StringUtils.between(HtmlUtils.getAttr(li, "a[title]", "href"), "listen/", "/");
					downloadTask = new GoEarSongTask(this, songId, client);

					song.setBitrate(bitrate);
					song.setLength(length);
					song.setUrlTask(downloadTask);
					collector.add(song);
				}
			}
		} else if (doc.select("pre").first() != null) {
			// A FileNotFoundException here signals that the search had no results, not that
			// parsing failed.
			throw new FileNotFoundException("404");
		} else {
			throw new SiteParseException("ol#results");
		}
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public String getKey() {
		return "4b87706a0500e46539ff2a2a33eae0a3d487e133";
	}
}
