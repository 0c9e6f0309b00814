/*
 * Stores loaded lyrics in the fragment and redraws them on the UI thread, or marks the fragment as
 * failed.
 */
package evlazo.android.ui.fragments;

import evlazo.android.utils.UiFutureCallback;
import evlazo.core.Lyrics;

class LyricsCallback extends UiFutureCallback {
    final LyricsFragment fragment;

    LyricsCallback(LyricsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFailure(Exception exception) {
        fragment.toggleFailure();
    }

    @Override
    protected void onSuccess(Object obj) {
        setLyrics((Lyrics)obj);
    }

    protected void setLyrics(Lyrics item) {
        // Locking on the fragment keeps the field write and the redraw together against other code
        // that synchronizes on the same fragment.
        synchronized (fragment) {
            fragment.lyric = item;
            fragment.refreshLyric();
        }
    }
}
