/*
 * Lists every genre from GenreCatalog in a list view, with item and search-panel clicks going to
 * their own listeners and a blacklist taken from the intent. onCreate wraps setupLayout, which
 * calls super.onCreate itself, and rethrows any failure as a RuntimeException.
 */
package evlazo.android.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import evlazo.android.R;
import evlazo.android.ui.FragmentActivityAsyncContent;
import evlazo.android.utils.UiUtils;
import evlazo.core.GenreCatalog;

public class GenresActivity extends FragmentActivityAsyncContent {

    ArrayList blacklist;
    List genres;
    private ListView listView;
    private GenreListAdapter adapter;
    private final AdapterView.OnItemClickListener itemClickListener = new GenresItemClickListener(
            this);
    private final View.OnClickListener searchClickListener = new GenresSearchClickListener(
            this);

    @SuppressLint("NewApi")
    private void setupLayout(Bundle savedInstanceState) {
        // Runs the base class's service setup before the layout is inflated; it must stay before
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genres_activity_layout);
        blacklist = getIntent().getStringArrayListExtra("blacklist");

        genres = GenreCatalog.getGenres();

        EditText edtQuery = (EditText) findViewById(R.id.edtSearchUpperPanel);
        ImageView img = (ImageView) findViewById(R.id.imgSearchUpperPanel);
        edtQuery.setOnClickListener(searchClickListener);
        edtQuery.setHint(R.string.search_songs_you_like);
        img.setOnClickListener(searchClickListener);

        listView = (ListView) this.findViewById(R.id.grdGenres);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new GenreListAdapter(this, genres, getLayoutInflater());
        listView.setAdapter(adapter);

        // setFriction is skipped on legacy devices; the NewApi suppression covers this call.
        if (!UiUtils.isLegacyDevice()) {
            listView.setFriction(.14f);
        }

    }

    @Override
    public void onBackPressed() {
        // Recycles the adapter's bitmaps, then finishes without calling super.onBackPressed.
        adapter.recycleBitmaps();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            setupLayout(savedInstanceState);
        } catch (Exception e) {
            // Any exception from setup, runtime ones included, is rethrown with the original as
            // its cause.
            throw new RuntimeException(e);
        }

    }

}
