/*
 * Caches artist details in a SQLite table named authors, one row per unique author_name. save
 * writes a whole artist with a fresh timestamp through a precompiled INSERT OR REPLACE. fetch
 * reads one row back into an Artist unless the row is stale, and get finds the stored name
 * contained in a free-text title. Both database handles are opened lazily once and then reused by
 * every query and statement. Opening the writable one in the constructor also runs onCreate or
 * onUpgrade when the file is new or its version differs.
 */
package evlazo.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import hirondelle.date4j.DateTime;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.TimeZone;

import evlazo.android.utils.CursorUtils;
import evlazo.core.store.DataStore;
import evlazo.core.store.StoreHelper;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Artist;

import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class AuthorDatabase extends SQLiteOpenHelper implements DataStore {

    private SQLiteStatement replaceAuthorStatement;
    private SQLiteStatement insertAuthorStatement;
    /**
     * Cached handles returned by the overridden getters, so every call hands back the same open
     * database instead of asking SQLiteOpenHelper again.
     */
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;

    public AuthorDatabase(Context applicationContext) {
        // Version 8: a file created under any other version is rebuilt by onUpgrade or
        // onDowngrade.
        super(applicationContext, "authors.db", null, 8);
        insertAuthorStatement = this.getWritableDatabase().compileStatement("INSERT OR IGNORE INTO authors(author_name) VALUES (?)");
        // Binds 1 description, 2 tags, 3 similar authors, 4 image URL, 5 name, 6 top tracks JSON,
        // 7 timestamp; the details flag is fixed at 0 so saved rows read back as loaded. Because
        // author_name is UNIQUE, REPLACE deletes any row with the same name first, so a save
        // overwrites every column.
        replaceAuthorStatement = this.getWritableDatabase().compileStatement("INSERT OR REPLACE INTO authors ( author_are_details_to_load, author_description, author_tags, author_similar_authors, author_image_url,author_name, author_top_tracks, author_last_update)  VALUES (0, ?,?,?,?,?,?,?)");
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Artist fetch(String name) throws URISyntaxException, JSONException {
        Artist artist = null;
        Cursor cursor = null;

        try{
            // LIKE with no wildcard matches while ignoring ASCII case, so lowercasing the argument
            // does not narrow it; any % or _ in the name still acts as a wildcard.
            cursor = this.getReadableDatabase().rawQuery("SELECT * FROM authors WHERE author_name LIKE ?", new String[]{ name.toLowerCase()});

            // Every path out of the loop breaks, so only the first matching row is read; when no
            // row matches, artist stays null.
            while(cursor.moveToNext()){
                artist = new Artist();
                artist.setName(cursor.getString(cursor.getColumnIndex("author_name")));

                // A flag of 1 means only the name is known; such an artist is returned with
                // nothing but its name when isLoaded then reports false.
                if( cursor.getInt(cursor.getColumnIndex("author_are_details_to_load")) != 1){
                    artist.markLoaded();
                }

                if(!artist.isLoaded()){
                    break;
                }

                // The stored text must parse with StoreHelper.parseDateTime, the counterpart of
                // the formatDateTime call in save.
                if(StoreHelper.isExpired(StoreHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("author_last_update"))))){
                    // an expired entry is reported as missing
                    artist = null;
                    break;
                }

                // A malformed stored URL makes the URI constructor throw URISyntaxException out of
                // fetch; the finally block still closes the cursor.
                artist.setImageUri(new URI( cursor.getString(cursor.getColumnIndex("author_image_url"))));
                // save joined these lists with ; so splitting on the same separator restores them.
                artist.setTags(StringUtils.splitBy(cursor.getString(cursor.getColumnIndex("author_tags")), ";"));
                artist.setSimilarArtists(StringUtils.splitBy(cursor.getString(cursor.getColumnIndex("author_similar_authors")), ";"));
                artist.setBio(cursor.getString(cursor.getColumnIndex("author_description")));
                artist.setTopTracks(StoreHelper.jsonToTracks( cursor.getString(cursor.getColumnIndex("author_top_tracks")), artist.getName()));
                break;
            }
        }finally{
            CursorUtils.close(cursor);
        }

        return artist;
    }

    /**
     * Does nothing; every row stays in the table.
     */
    @Override
    public void clear() {
    }

    @Override
    public void save(Artist item) {
        replaceAuthorStatement.bindString(1, item.getBio());
        replaceAuthorStatement.bindString(2, StringUtils.join(item.getTags(), ";"));
        replaceAuthorStatement.bindString(3, StringUtils.join(item.getSimilarArtists(), ";"));
        replaceAuthorStatement.bindString(4, item.getImageUri().toString());
        // Position 5 is author_name, so the slug, not getName, becomes the row key that fetch and
        // get later match.
        replaceAuthorStatement.bindString(5, item.getSlug());

        replaceAuthorStatement.bindString(6, StoreHelper.tracksToJson(item.getTopTracks()));
        // The current time in the default zone is what fetch later checks for expiry.
        replaceAuthorStatement.bindString(7, StoreHelper.formatDateTime(DateTime.now(TimeZone.getDefault())));
        replaceAuthorStatement.execute();
    }

    @Override
    public Artist get(String title) {
        Cursor cursor = null;
        Artist artist = null;

        try{
            // Reversed LIKE: a row matches when its name occurs anywhere in title, and the
            // shortest name wins. With stored names Ab and Abc and title "Abc - Song", both match
            // and Ab is returned. Only the name is set on the result.
            cursor = this.getReadableDatabase().rawQuery("SELECT * FROM authors WHERE ? LIKE '%' || author_name || '%' ORDER BY LENGTH(author_name) ASC", new String[]{title} );
            while(cursor.moveToNext()){
                artist = new Artist();
                artist.setName(cursor.getString(cursor.getColumnIndex("author_name")));

                break;
            }
        }finally{
            CursorUtils.close(cursor);
        }

        return artist;
    }

    @Override
    public boolean isEmpty() {
        return !writeDatabase.isOpen() || ! writeDatabase.isOpen();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Opened once and kept; synchronized so two threads cannot both open it.
        if(readDatabase == null){
            readDatabase = super.getReadableDatabase();
        }

        return readDatabase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if(writeDatabase == null){
            writeDatabase = super.getWritableDatabase();
        }

        return writeDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // author_are_details_to_load defaults to 1, so a row inserted with only a name counts as
        // not yet loaded.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS authors(author_id INTEGER PRIMARY KEY, author_name VARCHAR(100) NOT NULL UNIQUE, author_are_details_to_load INT NOT NULL DEFAULT 1, author_description TEXT, author_tags TEXT, author_similar_authors TEXT, author_image_url TEXT, author_top_tracks TEXT, author_last_update TEXT )";

        db.execSQL(CREATE_TABLE);
    }

    /**
     * Drops and rebuilds the table, discarding every cached author.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion > newVersion){
            db.execSQL("DROP TABLE IF EXISTS authors");
            onCreate(db);
        }
    }

    /**
     * Same rebuild as onDowngrade, so moving to a newer version also clears the cache.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion <= newVersion){
            db.execSQL("DROP TABLE IF EXISTS authors");
            onCreate(db);
        }
    }

}
