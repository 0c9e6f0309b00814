/*
 * Callback that Paginator invokes with the new index each time its position changes.
 */
package evlazo.core.files;

public interface PositionListener {
	void onPositionChanged(int index);
}
