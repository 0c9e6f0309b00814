package evlazo.core;

/**
 * Item listed with a name, a done flag and a version.
 */
public interface ProgressItem {
	
	String getName();
	boolean isDone();
	int getVersion();

}
