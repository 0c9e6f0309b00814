/*
 * Fetches lyrics from lyricsmode.com. The page URI is filed under the first character of the
 * underscore-joined artist name, then the artist, then the title. The #songlyrics_h element must
 * be present. Its HTML is converted to text with line breaks kept, and leftover div tags are
 * stripped.
 */
package evlazo.core.lyrics;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import evlazo.core.Lyrics;
import evlazo.core.RemoteSource;
import evlazo.core.SiteParseException;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Song;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LyricsModeSource implements RemoteSource {
    @Override
    public String getName() {
        return "LyricsMode.com";
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Lyrics fetch(Song song, HttpClient client) throws IOException,
            URISyntaxException, SiteParseException {
        String artist = StringUtils
                .join(StringUtils.splitWords(song.getArtist().getName().replace("'", "")), "_");
        String track = StringUtils.join(StringUtils.splitWords(song
                .getTitle().replace("'", "")), "_");

        // For example, an artist joined as The_Beatles gives /lyrics/T/The_Beatles/<track>.html.
        // An empty joined name makes charAt(0) throw StringIndexOutOfBoundsException.
        URI pageUri = new URI("http://www.lyricsmode.com/lyrics/"
                + artist.charAt(0) + "/" + artist + "/" + track + ".html");

        Document doc = HttpFetcher.getDocument(pageUri, client, null);
        Elements domItems = HtmlUtils.selectAll(doc, "#songlyrics_h");

        // An empty selection is reported as a not-found error.
        if (domItems.size() <= 0 || domItems == null) {
            throw new FileNotFoundException("404");
        }

        String lyricsText = domItems.toString();

        Document d = Jsoup.parse(lyricsText.replace("<br />", "A!A&"));
        lyricsText = HtmlUtils.text(d).replace("A!A&", "\n");

        // The greedy .* removes everything from the first <div id= to the last > on the same line.
        lyricsText = lyricsText.replaceAll("<div id=.*>", "");
        lyricsText = lyricsText.replaceAll("</div>", "");

        Lyrics info = new Lyrics(this);
        info.setText(lyricsText);

        return info;
    }
}
