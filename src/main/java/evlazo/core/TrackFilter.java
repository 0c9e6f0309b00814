/*
 * Static word and character tests that decide which songs a query keeps and which may become the
 * preferred track. isRejected keeps short titles that hold every query word and mark no variant
 * the query lacks, such as remix, live or mashup. isCandidate adds stricter checks. Markers match
 * as substrings of words.
 */
package evlazo.core;

import java.util.HashSet;
import java.util.List;

import evlazo.core.files.StringMatcher;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Song;

public class TrackFilter {
	
	/**
	 * Matched by plain contains, so "and" also hits names that merely contain those letters, such
	 * as "Grand".
	 */
	private static final String[] featureTokens = new String[] {
		 " ft ",
		 " ft.",
		 " featuring ",
		 " feat ",
		 " vs ",
		 "&",
		 "and",
		 " y ",
		 " versus ",
		 " fet ",
		 " ft.",
		 " feat."
	};
	
	/**
	 * True if phrase holds any character of chars or, when words are given, any of them as a
	 * substring.
	 */
	private static boolean containsAnyChar(String phrase, String chars, String... words) {
		for (int i = 0; i < phrase.length(); i++) {
			for (int j = 0; j < chars.length(); j++) {
				if (phrase.charAt(i) == chars.charAt(j)) {
					return true;
				}
			}
		}
		if (words != null) {
			for (int i = 0; i < words.length; i++) {
				if (phrase.contains(words[i])) {
					return true;
				}
			}
		}
		
		return false;
	}

    /**
     * Example: for query [hello] and title "hello remix", every query word is present, but "remix"
     * contains "mix" and the query has no remix marker, so the title is rejected. Titles over 40
     * characters are always rejected.
     */
    public static boolean isRejected(String title, List query) {
    	boolean rejected = true;
    	
    	if (title.length() <= 40) {
    		List words = StringUtils.toUniqueWords(title);
    		
    		// accepted only if all query words are present and no unwanted variant shows up that the query lacks
    		if (containsAll(words, query) &&
	    			(isRemix(query) || !isRemix(words)) &&
	    			(isMashup(query) || !isMashup(words)) &&
	    			(isInstrumental(query) || !isInstrumental(words)) &&
	    			(isLiveOrCover(query) || !isLiveOrCover(words)) &&
	    			(isCutOrRadio(query) || !isCutOrRadio(words)) &&
	    			(containsAcappella(query) || !containsAcappella(words)))
    			rejected = false;
    	}
    	
    	return rejected;
    }
    public static boolean isCutOrRadio(List words) {
        return containsAnyWord(words, "cut", "radio");
    }
    public static boolean isLiveOrCover(List words) {
        return containsAnyWord(words, "cover", "live", "tour");
    }
    public static boolean isMashup(List words) {
        return containsAnyWord(words, "mashup", "vs");
    }
    public static boolean isInstrumental(List words) {
        return containsAnyWord(words, "instrument", "acoustic");
    }
    public static boolean isRemix(List words) {
        return containsAnyWord(words, "rmx", "mix", "edit", "extend", "remak");
    }
    
    public static boolean containsAcappella(List words) {
    	return containsAnyWord(words, "acappella", "accappella");
    }
    
    // true when every word of the query is present in words
    public static boolean containsAll(List words, List query) {
    	// seen skips repeated query words; an empty query always passes, and words compare by
    	// exact equals.
    	HashSet seen = new HashSet();
    	
    	for(Object c : query) {
    		if(!seen.contains(c)) {
    			boolean ok = false;
    			
    			for(Object w : words)
    				if(c.equals(w)) {
    					ok = true;
    					break;
    				}
    			
				if (ok == false)
					return false;
					
    			seen.add(c);
    		}
    	}
    	
    	return true;
    }

	public static boolean containsAnyWord(List words, String... substrings) {
		for(int i = 0; i < words.size(); i++) {
			for (int j = 0; j < substrings.length; j++) {
				if (((String) words.get(i)).contains(substrings[j])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When Song's own matchesArtist is true, returns whether the title exceeds the artist key by
	 * more than half its length: a title of 20 against a key of 8 gives 12 > 10, true. Otherwise
	 * the key must contain the title or match it word by word. The slug is the key, or the name
	 * when the slug is null.
	 */
	public static boolean matchesArtist(Song song) {
		if (song.getArtist() == null) 
			return false;
		
		// song title pretty much IS artist name.
		String titl = song.getTitle().toLowerCase();
		String slug = song.getArtist().getSlug();
		String name = slug == null ? song.getArtist().getName() : slug;
		name = name.toLowerCase();

		if(song.matchesArtist()) 					
			return (titl.length() - name.length()) > (titl.length() / 2);
		
		return name.contains(titl) || StringMatcher.matchesWords(titl, name); 
	}
	
	/**
	 * The length must be 0 or less, or at least 120, so lengths from 1 to 119 fail. The bitrate
	 * must be at least 160, or exactly 0 with a high-quality source.
	 */
	public static boolean isCandidate(Song t, List query) {
		// The artist null check runs before getName is called. Feature tokens are searched only in
		// the artist name.
		return (t.getLength() <= 0 || t.getLength() >= 120) && !t.matchesArtist() && t.getArtist() != null &&
			!containsAnyChar(t.getTitle(), "-.;,?\'^*+[]@\ufffd#\ufffd(){}!\"\ufffd$%&/~\\") && 
			!containsAnyChar(t.getArtist().getName(), "-.;,?\'^*+[]@\ufffd#\ufffd(){}!\"\ufffd$%&/~\\", featureTokens) && 
			!matchesArtist(t) && 
			containsAll(t.getGenres(), query) && 
			(
				t.getBitrate() >= 160 || 
				t.getBitrate() == 0 && t.getSource().isDone()
			);
	}

	/**
	 * Hands out the array itself, so changes to it alter what isCandidate checks.
	 */
	public static String[] getFeatureTokens() {
		return featureTokens;
	}

}
