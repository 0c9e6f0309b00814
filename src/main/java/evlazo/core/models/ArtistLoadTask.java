/*
 * Runs an artist's loadAuthor as an ActionTask, with the locale and cache choice fixed when the
 * task is made and the task's own cancelFlag passed so a cancel can stop the load before its page
 * is fetched.
 */
package evlazo.core.models;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

import evlazo.core.SiteParseException;
import evlazo.core.async.ActionTask;

import org.json.JSONException;

class ArtistLoadTask extends ActionTask {

	final Artist artist;
	private final Locale locale;
	private final boolean useCached;
	
	ArtistLoadTask(Artist artist, Locale locale, boolean useCached){
		super();
		this.artist = artist;
		this.locale = locale;
		this.useCached = useCached;
	}
	
	@Override
	protected void execute() throws IOException, URISyntaxException, SiteParseException, JSONException {
		artist.loadAuthor(locale, cancelFlag, useCached);
	}
}
