/*
 * Runnable posted by SongPlayer once a second; each run calls updateProgress.
 */
package evlazo.android;

class ProgressUpdater implements Runnable {
	final SongPlayer player;

	ProgressUpdater(SongPlayer player){
		this.player = player;
	}
	@Override
	public void run() {
		player.updateProgress();
	}
}
