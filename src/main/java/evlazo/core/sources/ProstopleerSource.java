/*
 * Searches Prostopleer and enforces a daily limit of 15 downloads through a small JSON counter
 * file in the cache directory. The file's path is static, so every instance shares it. Once the
 * limit is reached, fetch yields no results. Otherwise each playlist item's attributes give the
 * title, artist, duration, bitrate, size and track id. Links are resolved later by
 * ProstopleerDownloadTask, which calls isDailyLimitReached and then updateDownloadCount.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.TimeZone;

import evlazo.core.BaseSource;
import evlazo.core.ResultCollector;
import evlazo.core.SiteParseException;
import evlazo.core.files.CacheManager;
import evlazo.core.files.FileUtil;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.models.Artist;
import evlazo.core.models.Song;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Search source for Prostopleer.com<br>
 * Limit: 15 downloads a day
 * <br>Song download urls are fetched by a download task
 */
public class ProstopleerSource extends BaseSource {
	/**
	 * The file holds one JSON object with a "count" number and a "time" day string, and both
	 * counter methods read it.
	 */
	private static final String counterPath = CacheManager.getCachePath() + ".prostopleer";

	/**
	 * The limit counts as reached when the stored count is at least 15 and the stored day is not
	 * earlier than today. If readFile yields null, it does not count as reached.
	 */
	final boolean isDailyLimitReached() throws IOException, JSONException {
		boolean result = false;
		String json = FileUtil.readFile(counterPath);
		if (json != null) {
			JSONObject jsonObject = new JSONObject(json);
			int count = jsonObject.getInt("count");
			if (count >= 15 && !new DateTime(jsonObject.getString("time")).lt(DateTime.today(TimeZone.getDefault()))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * If the file is absent, the count starts at 1 for today. A stored day earlier than today
	 * resets the count to 1 for today; otherwise the count goes up by one, so a stored 4 for today
	 * becomes 5. The result is written back as a fresh object.
	 */
	final void updateDownloadCount() throws IOException, JSONException {
		File file = new File(counterPath);
		int count = 1;
		DateTime counterDay = DateTime.today(TimeZone.getDefault());

		if (file.exists()) {
			String counterString = FileUtil.readFile(counterPath);
			JSONObject jsonObject = new JSONObject(counterString);
			count = jsonObject.getInt("count");
			counterDay = new DateTime(jsonObject.getString("time"));

			if (counterDay.lt(DateTime.today(TimeZone.getDefault()))) {
				counterDay = DateTime.today(TimeZone.getDefault());
				count = 1;
			} else {
				count++;
			}
		}

		JSONObject jo = new JSONObject();
		jo.put("count", count);
		jo.put("time", counterDay.toString());
		FileUtil.writeFile(counterPath, jo.toString(), false);
	}

	@Override
	public String getName() {
		return "Prostopleer.com";
	}

	@Override
	public void fetch(ResultCollector collector, HttpClient client) throws IOException, InterruptedException,
			URISyntaxException, SiteParseException, JSONException {
		// Returns with no results rather than throwing, so the collector just sees an empty
		// source.
		if (isDailyLimitReached()) {
			return;
		}
		URI uri = new URI("http://prostopleer.com/search?q=" + URLEncoder.encode(collector.getQuery(), "UTF-8"));
		Document doc;
		Elements docEls;
		doc = HttpFetcher.getDocument(uri, client, null);

		docEls = doc.select("div.playlist ol li");
		if (docEls != null && !docEls.isEmpty()) {
			for (Element li : docEls) {
				String title;
				title = HtmlUtils.getAttribute(li, "song");
				String artistName = HtmlUtils.getAttribute(li, "singer");
				Artist artist = new Artist();
				artist.setName(artistName);

				Song song = new Song(this, uri.toString(), artist);
				song.setTitle(title);
				if (collector.accept(song)) {
					// The duration attribute must be an integer; any other text throws
					// NumberFormatException and ends the whole fetch.
					int length = Integer.parseInt(HtmlUtils.getAttribute(li, "duration"));
					String trackId, attrValue;
					int kbps = 0;
					double size;

					trackId = HtmlUtils.getAttribute(li, "link");
					attrValue = HtmlUtils.getAttribute(li, "rate");
					// "VBR" gives a bitrate of 0. Otherwise "320 Kb/s" gives 320.
					if (attrValue.equals("VBR")) {
						kbps = 0;
					} else {
						kbps = Integer.parseInt(attrValue.replace(" Kb/s", ""));
					}
					attrValue = HtmlUtils.getAttribute(li, "size").replace(" Mb", "");
					// "4.5 Mb" has its suffix stripped and gives 4.5 * 1024 = 4608.0.
					size = Double.parseDouble(attrValue) * 1024;
					ProstopleerDownloadTask downloadTask = new ProstopleerDownloadTask(this, client, trackId);

					song.setLength(length);
					song.setBitrate(kbps);
					song.setSize(size);
					song.setUrlTask(downloadTask);
					collector.add(song);
				}
			}
		} else { // if nothing found
			Elements notanswer = doc.select("div.clearfix p");
			// A "div.clearfix p" message means no results, and the method returns empty. Only the
			// absence of that message is treated as a layout change.
			if (notanswer == null || notanswer.isEmpty()) {
				throw new SiteParseException("div.playlist ol li");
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
		return "ce0944b18f3f98c8ab0770935073122b6d533778";
	}
}
