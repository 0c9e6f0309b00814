/*
 * Searches the site through a results-page URL built from the URL-encoded query words joined by
 * hyphens, and turns each table row into a Song. The artist comes from the bold part of the name
 * cell and is cut out of the title. Accepted rows get a download link read straight from the page
 * and wrapped in an already-completed future, so no second request is needed. Rows whose link
 * lacks ".mp3" are dropped.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

import evlazo.core.BaseSource;
import evlazo.core.ResultCollector;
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
 * Source for DilanDau.eu<br>
 * Search directly
 */
public class DilanDauSource extends BaseSource {
	@Override
	public String getName() {
		return "DilanDau.eu";
	}

	@Override
	public void fetch(final ResultCollector collector, final HttpClient client) throws
			IOException, InterruptedException, URISyntaxException, SiteParseException {
		// Query words "foo bar" give ".../download-mp3/foo-bar-1.html", the first results page.
		URI uri = new URI("http://en.dilandau.eu/download-mp3/" +
				StringUtils.join(StringUtils.urlEncodeAll(collector.getQueryWords()), "-") + "-1.html");
		Document doc;
		Collection<Element> elements;
		doc = HttpFetcher.getDocument(uri, client, null);

		// The selector leaves out rows with class publi-container.
		elements = HtmlUtils.selectAll(doc, "div.mbottom20.links-list tbody tr:not(.publi-container)");
		for (Element tr : elements) {
			String name = HtmlUtils.selectFirstText(tr, "td.name")
					.replace("Mp3", "").replace("mp3", "");
			Elements artistElements;
			Song song;

			artistElements = tr.select("td.name strong");
			if (artistElements != null && !artistElements.isEmpty()) {
				String artistName = HtmlUtils.text(artistElements.first());
				Artist artist = new Artist();
				artist.setName(artistName);

				song = new Song(this, uri.toString(), artist);

				String lowerName = name.toLowerCase();
				String lowerArtistName = artistName.toLowerCase();
				int artistPos = lowerName.indexOf(lowerArtistName);
				// The artist is cut only when it appears after the start. For "Hello Adele" with
				// artist "Adele", artistPos is 6 and the title becomes "Hello". A name that starts
				// with the artist is left whole.
				if (artistPos > 0) {
					name = name.substring(0, artistPos) +
							name.substring(artistPos + lowerArtistName.length(), name.length());
					name = StringUtils.trimWhitespace(name);
				}
			} else {
				song = new Song(this, uri.toString());
			}

			song.setTitle(name);

			if (collector.accept(song)) {
				Element songA = HtmlUtils.selectFirst(tr, "td.actions a[data-filename]");
				// The link is the href and url attribute values joined together, and it is checked
				// for ".mp3" just below.
				String downloadUrl = HtmlUtils.getAttribute(songA, "href") + HtmlUtils.getAttribute(songA, "url");
				if (downloadUrl.contains(".mp3")) {
					song.setUrlTask(BaseFuture.completedFuture(downloadUrl));

					song.setSize(StringUtils.parseSize(HtmlUtils.selectText(tr, "td.size")));

					collector.add(song);
				}
			}
		}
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
		return "691d09bbcf394d55a7a74a6180acf5b8c19ed6e7";
	}
}
