/*
 * Fetches lyrics from lyricsmania.com. It builds the page URI from the underscore-joined title and
 * artist words and downloads it with redirects turned off. The #songlyrics_h element is converted
 * to text with line breaks kept. No check for an empty match is made before the Lyrics is built.
 */
package evlazo.core.lyrics;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.params.HttpClientParams;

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

public class LyricsManiaSource implements RemoteSource {
    @Override
    public String getName() {
        return "LyricsMania.com";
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
        String artist = StringUtils.join(StringUtils.splitWords(song.getArtist().getName()
                .replace("'", "")), "_");
        String track = StringUtils.join(StringUtils.splitWords(song.getTitle().replace("'", "")), "_");

        URI pageUri = new URI("http://www.lyricsmania.com/" + track + "_lyrics_"
                + artist + ".html");

        // This changes the params of the client passed in, so redirects stay off for later
        // requests made with it.
        HttpClientParams.setRedirecting(client.getParams(), false);
        Document doc = HttpFetcher.getDocument(pageUri, client, null);
        String lyricsText = HtmlUtils.selectAll(doc, "#songlyrics_h").toString();

        // Each <br /> becomes a marker before parsing and a newline after, so line breaks survive
        // text extraction.
        Document d = Jsoup.parse(lyricsText.replace("<br />", "A!A&"));
        lyricsText = HtmlUtils.text(d).replace("A!A&", "\n");

        lyricsText = lyricsText.replace("<div id=\"songlyrics_h\" class=\"dn\">", "");
        lyricsText = lyricsText.replace("</div>", "");

        Lyrics info = new Lyrics(this);
        info.setText(lyricsText);

        return info;
    }
}
