package evlazo.android.ui.fragments;

import evlazo.core.async.BaseFuture;
import evlazo.core.models.Track;

public interface TrackLoadListener {

    /**
     * Receives the chosen track together with its artist's image future.
     */
    public abstract void onTrackLoaded(Track track, BaseFuture artistImage);
}
