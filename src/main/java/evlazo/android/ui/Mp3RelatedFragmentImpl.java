/*
 * Binds delivered arguments by casting the first one to Song and handing it to onSongReady.
 */
package evlazo.android.ui;

import evlazo.android.SongCallback;
import evlazo.core.models.Song;

public abstract class Mp3RelatedFragmentImpl extends TitledFragment
        implements SongCallback {
    @Override
    protected void bindArguments(Object... objects) {
        onSongReady((Song) objects[0]);
    }

}
