package evlazo.core.files;

import java.util.LinkedList;
import java.util.List;

/**
 * Cursor over a list. The index is never bounds-checked, so check hasNext or hasPrevious before
 * stepping, or current() throws.
 */
public class Paginator {
	private List items;
	private int index;

	/*
	 * Index to jump to while a restore is pending.
	 */
	private int savedIndex = 0;

	/*
	 * Tells if a next() or previous() call will restore the savedIndex to
	 * become the current one instead of stepping normally.
	 */
	private boolean restorePending = false;

	/*
	 * Observers notified whenever the position changes.
	 */
	private List listeners;

	/*
	 * Direction of the last move: 1 forward, -1 backward, 0 direct jump.
	 */
	private int lastStep = 0;

	public void setIndex(int newIndex) {
		if (restorePending) {
			newIndex = savedIndex;
			restorePending = false;
		}
		else {
			index = newIndex;
		}
		
		lastStep = 0;
		
		//PUSH new position to listeners, if any
		notifyListeners(newIndex);
	}
	
	/**
	 * A pending restore replaces the step. The index jumps to savedIndex and the flag clears.
	 */
	public void next() {
		if (restorePending) {
			index = savedIndex;
			restorePending = false;
		}
		else {
			index = index + 1;
		}
		
		lastStep = 1;
		
		//PUSH new position to listeners, if any
		notifyListeners(index);
	}
	
	/**
	 * A pending restore replaces the step. The index jumps to savedIndex and the flag clears.
	 */
	public void previous() {
		if (restorePending) {
			index = savedIndex;
			restorePending = false;
		}
		else {
			index = index - 1;
		}
		
		lastStep = -1;
		
		//PUSH new position to listeners, if any
		notifyListeners(index);
	}
	
	public Object get(int i) {
		return items.get(i);
	}
	
	public Object current() {
		return items.get(index);
	}
	
	/**
	 * False for an empty list, where index 0 is already out of range.
	 */
	public boolean hasNext() {
		return index < items.size() - 1;
	}
	
	public boolean hasPrevious() {		
		return index > 0;
	}
	
	public int size() {
		return items.size();
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * The list is kept, not copied, so later changes to it show in size() and current().
	 */
	public Paginator(List myItems) {
		items = myItems;
		index = 0;
		
		listeners = new LinkedList();
	}
	
	public void addListener(PositionListener listener) {
		listeners.add(listener);
	}
	
	/*
	 * Sends the given position to every registered listener.
	 */
	private void notifyListeners(int index) {
		// Listeners run in registration order on the caller's thread.
		for (int i = 0; i < listeners.size(); i++) {
			((PositionListener)listeners.get(i)).onPositionChanged(index);
		}
	}
}
