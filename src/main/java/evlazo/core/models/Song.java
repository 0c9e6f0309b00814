/*
 * Holds one track found at a source, with its referer, cleaned title, optional artist, weight for
 * ordering and audio details. setTitle and resolveArtist both run normalizeTitle, which strips the
 * artist from the title, so the title can change when an artist is attached later. Size, bitrate
 * and length changes are pushed to listener lists that exist only after initListeners runs, and
 * the lyrics and URL tasks are held on the song for reuse.
 */
package evlazo.core.models;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evlazo.core.BaseSource;
import evlazo.core.TrackFilter;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.CallbackList;
import evlazo.core.async.Listener;
import evlazo.core.store.DataStore;
import evlazo.core.files.StringUtils;

public class Song implements Comparable{

	private BaseSource source;
	private String referer;
	private String title;
	private Artist artist;
	private List genres;
	private double size;
	private int bitrate;
	private int length;
	private double weight;
	private BaseFuture lyricsLoader;
	private BaseFuture urlTask;
	/**
	 * Null until initListeners runs; the setters skip dispatch while these are null, but the add
	 * methods need them created.
	 */
	private CallbackList sizeListeners;
	private CallbackList bitrateListeners;
	private CallbackList lengthListeners;
	
	Song(){
		
	}
	
	public Song(BaseSource source, String referer){
		super();
		this.source = source;
		this.referer = referer;
	}
	
	public Song(BaseSource source, String referer, Artist a){
		this(source, referer);
		this.artist = a;	
	}
	
	private void normalizeTitle() {
		// Removes the artist's slug anywhere in the title, case-insensitively; if that leaves the
		// title unchanged apart from case and outer spaces, it removes the full name instead. For
		// example, the title Foo Bar Song with slug foo bar becomes Song.
		if(artist!=null){
			String t = StringUtils.replaceIgnoreCase(title, artist.getSlug(),"");
			t = StringUtils.trimWhitespace(t);
			t = StringUtils.capitalize(t);
			if(t.equalsIgnoreCase(this.title)){ //try again with proper name
				t = StringUtils.replaceIgnoreCase(title, artist.getName(),"");
				t = StringUtils.trimWhitespace(t);
				t = StringUtils.capitalize(t);
			}
			this.title = t;
		}
	}
	
	public int compareByWeight(Song o) {
		double d = this.weight - o.getWeight();
		// Higher weights sort first, as in Playlist.
		return d == 0 ? 0 : d>0 ? -1 : 1;
	}
	
	public BaseFuture getLyricsLoader(HttpClient client) {
		// Made once with the first client given; later clients are ignored.
		if (lyricsLoader == null) {
			lyricsLoader = new LyricsLoadTask(this, client);
		}
		return lyricsLoader;
	}
	
	/**
	 * Listeners hear of a new size or bitrate, as updateLength tells of a new length.
	 */
	public void setSize(double size) {
		this.size = size;
		if(sizeListeners != null)
			sizeListeners.dispatch(Double.valueOf(size));
	}
	
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
		if(bitrateListeners != null)
			bitrateListeners.dispatch(Integer.valueOf(bitrate));
	}

	public void setTitle(String title) {
		// Cleans up some known patterns before capitalizing words:
		this.title = StringUtils.stripPunctuation(title);
		this.title = StringUtils.replaceIgnoreCase(this.title, "mp3","");
		this.title = StringUtils.removeSpecialChars(this.title);
		// Runs before the final trim and capitalize, and only changes anything when an artist is
		// already set.
		normalizeTitle();
		this.title = StringUtils.trimWhitespace(this.title);
		this.title = StringUtils.capitalize(this.title);
		String t = this.title.toLowerCase();
		String[] featDelims = TrackFilter.getFeatureTokens();
		// Tokens are sought in the lowercase title, and the first one found past index 0 cuts the
		// title just before it; the trailing whitespace is trimmed afterwards.
		for(int i=0;i<featDelims.length;i++){
			int idx = t.indexOf(featDelims[i]);
			if(idx > 0){
				this.title = this.title.substring(0,idx);
				break;
			}
		}
		this.title = StringUtils.trimWhitespace(this.title);
	}
	
	public void setGenres(List genres) {
		this.genres = genres;
	}
	
	public void addBitrateListener(Listener l) {
		// Needs initListeners first, since the list is null until then; the same holds for the
		// length and size listeners.
		bitrateListeners.register(l);
	}
	
	public void setUrlTask(BaseFuture urlTask) {
		this.urlTask = urlTask;
	}
	
	public void attachArtistFromStore(DataStore artistStore) {
		if(!hasArtist()){
			// The store is looked up by this song's title, and only when no artist is attached
			// yet.
			Artist seenBefore = artistStore.get(this.getTitle());
			if(seenBefore != null)
				this.resolveArtist(seenBefore);
		}
	}
	
	public void resolveArtist(Artist a) {
		this.artist = a;
		this.normalizeTitle();
	}
	
	public boolean matchesArtist(){
		return hasArtist() && this.title.toLowerCase().contains(this.artist.getName().toLowerCase()); 
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public void addLengthListener(Listener l) {
		lengthListeners.register(l);
	}
	
	public void setLength(int length) {
		// Unlike updateLength, sets the value without telling listeners.
		this.length = length;
	}
	
	public double getSize() {
		return size;
	}
	
	public void updateLength(int length) {
		this.length = length;
		// Null-checked, so the length can be updated before initListeners.
		if(lengthListeners != null)
			lengthListeners.dispatch(Integer.valueOf(length));
	}
	
	public void addSizeListener(Listener l) {
		sizeListeners.register(l);
	}

	@Override
	public int compareTo(Object o) {
		return compareByWeight((Song)o);
	}
	
	public int getBitrate() {
		return bitrate;
	}
	
	public int getLength() {
		return length;
	}
	
	public boolean equals(Object o){
		if(o instanceof Song){
			Song t = (Song)o;
			// Titles match ignoring case, but artist names must match exactly, or both songs must
			// lack an artist.
			boolean c1 = t.getTitle().equalsIgnoreCase(this.title);
			boolean c2;
			if(t.getArtist() != null){
				c2 = this.artist!=null && this.artist.getName().equals(t.getArtist().getName()) ;
			} else {
				c2 = this.artist==null;
			}
			return c1&&c2;
		}
		return false;
	}

	public double getWeight() {
		return weight;
	}
	
	public Artist getArtist() {
		return artist;
	}

	/**
	 * @return the source
	 */
	public BaseSource getSource() {
		return source;
	}
	
	public void initListeners() {
		bitrateListeners = new CallbackList();
		lengthListeners = new CallbackList();
		sizeListeners = new CallbackList();
	}

	public BaseFuture getUrlTask() {
		return urlTask;
	}

	/**
	 * @return true if it was possible to associate the track with 
	 * an existing artist as far as we know, else false.
	 */
	public boolean hasArtist() {
		return this.artist != null; 
	}
	
	public List getGenres(){
		return this.genres;
	}
	
	public Map<String, String> getRequestHeaders(){
		// Builds a new map on each call, holding only the referer.
		Map<String, String> reqHeaders = new HashMap<String, String>();
		reqHeaders.put("referer", referer);
		return reqHeaders;
	}
	
	@Override
	public String toString(){
		return title + (this.artist!=null?" ("+this.artist.getName()+")": "");
	}
}
