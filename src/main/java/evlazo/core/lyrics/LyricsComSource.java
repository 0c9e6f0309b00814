/*
 * Fetches lyrics for a song from lyrics.com. It builds the page URI from the hyphen-joined title
 * and artist words, downloads the page and takes the #lyric_space element. The element's HTML
 * becomes plain text with line breaks kept. A missing element or a submission placeholder raises
 * FileNotFoundException. Leftover markup and credit lines are stripped by regex before the text is
 * wrapped in a Lyrics.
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

public class LyricsComSource implements RemoteSource {
    @Override
    public String getName() {
        return "Lyrics.com";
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
        // Apostrophes are dropped before the name is split into words, and the words are joined
        // with hyphens.
        String artist = StringUtils.join(StringUtils.splitWords(song.getArtist().getName()
                .replace("'", "")), "-");
        String track = StringUtils.join(StringUtils.splitWords(song.getTitle().replace("'", "")), "-");

        // The page name is the title, then -lyrics-, then the artist.
        URI pageUri = new URI("http://www.lyrics.com/" + track + "-lyrics-"
                + artist + ".html");

        Document doc = HttpFetcher.getDocument(pageUri, client, null);
        Elements domItems = HtmlUtils.selectAll(doc, "#lyric_space");

        if (domItems.size() <= 0 || domItems == null) {
            throw new FileNotFoundException("404");
        }

        String foundLyrics = domItems.toString();

        // This sentence marks a lyric submission form rather than real lyrics, so the page is
        // treated as not found.
        if (foundLyrics
                .contains("Your name will be printed as part of the credit when your lyric is approved")) {
            throw new FileNotFoundException("404");
        }

        // Each <br /> is swapped for a marker before parsing so the break survives text
        // extraction, and the marker then becomes a newline.
        Document d = Jsoup.parse(foundLyrics.replace("<br />", "A!A&"));
        String lyricsText = HtmlUtils.text(d).replace("A!A&", "\n");

        // Text from the first --- onward is cut off. A --- at index 0 leaves the text whole.
        int splitIndex = lyricsText.indexOf("---");
        if (splitIndex > 0) {
            lyricsText = lyricsText.substring(0, splitIndex);
        }

        lyricsText = lyricsText.replace("<div id=\"lyrics\" class=\"SCREENONLY\">", "");
        lyricsText = lyricsText.replace("</div>", "");
        lyricsText = lyricsText.replaceAll("Lyrics submitted by .*", "");
        lyricsText = lyricsText.replaceAll("<a href.*</a>.", "");
        lyricsText = lyricsText.replaceAll("<div id=\"lyrics\" .*>", "");
        lyricsText = lyricsText.replaceAll("These lyrics .* printing.", "");

        Lyrics info = new Lyrics(this);
        info.setText(lyricsText);

        return info;
    }
}
