/*
 * Holds an artist and fills its bio, image, similar artists, tags and top tracks by scraping
 * last.fm pages. Callers get a single ArtistLoadTask from getDetailsTask, whose execute runs
 * loadAuthor. That method either copies the fields from a loaded artist in the DataStore or calls
 * loadDetails and saves the result. setName derives the slug that keys both the page URL and the
 * store, and the loaded flag decides whether a stored copy can be reused.
 */
package evlazo.core.models;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import evlazo.core.ServiceLocator;
import evlazo.core.SiteParseException;
import evlazo.core.TrackFilter;
import evlazo.core.async.ActionTask;
import evlazo.core.async.CancelFlag;
import evlazo.core.store.DataStore;
import evlazo.core.files.CacheManager;
import evlazo.core.files.HtmlUtils;
import evlazo.core.files.HttpFetcher;
import evlazo.core.files.LocaleUtils;
import evlazo.core.files.StringUtils;

import org.json.JSONException;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Artist {

	private String slug;
	private String name;
	private String bio;
	private URI imageUri;
	private List similarArtists;
	private List tags;
	private List topTracks;
	private ActionTask detailsTask;
	private boolean loaded = false;
	
	private void loadDetails(Locale loc, CancelFlag flag) 
		throws IOException, URISyntaxException, SiteParseException{
		String lc = LocaleUtils.getLanguage(loc);
		if(!lc.equals("de") &&
		   !lc.equals("es") &&
		   !lc.equals("fr") &&
		   !lc.equals("it") &&
		   !lc.equals("jp") &&
		   !lc.equals("pl") &&
		   !lc.equals("pt") &&
		   !lc.equals("ru") &&
		   !lc.equals("sv") &&
		   !lc.equals("tr") &&
		   !lc.equals("zh")){
			lc = "en"; //unsupported languages fall back to English
		}
		// Spaces in the slug become plus signs in the path; a cancel seen here returns before any
		// network call and leaves loaded false.
		URI u = new URI("http", "www.last.fm", "/music/" + slug.replace(" ", "+"), "setlang=" + lc, null);
		if(flag.isCancelled()) return;
		Document doc = HttpFetcher.getDocument(u, null);
		try {
			bio = HtmlUtils.text(HtmlUtils.selectAll(doc, "div.wiki-text"));
		} catch (SiteParseException x) {
			// A missing bio on a localized page restarts the whole load with the English locale;
			// when the page was already English, the parse error propagates.
			if (lc.equals("en")){
				throw x;
			} else {
				loadDetails(Locale.ENGLISH, flag);
				return;
			}
		}
		imageUri = new URI(HtmlUtils.selectFirst(doc, "a.hero-image img").attr("src"));
		Elements similarArtistsAnchorsTags = HtmlUtils.selectAll(doc, "aside.similar-artists span.text-over-image-text");
		similarArtists = new LinkedList();
		for (Element e : similarArtistsAnchorsTags) {
			similarArtists.add(e.text());
		}
		Elements tagsAnchorsTags = HtmlUtils.selectAll(doc,"li a[rel=tag]");
		tags = new LinkedList();
		for (Element e : tagsAnchorsTags) {
			tags.add(e.text());
		}
		Elements topTracksDivsTags = HtmlUtils.selectAll(doc, "table.candyStriped.chart tbody tr td.subjectCell div a span");
		topTracks = new LinkedList();
		for (Element e : topTracksDivsTags) {
			Track t = new Track();
			t.author = StringUtils.capitalize(slug);
			t.title = HtmlUtils.text(e);
			topTracks.add(t);
		}
		// Set only after every selection has succeeded, so any exception leaves the artist
		// unloaded.
		loaded = true;
	}
	
	final void loadAuthor(Locale loc, CancelFlag f, boolean useCache) 
		throws IOException, URISyntaxException, SiteParseException, JSONException {
		// Thrown before the try block, so a missing slug is not logged.
		if(slug == null)
			throw new FileNotFoundException("404");
		try {
			if(useCache){
				DataStore d = ServiceLocator.getService();
				Artist seenBefore = d.fetch(slug);
				if(seenBefore != null && seenBefore.loaded){
					// Copies field references from the stored artist, so both share the same
					// lists; name and slug stay as set on this instance.
					imageUri = seenBefore.imageUri;
					bio = seenBefore.bio;
					similarArtists = seenBefore.similarArtists;
					tags = seenBefore.tags;
					topTracks = seenBefore.getTopTracks();
					loaded = true;
				} else{
					// A load stopped by a cancel leaves loaded false and saves nothing, so the
					// artist loads again next time.
					loadDetails(loc, f);
					if(loaded)
						d.save(this);
				}
			} else{
				loadDetails(loc, f);
			}
		}catch(Exception x) {
			CacheManager.logError(x, "LoadingAuthorDetails");
			throw x;
		}
	}
	
	public String getSlug(){
		return slug;
	}
	
	public ActionTask getDetailsTask(Locale locale, boolean useCached) {
		// The task is made once; later calls return it even if they pass another locale or cache
		// choice.
		if (detailsTask == null) {
			detailsTask = new ArtistLoadTask(this, locale, useCached);
		}
		return detailsTask;
	}

	public void setName(String n) {
		name = StringUtils.stripPunctuation(n);
		name = StringUtils.capitalize(name);
		String[] featDelims = TrackFilter.getFeatureTokens();
		slug = name.toLowerCase();
		int idx = -1;
		// Tokens are tried in order against the lowercase name, and the first one found past index
		// 0 wins, so only lowercase tokens can match and a token at the very start is ignored. For
		// example, a token found at index 8 cuts the slug to its first eight characters, trimmed.
		for(int i=0;i<featDelims.length;i++){
			idx = slug.indexOf(featDelims[i]);
			if(idx > 0)
				break;
		}
		if(idx <= 0)
			slug = name.toLowerCase();
		else{
			slug = StringUtils.trimWhitespace(slug.substring(0, idx));
		}
	}

	public void setImageUri(URI imageUri) {
		this.imageUri = imageUri;
	}

	public void setSimilarArtists(List similarArtists) {
		this.similarArtists = similarArtists;
	}

	public String getName() {
		return name;
	}
	
	public void setTopTracks(List topTracks) {
		this.topTracks = topTracks;
	}
	
	public void setBio(String bio) {
		this.bio = bio;
	}
	
	public String getBio() {
		return bio;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}
	
	/**
	 * @return the imageUri
	 */
	public URI getImageUri() {
		return imageUri;
	}

	/**
	 * @return the similarArtists
	 */
	public List getSimilarArtists() {
		return similarArtists;
	}

	/**
	 * @return the tags
	 */
	public List getTags() {
		return tags;
	}

	/**
	 * @return the topTracks
	 */
	public List getTopTracks() {
		return topTracks;
	}
	
	public boolean isLoaded(){
		return loaded;
	}
	
	public void markLoaded(){
		this.loaded = true;
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Artist))
			return false;
		// Compares the names case-insensitively through the other artist's toString, which returns
		// its name.
		return this.name.equalsIgnoreCase(o.toString());
	}
	
	@Override
	public String toString(){
		return name;
	}
}
