/*
 * Holds three lyrics sources created once when the class loads. getSources returns that same list
 * object on every call, so changes to it are seen by all callers.
 */
package evlazo.core;

import java.util.LinkedList;
import java.util.List;

import evlazo.core.lyrics.LyricsComSource;
import evlazo.core.lyrics.LyricsManiaSource;
import evlazo.core.lyrics.LyricsModeSource;

public class SourceRegistry {
	
	private final static List sources = new LinkedList();
	
	static {
		sources.add( new LyricsComSource() );
		sources.add( new LyricsManiaSource() );
		sources.add( new LyricsModeSource() );
	}
	
	public static List getSources(){
		return sources;
	}

}
