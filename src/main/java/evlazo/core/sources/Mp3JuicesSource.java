/*
 * Searches Mp3Juices by hyphen-joined query words and makes a Song from each result row, titled
 * from its song_title span. For accepted rows it pulls duration, file size and bitrate out of the
 * details text. The download URL comes from a hidden input and is wrapped in an already-completed
 * future. An empty result table throws FileNotFoundException when a search message is shown and
 * SiteParseException otherwise.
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
import evlazo.core.async.BaseFuture;
import evlazo.core.files.CacheManager;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Song;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Source for Mp3Juices.com<br>
 * Search directly, listener is not supported
 */
public class Mp3JuicesSource extends BaseSource {
	@Override
	public String getName() {
		return "Mp3Juices.com";
	}

	@Override
	public void fetch(ResultCollector collector, HttpClient client) throws IOException, InterruptedException, URISyntaxException, SiteParseException {
		URI uri = new URI("http://mp3juices.com/search/" + StringUtils.join(collector.getQueryWords(), "-"));
		Document doc;
		Elements ol;
		doc = HttpFetcher.getDocument(uri, client, null);

		ol = doc.select("table.master_search_table tbody tr.mpres.c");
		if (ol != null && !ol.isEmpty()) {
			for (Element li : ol) {
				Element info = HtmlUtils.selectFirst(li, "td.c span[style]");
				String name = HtmlUtils.selectText(info, "span.song_title");
				Song song = new Song(this, uri.toString());
				song.setTitle(name);
				if (collector.accept(song)) {
					// Each value stays 0 when its label is missing from the details text.
					int length = 0, bitrate = 0;
					double size = 0;
					String details = HtmlUtils.selectText(info, "span.details");
					try {
						if (details.matches(".*Duration:.*:.*")) {
							String duration = StringUtils.firstMatch(details, "\\d{1,2}.\\d{1,2}");
							length = StringUtils.parseDuration(duration, ":");
						}
						if (details.matches(".*Filesize:.*mb.*")) {
							// "Filesize: 3.5mb" yields "3.5". A whole number such as "4mb" does
							// not match, which leaves size at 0.
							String filesize = StringUtils.firstMatch(details, "\\d+\\.\\d+(?=mb)");
							if (filesize != null) {
								size = Float.parseFloat(filesize);
							}
							// Scales megabytes by 1024 twice, so 3.5 gives 3670016.0.
							size = 1024 * size * 1024;
						}
						if (details.matches(".*Bitrate:.*kbps.*")) {
							// "320kbps" gives a bitrate of 320.
							String quality = StringUtils.firstMatch(details, "\\d+(?=kbps)");
							if (quality != null) {
								bitrate = Integer.parseInt(quality);
							}
						}
					} catch (Exception e) {
						// Any exception, including NumberFormatException, is logged and drops only
						// this row, so one bad entry does not end the search.
						CacheManager.logError(e, null);
						continue;
					}

					// Takes the value attribute of the first input whose name contains "url".
					final String downloadUrl = HtmlUtils.selectFirst(li, "td.controls input[name*=url]").attr("value");
					song.setUrlTask(BaseFuture.completedFuture(downloadUrl));

					song.setBitrate(bitrate);
					song.setLength(length);
					song.setSize(size);
					collector.add(song);
				}
			}
		} else {
			Elements notanswer = doc.select("div.search_container p");
			if (notanswer != null && !notanswer.isEmpty()) {
				throw new FileNotFoundException("404");
			} else {
				throw new SiteParseException("table.master_search_table tbody tr.mpres.c");
			}
		}
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public String getKey() {
		return "f09677c5e2ac399385461e92c78d1365a62fd3e0";
	}
}
