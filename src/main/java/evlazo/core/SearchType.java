/*
 * Result kinds: set by classify, or SHUFFLE for shuffle searches.
 */
package evlazo.core;

public enum SearchType {
	AUTHOR, 
	TITLE, 
	SPECIFIC_SONG,
	SHUFFLE
}
