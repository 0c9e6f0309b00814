/*
 * Gathers the songs found for one query, filters them and turns them into ranked playlists. create
 * fixes either the sorted query words or shuffle mode. accept screens a song and stores its title
 * words as genres, and add keeps it in synchronized collections, noting its artist and perhaps
 * offering it as the preferred track. rank weights the songs and fills the groups table, which
 * classify and getRepresentative then read.
 */
package evlazo.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import evlazo.core.async.CancelFlag;
import evlazo.core.store.DataStore;
import evlazo.core.files.StringMatcher;
import evlazo.core.files.StringUtils;
import evlazo.core.files.TimeoutHttpClient;
import evlazo.core.models.Artist;
import evlazo.core.models.Playlist;
import evlazo.core.models.Song;

public class ResultCollector {

	/**
	 * Artist key to a Hashtable of title key to the songs sharing both keys; filled only by rank.
	 */
	private Hashtable groups;
	private CachedValue trackSource;
	private List queryWords;
	private DataStore store;
	private CancelFlag cancelFlag;
	private List items;
	private Artist representative;
	private Set artists;
	private String query;
	private String[] queryParts;
	private boolean shuffle;
	/**
	 * Shared artist that groups every song lacking an artist under one key.
	 */
	private static final Artist EMPTY_GROUP = new Artist();
	static {
		EMPTY_GROUP.setName("DUMMYYYYYYYYYYYYYTT");
	}

	private ResultCollector() {

	}

	/**
	 * Unique words sorted case-insensitively; query and titles both pass through here, so they
	 * compare alike.
	 */
	private static List sortedWords(String query) {
		List words = StringUtils.toUniqueWords(query);
		Collections.sort(words, String.CASE_INSENSITIVE_ORDER);
		return words;
	}

	public static ResultCollector create(String query, CancelFlag cancelFlag,
			DataStore store, CachedValue trackSource, boolean shuffle) {
		
		ResultCollector collector = new ResultCollector();
		
		collector.trackSource = trackSource;
		collector.groups = new Hashtable();
		collector.cancelFlag = cancelFlag;
		collector.store = store;
		collector.items = Collections.synchronizedList(new LinkedList());
		collector.artists = Collections.synchronizedSet(new HashSet());
		collector.shuffle = shuffle;

		// Shuffle mode computes no query words. accept returns before it needs them.
		if (!shuffle) {
			collector.queryWords = sortedWords(query);
			collector.query = query;
			collector.queryParts = StringUtils.splitWords(query.toLowerCase());
		}

		return collector;
	}

	private static boolean hasSpecialChar(String text) {

		int p = 0;

		while (p < text.length()) {
			if (StringUtils.isPunctuation(text.charAt(p)))
				return true;

			p++;
		}

		return false;
	}

	private Artist groupOf(Song song) {
		return song.hasArtist() == false ? ResultCollector.EMPTY_GROUP : song.getArtist();
	}
	
	/**
	 * Takes the artist group with the most title keys, the first one met in enumeration order
	 * winning ties, and returns the artist of the first song of one of its title groups. Requires
	 * a non-empty groups table, since largest otherwise stays null.
	 */
	private void pickRepresentative() {		
		
		Enumeration artistGroups = this.groups.elements();
		Hashtable largest = null;
		
		List titleGroup;
		Hashtable artistGroup;
		while( artistGroups.hasMoreElements() ) {
			artistGroup = (Hashtable) artistGroups.nextElement();
			
			if( largest == null ) {
				largest = artistGroup;
				continue;
			}
			
			if( largest.size() < artistGroup.size() ) {
				largest = artistGroup;
			}
		}
		
		titleGroup = (List) largest.elements().nextElement();
		
		representative = ((Song)titleGroup.get(0)).getArtist();
	}
	
	
	/**
	 * With skipWeighting set, weights are left untouched. Songs without an artist are resolved first: by
	 * the title containing a known artist name or slug, otherwise from the data store. New artists
	 * are added so later songs can match them.
	 */
	public List rank(boolean skipWeighting) {
		
		// The preferred track gets the maximum weight below instead of a computed one.
		Song preferred = trackSource.getValue();
			
		for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
			Song song = ((Song)itemIt.next());
			
			if(song.hasArtist() == false) {
				boolean ok = false;
				for (Iterator artistIt = artists.iterator(); artistIt.hasNext(); ) {
					Artist a = ((Artist)artistIt.next());
					
					// Lower-case substring test on name or slug; the first match in set iteration
					// order wins.
					if(song.getTitle().toLowerCase().contains(a.getName().toLowerCase()) ||
							song.getTitle().toLowerCase().contains(a.getSlug().toLowerCase())) {
						song.resolveArtist(a);
						ok = true;
						break;
					}
				}
				
				if (ok == false) {
					song.attachArtistFromStore(store);
					
					if (song.hasArtist()) {
						artists.add(song.getArtist());
					}
				}
			}
			
			// runSearch passes shuffle here, so shuffle searches, which have no query words, keep
			// their weights.
			if(!skipWeighting) {
				if (preferred == null || !preferred.equals(song)) {

					List words = song.getGenres();
					// Example: all query words present and bitrate 100 give 50 × 2 = 100, while a
					// missing word first cuts 50 to 4. Then the edit distance of every title word
					// to every query word is subtracted.
					double relevance = 50;

					if (!TrackFilter.containsAll(words, queryWords))
						relevance *= 0.08f;

					relevance *= song.getBitrate() > 0 ? song.getBitrate() / 50 : 1;

					for (Iterator wordIt = words.iterator(); wordIt.hasNext();) {
						String word = (String) wordIt.next();

						for (Iterator queryIt = queryWords.iterator(); queryIt.hasNext();) {
							String queryWord = (String) queryIt.next();

							relevance -= StringMatcher.levenshtein(word, queryWord);
						}
					}
					
					if (hasSpecialChar(song.getTitle()))
						relevance *= 0.08f;
					
					if (song.matchesArtist())
						relevance *= 0.08f;

					song.setWeight(relevance);
				} else {
					song.setWeight(Double.MAX_VALUE);
				}
			}
					
			String key = StringMatcher.metaphone(groupOf(song).getSlug());

			Hashtable artistGroup = (Hashtable)groups.get(key);
			
			if(artistGroup == null) {
				artistGroup = new Hashtable();
			}
			
			String titlKey = StringMatcher.metaphone(song.getTitle());
			
			List titleGroup = (List)artistGroup.get(titlKey);
			
			if(titleGroup == null) {
				titleGroup = new LinkedList();
			}
			
			titleGroup.add(song);
			
			artistGroup.put(titlKey, titleGroup);
			
			groups.put(key, artistGroup);
		}
		
