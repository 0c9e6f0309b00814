/*
 * Shows the artists of one genre in a ViewPager, opened at the artist named in the intent.
 * onCreate matches the genre and artist names from the intent extras against GenreCatalog, and
 * starts a SearchSession from the blacklist extra. It then wires the search panel to a click
 * listener and sets up an ArtistPagerAdapter on that artist's index. onDestroy cancels the
 * session.
 */
package evlazo.android.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import evlazo.android.R;
import evlazo.android.ui.FragmentActivityAsyncContent;
import evlazo.android.ui.fragments.TrackLoadListener;
import evlazo.core.GenreCatalog;
import evlazo.core.MissingSourcesTask;
import evlazo.core.SearchSession;
import evlazo.core.models.Artist;
import evlazo.core.models.Category;

public class GenreArtistActivity extends FragmentActivityAsyncContent {
    Category genre;
    ArrayList blacklist;
    SearchSession searchSession;
    private Artist artist;
    private final View.OnClickListener searchClickListener = new GenreArtistSearchClickListener(
            this);
    TrackLoadListener fragmentListener = new GenreArtistTrackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_author_activity_layout);
        blacklist = getIntent().getStringArrayListExtra("blacklist");
        searchSession = MissingSourcesTask.forNames(blacklist);
        String genre = getIntent().getStringExtra("genre");
        String author = getIntent().getStringExtra("artist");
        List<Category> categories = GenreCatalog.getGenres();
        for (Category g : categories) {
            // A missing genre extra throws NullPointerException here; if no genre matches,
            // this.genre stays null and the next loop throws.
            if (genre.equals(g.getName())) {
                this.genre = g;
                break;
            }
        }
        for (Artist a : (List<Artist>) this.genre.getArtists()) {
            if (author.equals(a.getName())) {
                artist = a;
                break;
            }
        }
        blacklist = getIntent().getStringArrayListExtra("blacklist");
        searchSession = MissingSourcesTask.forNames(blacklist);

        EditText edtQuery = (EditText) findViewById(R.id.edtSearchUpperPanel);
        ImageView img = (ImageView) findViewById(R.id.imgSearchUpperPanel);
        edtQuery.setOnClickListener(searchClickListener);
        img.setOnClickListener(searchClickListener);
        // idx is -1 when no artist matched; the adapter's flag is true only when the artist is the
        // first in the genre.
        int idx = this.genre.getArtists().indexOf(artist);
        ArtistPagerAdapter adapter = new ArtistPagerAdapter(this,
                getSupportFragmentManager(), idx == 0);

        ViewPager pager = (ViewPager) findViewById(R.id.pagerGenreAuthors);
        pager.setAdapter(adapter);
        // The adapter learns the position before it becomes the page listener, and the pager then
        // jumps to idx without animation.
        adapter.setCurrentPosition(idx);
        pager.setOnPageChangeListener(adapter);
        pager.setCurrentItem(idx, false);

    }

    @Override
    protected void onDestroy() {
        // Guards against an onCreate that stopped before a session was assigned.
        if (searchSession != null)
            searchSession.cancel();
        super.onDestroy();
    }
}
