/*
 * Single-method callback interface through which a Song is passed to onSongReady.
 */
package evlazo.android;

import evlazo.core.models.Song;

public interface SongCallback {

	public abstract void onSongReady(Song song);

}