		List playlists = new LinkedList();

		for (Iterator groupIt = this.groups.keySet().iterator(); groupIt.hasNext();) {
			String artistKey = (String)groupIt.next();
			Hashtable artistGroup = (Hashtable)groups.get(artistKey);
			List titleGroup;
			Set titleKeys = artistGroup.keySet();
			Artist art = null;
			
			// Each song's weight is multiplied by the number of distinct title keys under its
			// artist, for example by 4 for four titles.
			float titleCount = (float)titleKeys.size();
			
			for(Iterator titleKeyIt = titleKeys.iterator(); titleKeyIt.hasNext();) {
				String titleKey = (String)titleKeyIt.next();
			
				titleGroup = (List)artistGroup.get(titleKey);
				
				for(Iterator songIt = titleGroup.iterator(); songIt.hasNext();) {
					Song song = (Song)songIt.next();
					song.setWeight(song.getWeight() * titleCount);
					
					// The artist of the first song met in this artist group is passed to
					// resolveArtist for every later song, across all its title groups.
					if(art == null) {
						art = song.getArtist();
					}
					else {
						song.resolveArtist(art);
					}
				}
				
				Collections.sort(titleGroup);
				Playlist pl = new Playlist(titleGroup, new TimeoutHttpClient());
				playlists.add(pl);
			}
		}
		
		Collections.sort(playlists);
		
		return playlists;
	}

	/**
	 * Returns AUTHOR when one artist group holds at least half of all artist and title pairs, and
	 * TITLE when one title key occurs in at least half of them. Otherwise it picks the
	 * representative and returns SPECIFIC_SONG. Example: title x under two artists and y under a
	 * third gives 33% per artist, but x scores 2 × 100 / 3 = 66%, so TITLE.
	 */
	public SearchType classify() {

		int sizes[] = new int[groups.size()];
		Hashtable titles = new Hashtable();
		int pairCount = 0;
		int i = 0;
		
		String key;
		Hashtable artistGroup;
		for (Iterator groupIt = this.groups.keySet().iterator(); groupIt.hasNext();) {
			key = (String)groupIt.next();
			artistGroup = (Hashtable)groups.get(key);	
			sizes[i++] = artistGroup.size();
	
			for (Iterator titleIt = artistGroup.keySet().iterator(); titleIt.hasNext();) {
				String titleKey = (String)titleIt.next();
			
				int num = 0;
				
				if(titles.containsKey(titleKey)) {
					num = (Integer)titles.get(titleKey);
				}

				num++;
				pairCount++;
				
				titles.put(titleKey, num);
			}
		}

		int sum = 0;

		for (int n = 0; n < sizes.length; n++)
			sum += sizes[n];

		for (int n = 0; n < sizes.length; n++) {
			int percent = sizes[n] * 100 / sum;

			if (percent >= 50)
				return SearchType.AUTHOR;
		}

		for (Iterator titleIt = titles.keySet().iterator(); titleIt.hasNext();) {
			String k = (String)titleIt.next();
			int percent = ((Integer)titles.get(k)) * 100 / pairCount;

			if (percent >= 50) {
				return SearchType.TITLE;
			}
		}
		
		pickRepresentative();
		
		return SearchType.SPECIFIC_SONG;
	}

	public boolean accept(Song song) throws InterruptedException {
		
		// Checked before anything else, even in shuffle mode, so each incoming song can end a
		// cancelled search.
		cancelFlag.throwIfCancelled();
		
		String title = song.getTitle();
		
		if (shuffle)
			return true;
		
		if (title.length() > 50)
			return false;
		
		if (song.hasArtist() == true && song.getArtist().getName().length() > 50)
			return false;
		
		if (TrackFilter.isRejected(title, queryWords))
			return false;
		
		if (StringUtils.containsWww(song.toString()))
			return false;
		
		// Only songs kept here get genres set to their sorted title words, which rank and
		// isCandidate compare with the query words.
		song.setGenres(sortedWords(title));
		
		return true;
	}

	public Artist getRepresentative() {
		
		if(representative == null) {
			pickRepresentative();
		}
		
		return representative;
	}

	public void add(Song song) {
		items.add(song);
		if (song.hasArtist())
			artists.add(song.getArtist());
		
		// The first song passing isCandidate while trackSource is not loaded becomes its value.
		if (trackSource.loaded == false && TrackFilter.isCandidate(song, queryWords))
			trackSource.set(song);
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Lower-cased query split into words; null in shuffle mode, like getQuery.
	 */
	public String[] getQueryWords() {
		return queryParts;
	}

}
