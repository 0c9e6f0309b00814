package evlazo.core;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URISyntaxException;

import evlazo.core.models.Song;

public interface RemoteSource extends ProgressItem {
	
	@Override
	String getName();
	/**
	 * Looks up the given song with the given client and returns what was found as a Lyrics.
	 */
	Lyrics fetch(Song song, HttpClient client)
			throws IOException, URISyntaxException, SiteParseException;

}
