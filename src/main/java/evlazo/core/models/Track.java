package evlazo.core.models;

/**
 * A top track of an artist: a title and its author.
 */
public class Track {
	public String title;
	public String author;

	/**
	 * "title author", the text searched for the track.
	 */
	@Override
	public String toString() {
		return title + " " + author;
	}
}
