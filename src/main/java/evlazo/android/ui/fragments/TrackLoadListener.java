package evlazo.android.ui.fragments;

import evlazo.core.async.BaseFuture;
import evlazo.core.models.Track;

public interface TrackLoadListener {

    /**
     * Receives the loaded track together with the future that produced it.
     */
    public abstract void onTrackLoaded(Track track, BaseFuture future);
}
