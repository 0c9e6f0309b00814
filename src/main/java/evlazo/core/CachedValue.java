/*
 * Holds one Song that is stored at most once until clear. After the first stored value, set
 * ignores further calls, and onValueChanged is notified outside the lock.
 */
package evlazo.core;

import evlazo.core.models.Song;

public abstract class CachedValue {
	
	protected volatile Song value;
	protected volatile boolean loaded = false;
	
	public Song getValue(){
		return value;
	}
	
	public abstract void onValueChanged(Song song);
	
	public void clear(){
		synchronized (this) {
			value = null;
			loaded = false;
		}
	}
	
	public void set(Song song){
		synchronized (this) {
			if(loaded) return;
			
			song.setTitle(song.getTitle().replace("\\s+", ""));
			loaded = true;
			value = song;
		}
		onValueChanged(song);
	}
	
	public boolean hasValue(){
		return value != null;
	}

}
