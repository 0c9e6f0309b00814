/*
 * Fetches a song's lyrics as a BaseFuture by asking each registered remote source in turn, using
 * the song's HTTP client.
 */
package evlazo.core.models;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.FileNotFoundException;
import java.util.List;

import evlazo.core.Lyrics;
import evlazo.core.RemoteSource;
import evlazo.core.SourceRegistry;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.CacheManager;

class LyricsLoadTask extends BaseFuture {

	final Song song;
	private final HttpClient client;

	LyricsLoadTask(Song song, HttpClient client){
		super();
		this.song = song;
		this.client = client;
	}
	
	@Override
	protected Object compute() throws FileNotFoundException {
		return loadLyrics();
	}
	
	protected Lyrics loadLyrics() throws FileNotFoundException{
		// The first source that returns without throwing supplies the result; failures are logged
		// and skipped, and when none succeeds, or none is registered, FileNotFoundException is
		// thrown.
		for(RemoteSource ls : (List<RemoteSource>) SourceRegistry.getSources()){
			try{
				return ls.fetch(song, client);
			} catch(Exception x){
				CacheManager.logError(x, "LoadingLyricsAsync");
			}
		}
		throw new FileNotFoundException("404");
	}
}
