/*
 * Resolves a GoEar song id to its file location when the future is computed. It fetches the
 * tracker page with the id as the f parameter and returns the path attribute of the song element.
 */
package evlazo.core.sources;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import evlazo.core.SiteParseException;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;

import org.jsoup.nodes.Document;

/**
 * Download task for GoEarSource
 */
class GoEarSongTask extends BaseFuture {
    final GoEarSource owner;
    private final String songId;
    private final HttpClient client;

    GoEarSongTask(GoEarSource owner, String songId, HttpClient client) {
        super();
        this.owner = owner;
        this.songId = songId;
        this.client = client;
    }

    @Override
    protected Object compute() throws IOException, URISyntaxException, SiteParseException {
        return fetchUrl();
    }

    /**
     * Each compute makes one request, using the client that GoEarSource.fetch handed over.
     */
    protected String fetchUrl() throws IOException, URISyntaxException, SiteParseException {
        Document doc = HttpFetcher.getDocument(new URI("http://www.goear.com/tracker758.php?f=" + songId), client, null);
        return HtmlUtils.getAttr(doc, "song", "path");
    }
}
