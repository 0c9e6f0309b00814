/*
 * Builds one row per playlist in the side menu's results list, reading each item and the current
 * index from the menu's results source. A row's icon and background mark it as the playing entry,
 * a fresh entry or an unavailable one. Its labels show the current song's title and artist.
 */
package evlazo.android.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evlazo.android.R;
import evlazo.core.models.Playlist;

public class ResultsAdapter extends ArrayAdapter {
    final ResultsSideMenu menu;

    public ResultsAdapter(ResultsSideMenu menu, Context context, List objects) {
        super(context, R.layout.result_item_layout, objects);
        this.menu = menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View trackView;
        Playlist current;
        ImageView trackImage;
        boolean isCurrent;
        // A recycled row is reused as it is. A new row is inflated, with no parent attached, only
        // when none is passed in.
        trackView = convertView;
        if (trackView == null)
            trackView = menu.inflater.inflate(R.layout.result_item_layout, null);
        current = (Playlist) (menu.resultsSource).get(position);

        trackImage = (ImageView) trackView.findViewById(R.id.imgCurrentlyPlaying);

        isCurrent = false;
        // Only the row whose position equals the source's index is current. With index 2, row 2
        // gets the speaker icon and the highlight, and every other row gets the music icon.
        if (position == (menu.resultsSource).getIndex())
            isCurrent = true;

        trackImage.setImageResource((isCurrent) ? R.drawable.icn_speaker : R.drawable.icn_music);

        // The current row is checked before freshness, so a playing entry that is not fresh still
        // shows the highlight.
        if (isCurrent) {
            trackView.setBackgroundResource(R.color.fragments_text_highlight);
        } else if (current.isFresh()) {
            trackView.setBackgroundResource(R.color.menu_background);
        } else {
            trackView.setBackgroundResource(R.color.adapter_unavailable_collection_background);
        }

        TextView collectionTitle = (TextView) trackView.findViewById(R.id.lblTitle);
        collectionTitle.setText(current.getCurrentSong().getTitle());

        TextView collectionAuthor = (TextView) trackView.findViewById(R.id.lblAuthor);
        // A missing artist or an empty name shows the localized unknown label in angle brackets
        // instead.
        if (current.getCurrentArtist() != null && current.getCurrentArtist().getName().length() > 0) {
            collectionAuthor.setText(current.getCurrentArtist().getName());
        } else {
            collectionAuthor.setText("< " + menu.getString(R.string.unknown) + " >");
        }
        return trackView;
    }
}
