package evlazo.core;

/**
 * Item listed with a name, a done flag and a progress value.
 */
public interface ProgressItem {
	
	String getName();
	boolean isDone();
	int getProgress();

}
