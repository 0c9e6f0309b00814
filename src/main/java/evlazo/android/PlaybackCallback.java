/*
 * Notified by SongPlayer when a queued song cannot play and no next song remains.
 */
package evlazo.android;

public interface PlaybackCallback {

	public abstract void onPlaybackFailed();

}
