/*
 * Receives the URL requested for a song and feeds it to the SongPlayer's media player for
 * asynchronous preparation. Once the player is prepared, SongPlayer.onPrepared starts playback.
 */
package evlazo.android;

import android.annotation.SuppressLint;
import android.net.Uri;

import java.net.SocketTimeoutException;

import evlazo.android.utils.UiFutureCallback;
import evlazo.android.utils.UiUtils;
import evlazo.core.files.CacheManager;
import evlazo.core.models.Song;

class PlayerUrlTask extends UiFutureCallback {

    final SongPlayer player;
    private final Song song;

    PlayerUrlTask(SongPlayer player, Song item) {
        this.player = player;
        this.song = item;
    }

    @Override
    public void onFailure(Exception e) {
        CacheManager.logError(e, "(connector) Retrieving url for " + song.getSource());
        e.printStackTrace();

        // A socket timeout with a playlist set retries the playlist's current song. Every other
        // failure goes through onError with a null player, which skips media-player logging and
        // then loads the next song or reports failure.
        if (e instanceof SocketTimeoutException
                && player.playlist != null) {
            player.loadSong(player.playlist.getCurrentSong());
        } else {
            player.onError(null, 0, 0);
        }
    }

    @Override
    protected void onSuccess(Object param) {
        this.setSourceAndPrepare((String) param);
    }

    @SuppressLint("NewApi")
    protected void setSourceAndPrepare(String url) {
        try {
            // reset returns the player to its idle state, which setDataSource requires.
            player.player.reset();

            // Legacy devices get the overload without request headers.
            if (UiUtils.isLegacyDevice()) {
                player.player.setDataSource(
                        player.activity, Uri.parse(url));
            } else {
                player.player.setDataSource(
                        player.activity, Uri.parse(url), player.song.getRequestHeaders());
            }

            // Returns at once; SongPlayer.onPrepared or onError runs later.
            player.player.prepareAsync();
        } catch (Exception e) {
            CacheManager.logError(e, "(player) Retrieving url for " + song.getSource());
            e.printStackTrace();
            player.onError(null, 0, 0);
        }
    }

}
