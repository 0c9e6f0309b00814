/*
 * Extends the song player used by the track details dialog so that after a playback error the
 * dialog's current song follows the playlist.
 */
package evlazo.android.ui.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import evlazo.android.PlaybackCallback;
import evlazo.android.SongPlayer;
import evlazo.android.utils.DoubleStateImageView;

class TrackDetailsSongPlayer extends SongPlayer {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsSongPlayer(TrackDetailsDialogFragment fragment, SeekBar seekBar, TextView totalTimeLabel, TextView currentTimeLabel, DoubleStateImageView playButton, PlaybackCallback callback, android.media.MediaPlayer.OnCompletionListener listener, Activity activity) {
        super(seekBar, totalTimeLabel, currentTimeLabel, playButton, callback, listener, activity);
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The base handler runs first, and its return value is passed on unchanged. The current
        // song is read only after it returns.
        boolean isHandled = super.onError(mp, what, extra);
        // With no playlist, the dialog's song stays as it was.
        if(playlist != null)
            fragment.currentSong = playlist.getCurrentSong();
        return isHandled;
    }
}
